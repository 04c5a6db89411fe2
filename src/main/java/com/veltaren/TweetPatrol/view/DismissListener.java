/*
 * Callback interface with a single no-argument method that signals a dismissal.
 */
package com.veltaren.TweetPatrol.view;

import java.util.EventListener;

public abstract interface DismissListener extends EventListener {
    public abstract void onDismiss();
}
