/*
 * Base for the Robolectric tests of MainActivity. It builds the activity through an
 * ActivityController, drives the main looper by hand, and destroys the activity after each test
 * unless the test already did. Subclasses call create() or launch() first, because the other
 * helpers read the activity and controller fields that those set. Calls the game would make are
 * made by reflection on the static callbacks. Calls the game receives are found by polling
 * Robolectric's log under the "KIK" tag until a line shows the call arriving on the GL thread.
 */
package com.galvarex.kik;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.galvarex.audio.SoundManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Launches MainActivity as Android does, and reads what the native game stand-in received. */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedTest {
    /**
     * These fields are set by create() or launch() and stay null until one of them runs, which
     * destroy() checks.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Create only: the first licence check is still pending. */
    protected MainActivity create() {
        controller = Robolectric.buildActivity(MainActivity.class).create();
        return activity = controller.get();
    }

    /** Create, start, resume and show, then let the main thread run what was posted. */
    protected MainActivity launch() {
        // setup() runs create, start, postCreate, resume and visible. idle() then runs what those
        // posted, such as the first answer to the licence check.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return activity = controller.get();
    }

    @After
    public void destroy() {
        // This skips tests that never built the activity and tests that already ended its
        // lifecycle themselves.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    protected static void idle() {
        // Robolectric's main looper runs posted work only when told. idle() runs everything that
        // is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected GameView gameView() {
        // The game view is expected to be the first child of the content frame.
        return (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected static MotionEvent touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0, since only the action and coordinates
        // matter here.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /** Waits for the native stand-in to report the call on the GL thread. */
    protected static void awaitOnGlThread(String call) throws InterruptedException {
        // Polls for up to about five seconds: 500 tries, 10 ms apart. GL thread work runs apart
        // from the test thread and may not have logged yet.
        for (int i = 0; i < 500; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KIK")) {
                // A line matches only if the call text is followed by " on GLThread", so the same
                // call logged from another thread does not count.
                if (item.msg.startsWith(call + " on GLThread")) {
                    return;
                }
            }
            Thread.sleep(10);
        }
        fail(call + " did not reach the GL thread; native side saw " + ShadowLog.getLogsForTag("KIK"));
    }

    /** Calls a static method of the game's JNI callbacks, private or not, as the native game does. */
    protected static Object callFromGame(Class<?> natives, String name, Object... args)
            throws Exception {
        // The first declared method with the name wins, so overloads are not told apart. The
        // arguments must suit that method, or invoke throws.
        for (Method method : natives.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                // The target is null because the callbacks are static.
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Lets Robolectric's media player play the raw kick sound as a one-minute music track. */
    protected void registerKickMusic() {
        // The URI names the kick raw resource by its id. MediaInfo gives a duration of 60000 ms
        // and a preparation delay of 0, which lets the shadow prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity,
                Uri.parse("android.resource://com.galvarex.kik/" + R.raw.kick)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Reads a member of the sound manager that MainActivity set up. */
    protected static Object soundManager(String field) throws Exception {
        // The static singleton is read with a null target, and the named field is then read from
        // it. If no manager has been created yet, member.get(null) throws NullPointerException.
        Field instance = SoundManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Field member = SoundManager.class.getDeclaredField(field);
        member.setAccessible(true);
        return member.get(instance.get(null));
    }
}
