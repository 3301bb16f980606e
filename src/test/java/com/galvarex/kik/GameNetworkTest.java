/*
 * Checks that the game's calls into the game network arrive and that its answers come back.
 * Achievements and scores are read from the "GameNetwork" log. The offline dashboard is checked
 * through the latest Toast. The online dashboard is checked by starting its activity and waiting
 * for the delegate's callbacks to reach the game on the GL thread. Every test runs on an activity
 * that launch() has already brought up.
 */
package com.galvarex.kik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galvarex.Natives;
import com.openfeint.api.ui.Dashboard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class GameNetworkTest extends LaunchedTest {
    @Before
    public void launched() {
        launch();
    }

    @Test
    public void achievementsAndScoresReachTheGameNetwork() throws Exception {
        // Earlier lines under the same tag are cleared first, so only the lines from these two
        // calls are compared, in order.
        ShadowLog.clear();
        callFromGame(Natives.class, "UnlockAchievement", "first_try");
        // The score is passed as a long (1250L) to suit the callback's parameter through
        // Method.invoke.
        callFromGame(Natives.class, "SubmitScore", 1250L, "world_cup");
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameNetwork")) {
            sent.add(item.msg);
        }
        assertEquals(Arrays.asList("unlock achievement first_try", "submit score 1250 to world_cup"),
                sent);
    }

    @Test
    public void offlineTheDashboardGivesANotice() throws Exception {
        ConnectivityManager connectivity =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the connectivity check reports offline. The dashboard is then
        // expected not to start, and a notice is shown instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        callFromGame(Natives.class, "LaunchDashboard");
        // The expected notice is the two string resources joined by a newline, as the Toast shows
        // them.
        assertEquals(activity.getString(R.string.of_offline_notification) + "\n"
                + activity.getString(R.string.of_offline_notification_line2),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void onlineTheDashboardShowsAndClosesThroughTheGame() throws Exception {
        callFromGame(Natives.class, "LaunchDashboard");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), intent.getComponent().getClassName());
        // The dashboard is built from the captured intent. Resuming it tells the delegate that it
        // appeared, and pausing it tells the delegate that it closed. Each of these is expected to
        // reach the game on the GL thread.
        ActivityController<Dashboard> dashboard = Robolectric.buildActivity(Dashboard.class, intent);
        dashboard.setup();
        awaitOnGlThread("nativeOnOFDashboardAppear()");
        dashboard.pause().stop().destroy();
        awaitOnGlThread("nativeOnOFDashboardDisappear()");
    }
}
