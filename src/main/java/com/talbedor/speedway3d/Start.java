/*
 * Launch activity that loads the native library when the class loads. onCreate then stores the
 * billing public key and shows an App view driven by a renderer capped at 25 frames per second.
 */
package com.talbedor.speedway3d;

import android.os.Bundle;

import com.talbedor.engine.App;
import com.talbedor.engine.DefaultActivity;
import com.talbedor.engine.DefaultRenderer;
import com.talbedor.engine.inAppBilling.InAppBilling;

public class Start extends DefaultActivity
{
	private static final int TARGET_FPS = 25;
	private static final String LIBRARY_NAME = "Speedway3d";
	/**
	 * A static initializer runs before any instance exists, so native code is loaded before
	 * onCreate.
	 */
	static
	{
		System.loadLibrary(LIBRARY_NAME);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Stored on the shared billing object before the App view is created.
        InAppBilling.getInstance().setPublicKey("YOUR_BASE64_PUBLIC_KEY");
        DefaultRenderer renderer = new DefaultRenderer(TARGET_FPS);
        App app = new App(this, renderer, true);
        app.setId(1);
        App.isBackLeftForSystem = false;
        App.isMenuLeftForSystem = false;
        setContentView(app);
        
        App.getCurrentDateTime();
	}
}
