/*
 * Checks MainActivity from launch to destroy. It covers copying the data pack into the files
 * folder, handing that folder to the game, passing surface, touch, lifecycle and back-button
 * events to the game on the GL thread, and releasing sound resources on destroy. Each test reads
 * the game's side from the "KIK" log through awaitOnGlThread. The touch test uses create() only,
 * so the licence refusal has not yet turned touch off.
 */
package com.galvarex.kik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import com.galvarex.audio.SoundManager;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MainActivityTest extends LaunchedTest {
    @Test
    public void launchCopiesTheDataPackAndHandsItsFolderToTheGame() {
        launch();
        File files = activity.getFilesDir();
        // The copied pack's length is compared with the size that the game's init call reports in
        // its log line.
        assertEquals(64, new File(files, "pkcmn.pak").length());
        // The first "KIK" line is expected to be the init call, made on the main thread with the
        // files folder's absolute path.
        assertEquals("initKIK(" + files.getAbsolutePath() + ") pkcmn.pak 64 bytes on SDK 35 Main Thread",
                ShadowLog.getLogsForTag("KIK").get(0).msg);
        assertTrue(gameView().renderer != null);
    }

    @Test
    public void surfaceEventsReachTheRenderer() throws Exception {
        launch();
        DemoRenderer renderer = gameView().renderer;
        // The renderer callbacks are queued onto the GL thread by hand, with null GL and config
        // objects, in the order a surface would call them.
        gameView().queueEvent(() -> {
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, 480, 320);
            renderer.onDrawFrame(null);
        });
        awaitOnGlThread("nativeInitGraphics()");
        awaitOnGlThread("nativeResize(480, 320)");
        awaitOnGlThread("nativeRender()");
    }

    @Test
    public void touchReachesTheGameWhileOnAndIsDeclinedWhileOff() throws Exception {
        // After create() only, the licence refusal is still waiting on the main looper, so touch
        // is still on.
        create();
        GameView view = gameView();
        assertTrue(view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20)));
        assertTrue(view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 15.5f, 25)));
        assertTrue(view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 40)));
        awaitOnGlThread("nativeTouchDown(10, 20)");
        awaitOnGlThread("nativeTouchMove(15.5, 25)");
        awaitOnGlThread("nativeTouchUp(30, 40)");

        // The framework recycles the event once onTouchEvent returns and reuses it for the next one.
        CountDownLatch glBusy = new CountDownLatch(1);
        // The GL thread is held busy, so the down event is queued but not yet handled when it is
        // recycled and obtained again as a move. The test expects the game still to see 70, 80,
        // which holds only if the coordinates are taken before the event is queued.
        view.queueEvent(() -> {
            try {
                glBusy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        MotionEvent down = touch(MotionEvent.ACTION_DOWN, 70, 80);
        view.dispatchTouchEvent(down);
        down.recycle();
        touch(MotionEvent.ACTION_MOVE, 50, 60);
        glBusy.countDown();
        awaitOnGlThread("nativeTouchDown(70, 80)");

        idle(); // the licence check answers: touch turns off
        // onTouchEvent is called directly, so the false return comes from the view itself.
        assertFalse(view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20)));
    }

    @Test
    public void lifecycleReachesTheGameAndDestroyClearsTheHelpers() throws Exception {
        launch();
        controller.pause();
        awaitOnGlThread("nativeApplicationPaused()");
        controller.stop();
        awaitOnGlThread("nativeApplicationStopped()");
        // Launch already logged a resume, so the log is cleared. The restart and resume lines
        // found next must then come from this restart.
        ShadowLog.clear();
        controller.restart().start().resume();
        awaitOnGlThread("nativeApplicationRestarted()");
        awaitOnGlThread("nativeApplicationResumed()");

        // Sound and music are set up through SoundManager's static methods, so destroy has
        // something to release.
        assertTrue(SoundManager.loadSound("sfx/Kick.wav") > 0);
        registerKickMusic();
        SoundManager.playMusic("music/Kick.mp3");
        MediaPlayer music = (MediaPlayer) soundManager("musicPlayer");
        controller.pause().stop().destroy();
        // After destroy, loadSound is expected to give -1, and the music player is expected to be
        // released. END is the state a MediaPlayer enters on release().
        assertEquals(-1, SoundManager.loadSound("sfx/Kick.wav"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }

    @Test
    public void backButtonReachesTheGame() throws Exception {
        launch();
        // onBackPressed is called directly instead of dispatching a key event.
        activity.onBackPressed();
        awaitOnGlThread("nativeOnBackButtonPressed()");
    }
}
