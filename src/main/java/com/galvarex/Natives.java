/*
 * Gathers static hooks into the rest of the app: stored values through StoredValues, scores,
 * achievements and the dashboard through OFWrapper, and quitting or opening the more-games view
 * through the activity. initialise must run for the activity-based hooks to act, and CleanUp turns
 * them back into no-ops.
 */
package com.galvarex;

import com.galvarex.kik.MainActivity;

public class Natives 
{
	/**
	 * Null until initialise and after CleanUp. QuitApp and LaunchMoreGames check it before use.
	 */
	private static MainActivity activity = null;
	
	/**
	 * These store accessors reach StoredValues' instance, so StoredValues.getInstance must have
	 * run first.
	 */
	private static boolean GetStoredBool(String key)
	{
		return StoredValues.GetStoredBool(key);
	}
	
	private static float GetStoredFloat(String key)
	{
		return StoredValues.GetStoredFloat(key);
	}
	
	private static int GetStoredInt(String key)
	{
		return StoredValues.GetStoredInt(key);
	}
	
	private static String GetStoredString(String key)
	{
		return StoredValues.GetStoredString(key);
	}

	private static void SetStoredBool(String key, boolean value)
	{
		StoredValues.SetStoredBool(key, value);
	}
	
	private static void SetStoredFloat(String key, float value)
	{
		StoredValues.SetStoredFloat(key, value);
	}
	
	private static void SetStoredInt(String key, int value)
	{
		StoredValues.SetStoredInt(key, value);
	}
	
	private static void SetStoredString(String key, String value)
	{
		StoredValues.SetStoredString(key, value);
	}
	
	private static void QuitApp()
	{
		if (activity != null)
		{
			activity.requestExit();
		}
	}

	
	private static void UnlockAchievement(String achievement)
	{
		OFWrapper.UnlockAchievement(achievement);
	}
	
	private static void SubmitScore(long score, String leaderboard)
	{
		 OFWrapper.SubmitScore(score, leaderboard);
	}

	private static void LaunchDashboard()
	{
		OFWrapper.LaunchDashboard();
	}

	private static void LaunchMoreGames()
	{
		if (activity != null)
		{
			activity.openWebView();
		}
	}

	public static void initialise(MainActivity activity)
	{
		Natives.activity = activity;
	}
	
	public static void CleanUp()
	{
		activity = null;
	}
}
