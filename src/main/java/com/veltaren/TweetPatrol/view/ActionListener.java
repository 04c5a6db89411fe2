/*
 * Callback interface whose single no-argument method signals that an action has occurred.
 */
package com.veltaren.TweetPatrol.view;

import java.util.EventListener;

public abstract interface ActionListener extends EventListener {

	public abstract void onAction();

}
