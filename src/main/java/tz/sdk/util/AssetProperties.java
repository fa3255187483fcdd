/*
 * Loads a properties asset once, in the constructor, and answers lookups from it. When loading
 * failed, properties stays null and every lookup returns the caller's default.
 */
package tz.sdk.util;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class AssetProperties {

	Context context;
	String assetName = "";
	Properties properties = null;
	
	public AssetProperties(Context context, String assetName){
		this.context = context;
		this.assetName = assetName;
		
		if (properties == null){
			properties = loadProperties(context, assetName);
		}
	}
	
	/**
	 * load property from assets/assetName
	 * @param context
	 * @param assetName
	 * @return
	 */
	public static Properties loadProperties( Context context, String assetName ){		
		Properties prop = null;		
		try{
			prop = new Properties();
			InputStream is = context.getAssets().open(assetName);
			// Decodes as UTF-8 instead of the ISO-8859-1 used by Properties.load(InputStream).
			// Closing the reader also closes the asset stream.
			try (InputStreamReader reader = new InputStreamReader(is, "UTF-8")) {
				prop.load(reader);
			}
		}catch(Exception e){
			// Any failure, such as a missing asset or a malformed escape, is logged and yields
			// null rather than a partial Properties.
			Log.e("AssetProperty", e.toString());
			return null;
		}
		
		return prop;
	}
	
	public String getProperty(String key, String defaultValue){
		if (properties == null){
			return defaultValue;
		}
		return properties.getProperty(key, defaultValue);
	}
}
