/*
 * When the share dialog is confirmed, builds the returned text from checkedItems: index 0 adds the
 * quote text, 1 a Google Maps link for locationText, and 2 locationText itself. The result is set
 * on the host activity, which is then finished.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.DialogInterface;
import android.content.Intent;

import java.math.BigDecimal;

class MapShareDialogListener implements DialogInterface.OnClickListener {

    final MapActivity activity;
    private final boolean[] checkedItems;
    private final String quoteText;
    private final String locationText;
    private final BigDecimal latitude;
    private final BigDecimal longitude;

    MapShareDialogListener(MapActivity activity, boolean[] checkedItems,
                           String quoteText, String locationText, BigDecimal latitude, BigDecimal longitude) {
        this.activity = activity;
        this.checkedItems = checkedItems;
        this.quoteText = quoteText;
        this.locationText = locationText;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String quote_string = "";
        if (checkedItems[0]) {
            quote_string = quoteText;
        }

        if (checkedItems[1]) {
            // A space is added only after earlier text. For example, with items 0 and 2 checked,
            // quote "Hi" and location "Tokyo", the result is "Hi Tokyo".
            if (!quote_string.equals("")) {
                quote_string += " ";
            }
            quote_string += "http://maps.google.com/maps?q=" + locationText;
        }

        if (checkedItems[2]) {
            if (!quote_string.equals("")) {
                quote_string += " ";
            }
            quote_string += locationText;
        }

        Intent responseIntent = new Intent();
        responseIntent.putExtra("quote_string", quote_string);
        // The array may have only three entries, so the geotag option is read only when a fourth
        // exists. When it is checked, the coordinates are sent as doubles.
        if (checkedItems.length >= 4 && checkedItems[3]) {
            // ジオタグ投稿をリクエスト指定した場合
            responseIntent.putExtra("geo_latitude", latitude.doubleValue());
            responseIntent.putExtra("geo_longitude", longitude.doubleValue());
        }

        // -1 is the value of Activity.RESULT_OK.
        activity.hostActivity.setResult(-1, responseIntent);
        activity.hostActivity.finish();
    }

}
