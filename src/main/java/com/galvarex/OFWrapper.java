/*
 * Forwards score submission, achievement unlocking and dashboard launch to library calls. Only the
 * dashboard launch goes through the singleton.
 */
package com.galvarex;

import android.content.Intent;
import android.content.res.Resources;

import com.a.a.d.c;
import com.a.a.d.d;
import com.a.a.e.g;
import com.openfeint.api.ui.Dashboard;

public class OFWrapper
{
	public static void CleanUp()
	{
		instance = null;
	}

	/**
	 * Needs getInstance to have run; instance is null again after CleanUp.
	 */
	public synchronized static void LaunchDashboard()
	{
        instance._LaunchDashboard();
	}
	

	/**
	 * Neither this nor UnlockAchievement touches instance, so both work before getInstance.
	 */
	public synchronized static void SubmitScore(long score, String leaderboard)
	{
		new d(score).a(new c(leaderboard));
	}

	public synchronized static void UnlockAchievement(String achievement)
	{
	    new com.a.a.d.a(achievement).a();
	}

	public static synchronized OFWrapper getInstance()
	{
		if (instance == null)
			instance = new OFWrapper();
		return instance;
	}

	private OFWrapper()
	{

	}

	private synchronized void _LaunchDashboard()
	{
		g core = g.a();

		// When this check fails, a notification built from two string resources is shown and the
		// method returns without starting the dashboard activity.
		if (!core.q())
		{
			// show Failed to Dashboard error message
			Resources r = g.a().m().getResources();

			com.a.a.f.d.a(r.getString(g.a("@string/of_offline_notification")),
			        r.getString(g.a("@string/of_offline_notification_line2")), com.a.a.c.a.a_2.Foreground,
			        com.a.a.c.a.c.NetworkOffline);

			return;
		}

		core.n().a();
		Intent i = new Intent(core.l(), Dashboard.class);
		core.a(i);
	}

	private static OFWrapper instance;
}
