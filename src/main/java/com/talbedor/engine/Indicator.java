/*
 * Shows a small borderless dialog at the static x, y and size and keeps it up until another thread
 * sets isFinished. onPreExecute builds and shows the dialog on the UI thread, doInBackground polls
 * isFinished every millisecond, and onPostExecute dismisses it. context must be set before execute
 * is called.
 */
package com.talbedor.engine;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.WindowManager;

import org.pielot.openal.R;

public class Indicator extends AsyncTask<Void, Void, Void> {
	public static Context context;
	public static Dialog pd = null;
	public static volatile boolean isFinished = false;
	public static int x = 0;
	public static int y = 0;
	public static int size = 0;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Reset at the start, so a true value left by an earlier run does not end this one at
		// once.
		isFinished = false;

		pd = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		pd.setContentView(R.layout.indicator);
		System.out.println("x: " + x + " y: " + y + " size: " + size);

		WindowManager.LayoutParams lp = pd.getWindow().getAttributes();
		lp.x = x;
		lp.y = y;
		lp.width = size;
		lp.height = size;
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.dimAmount = 0f;
		// No-limits layout lets x and y place the dialog outside the normal window bounds.
		// Not-touch-modal passes touches outside it to the windows behind, and dimAmount 0 keeps
		// those windows undimmed.
		lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		pd.show();

	}

	@Override
	protected void onPostExecute(Void result) {
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
	}

	@Override
	protected Void doInBackground(Void... voids) {
		while (!isFinished) {
			try {
				// isFinished is volatile, so this loop sees the change made on another thread.
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
