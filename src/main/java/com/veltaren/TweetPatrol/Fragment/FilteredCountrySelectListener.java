package com.veltaren.TweetPatrol.Fragment;

import com.veltaren.TweetPatrol.TrendCountry;

import java.util.EventListener;

/**
 * Gets a tapped entry whose code matched the dialog's "code".
 */
public interface FilteredCountrySelectListener extends EventListener{
    /* call when a country is selected */
    void onCountrySelected(TrendCountry t);
}
