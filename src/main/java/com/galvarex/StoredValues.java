/*
 * Wraps a SharedPreferences in a single process-wide instance that static getters and setters
 * forward to. getInstance must run first, and CleanUp discards the instance. The instance methods
 * are synchronized, so reads and writes on it never overlap. Each setter commits its single key at
 * once, and a missing key reads as false, 0, 0 or an empty string.
 */
package com.galvarex;

import android.content.SharedPreferences;

public class StoredValues
{
	/**
	 * Every static method dereferences instance, so it must be called between getInstance and
	 * CleanUp.
	 */
	public static void SetStoredBool(String key, boolean value)
	{
		instance._SetStoredBool(key, value);
	}
	
	public static void SetStoredFloat(String key, float value)
	{
		instance._SetStoredFloat(key, value);
	}
	
	public static void SetStoredInt(String key, int value)
	{
		instance._SetStoredInt(key, value);
	}
	
	public static void SetStoredString(String key, String value)
	{
		instance._SetStoredString(key, value);
	}
	
	public static boolean GetStoredBool(String key)
	{
		return instance._GetStoredBool(key);
	}
	
	public static float GetStoredFloat(String key)
	{
		return instance._GetStoredFloat(key);
	}
	
	public static int GetStoredInt(String key)
	{
		return instance._GetStoredInt(key);
	}
	
	public static String GetStoredString(String key)
	{
		return instance._GetStoredString(key);
	}

	/**
	 * Only the first call's preferences are kept. Later calls ignore their argument.
	 */
	public static synchronized StoredValues getInstance(SharedPreferences preferences)
	{
		if (instance == null)
			instance = new StoredValues(preferences);
		return instance;
	}
	
	public static void CleanUp()
	{
		instance = null;
	}

    protected void finalize()
    		throws Throwable
	{
	        preferences = null;
	        super.finalize();
	}
	private static StoredValues instance;
	private StoredValues(SharedPreferences preferences)
	{
		this.preferences = preferences;
	}
	
	private synchronized boolean _GetStoredBool(String key)
	{
		// A stored false and an absent key give the same result. The same holds for 0 in the float
		// and int getters.
		return preferences.getBoolean(key, false);
	}
	
	private synchronized float _GetStoredFloat(String key)
	{
		return preferences.getFloat(key, 0);
	}
	
	private synchronized int _GetStoredInt(String key)
	{
		return preferences.getInt(key, 0);
	}
	
	private synchronized String _GetStoredString(String key)
	{
		// An absent key and a stored empty string read the same.
		return preferences.getString(key, "");
	}

	private synchronized void _SetStoredBool(String key, boolean value)
	{
		// A fresh editor per call means commit writes exactly this one key and blocks until the
		// write finishes. The other setters follow the same pattern.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	private synchronized void _SetStoredFloat(String key, float value)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat(key, value);
		editor.commit();
	}
	
	private synchronized void _SetStoredInt(String key, int value)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	private synchronized void _SetStoredString(String key, String value)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	private SharedPreferences preferences;

	

}
