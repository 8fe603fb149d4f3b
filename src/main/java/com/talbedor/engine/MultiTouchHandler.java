/*
 * Turns each multi-touch MotionEvent into App.onMouse calls keyed by pointer id, so the game can
 * track fingers separately. Moves report every pointer, while down and up events report only the
 * pointer that changed.
 */
package com.talbedor.engine;

import android.view.MotionEvent;

public class MultiTouchHandler extends TouchHandler {

	@Override
	public void onTouchEvent(MotionEvent motionEvent) {
		int motionEventAction = motionEvent.getAction();
		// Extracts the index of the pointer that went down or up. For example, action 0x0105 gives
		// index 1 and action type 5, which is ACTION_POINTER_DOWN.
		int actionPointerIndex = (motionEventAction & MotionEvent.ACTION_POINTER_ID_MASK)
				>> MotionEvent.ACTION_POINTER_ID_SHIFT;
		int motionEventActionType = motionEventAction & MotionEvent.ACTION_MASK;

		for (int i = 0; i < motionEvent.getPointerCount(); i++) {
			int pointerId = motionEvent.getPointerId(i);
			int x = (int) motionEvent.getX(i);
			int y = (int) motionEvent.getY(i);
			if (x >= 0 && y >= 0 && x < App.screenWidth && y < App.screenHeight) {
				if (motionEventActionType == MotionEvent.ACTION_MOVE) {
					App.onMouse(pointerId, TouchHandler.pointerMoved, x, y);
				} else if (i == actionPointerIndex) {
					int action = TouchHandler.pointerReleased;
					if (motionEventActionType == MotionEvent.ACTION_DOWN
							|| motionEventActionType == MotionEvent.ACTION_POINTER_DOWN) {
						action = TouchHandler.pointerPressed;
					}
					App.onMouse(pointerId, action, x, y);
				}
			} else {
				// A pointer off the screen is clamped to the nearest edge and reported as
				// released, whatever the action, so a finger dragged off the screen ends its press
				// there. For example, x = -3 becomes 0.
				if (x >= App.screenWidth) {
					x = App.screenWidth - 1;
				}
				if (y >= App.screenHeight) {
					y = App.screenHeight - 1;
				}
				if (x < 0) {
					x = 0;
				}
				if (y < 0) {
					y = 0;
				}
				App.onMouse(pointerId, TouchHandler.pointerReleased, x, y);
			}
		}
	}
}
