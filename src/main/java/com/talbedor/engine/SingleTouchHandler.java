/*
 * Reports only the first pointer, always as id 0, to App.onMouse: down maps to pressed, move to
 * moved, and any other action, such as up or cancel, to released.
 */
package com.talbedor.engine;

import android.view.MotionEvent;

public class SingleTouchHandler extends TouchHandler {

	@Override
	public void onTouchEvent(MotionEvent motionEvent) {
		int actionType = motionEvent.getAction() & MotionEvent.ACTION_MASK;

		int x = (int) motionEvent.getX();
		int y = (int) motionEvent.getY();
		if (x >= 0 && y >= 0 && x < App.screenWidth && y < App.screenHeight) {
			int action = TouchHandler.pointerReleased;
			if (actionType == MotionEvent.ACTION_DOWN) {
				action = TouchHandler.pointerPressed;
			} else if (actionType == MotionEvent.ACTION_MOVE) {
				action = TouchHandler.pointerMoved;
			}
			App.onMouse(0, action, x, y);
		} else {
			// An off-screen touch is clamped to the last row or column and sent as a release: y =
			// 900 on an 800-high screen becomes 799.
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
			App.onMouse(0, TouchHandler.pointerReleased, x, y);
		}
	}
}
