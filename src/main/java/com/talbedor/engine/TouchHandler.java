/*
 * Base for touch handlers; defines the action codes 0 released, 1 pressed and 2 moved that are
 * passed to App.onMouse and App.onKey.
 */
package com.talbedor.engine;

import android.view.MotionEvent;

public abstract class TouchHandler {
	public static final int pointerReleased = 0;
	public static final int pointerPressed = 1;
	public static final int pointerMoved = 2;

	public abstract void onTouchEvent(MotionEvent event);
}
