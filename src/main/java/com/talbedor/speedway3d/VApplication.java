/*
 * Application subclass whose onCreate runs once per process, before any activity. It initializes
 * OpenFeint with the game name, key, secret and id, plus an options map.
 */
package com.talbedor.speedway3d;

import android.app.Application;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;

import java.util.HashMap;
import java.util.Map;

/** OpenFeint Settings **/

public class VApplication extends Application
{
	// Game Name
	static final String gameName  = "SpeedwayGP";

    // Game Key
    static final String gameKey = "YOUR_GAME_KEY";

    // Game Secret 
    static final String gameSecret = "YOUR_GAME_SECRET";

    // Game ID 
    static final String gameID = "YOUR_GAME_ID";

	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// Holds one cloud-storage compression setting, passed alongside the credentials.
		Map<String,Object> options = new HashMap<String,Object>();
		options.put("SettingCloudStorageCompressionStrategy", "CloudStorageCompressionStrategyDefault");
		OpenFeintSettings settings = new OpenFeintSettings(gameName, gameKey, gameSecret, gameID, options);
		
		// The delegate is an anonymous subclass that overrides nothing, so OpenFeintDelegate's own
		// behaviour applies.
		OpenFeint.initialize(this, settings, new OpenFeintDelegate(){});	
	}
}
