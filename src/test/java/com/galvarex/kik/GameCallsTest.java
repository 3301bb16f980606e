/*
 * Drives the static Java callbacks that the native game calls over JNI, finding each by name
 * through callFromGame on a launched MainActivity, and checks what reaches the preferences, the
 * sound manager, dialogs and started activities. The @Before method calls launch(), so every test
 * begins with the activity resumed and the main looper already drained. Answers that go back to
 * the game are found in the "KIK" log through awaitOnGlThread. Internal sound state is read by
 * reflection through soundManager. Work posted to the main thread runs only when idle() drains the
 * looper, so checks on dialogs, started activities and finishing come after an idle() call.
 */
package com.galvarex.kik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvarex.AlertView;
import com.galvarex.MyWebView;
import com.galvarex.Natives;
import com.galvarex.audio.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The calls the native game makes into Java, made here as JNI would after launch. */
public class GameCallsTest extends LaunchedTest {
    /**
     * The audio callbacks sit in a second class named Natives under the audio package. Its simple
     * name clashes with the imported com.galvarex.Natives, so it is named in full once here.
     */
    private static final Class<?> AUDIO = com.galvarex.audio.Natives.class;

    @Before
    public void launched() {
        launch();
    }

    @Test
    public void storedValuesKeepTheirValuesInThePreferences() throws Exception {
        // The varargs box each argument and Method.invoke unboxes it, so 0.75f arrives as a float
        // and 7 as an int.
        callFromGame(Natives.class, "SetStoredBool", "sound", true);
        callFromGame(Natives.class, "SetStoredFloat", "volume", 0.75f);
        callFromGame(Natives.class, "SetStoredInt", "level", 7);
        callFromGame(Natives.class, "SetStoredString", "player", "Ace");
        assertEquals(true, callFromGame(Natives.class, "GetStoredBool", "sound"));
        assertEquals(0.75f, callFromGame(Natives.class, "GetStoredFloat", "volume"));
        assertEquals(7, callFromGame(Natives.class, "GetStoredInt", "level"));
        assertEquals("Ace", callFromGame(Natives.class, "GetStoredString", "player"));
        // Reads MainActivity's private preferences directly, so the test proves the int was
        // written there and was not only handed back by the getter.
        assertEquals(7, activity.getPreferences(Context.MODE_PRIVATE).getInt("level", 0));

        // These are the expected defaults for keys that were never stored. GetStoredString is
        // expected to give an empty string for a missing key, not null.
        assertEquals(false, callFromGame(Natives.class, "GetStoredBool", "missing"));
        assertEquals(0f, callFromGame(Natives.class, "GetStoredFloat", "missing"));
        assertEquals(0, callFromGame(Natives.class, "GetStoredInt", "missing"));
        assertEquals("", callFromGame(Natives.class, "GetStoredString", "missing"));
    }

    @Test
    public void soundsLoadOncePlayAndStop() throws Exception {
        // A positive id means the asset path resolved to a sound.
        int kick = (int) callFromGame(AUDIO, "LoadSound", "sfx/Kick.wav");
        assertTrue(kick > 0);
        // Loading the same path a second time is expected to give back the same id, so sounds are
        // kept per path.
        assertEquals(kick, callFromGame(AUDIO, "LoadSound", "sfx/Kick.wav"));
        // A path with no matching sound gives 0.
        assertEquals(0, callFromGame(AUDIO, "LoadSound", "sfx/Unknown.wav"));

        // The arguments after the sound id are passed as int, float, float. The returned stream id
        // is expected in the first slot of the manager's streamIds array.
        int stream = (int) callFromGame(AUDIO, "PlaySound", kick, -1, 1.0f, 0.5f);
        // Robolectric's SoundPool shadow records which raw resources were played. The check
        // therefore expects "sfx/Kick.wav" to resolve to R.raw.kick.
        SoundPool pool = (SoundPool) soundManager("soundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.kick));
        // Field.get returns the manager's own array object, not a copy. The later checks on
        // streams[0] therefore see the manager's updates.
        int[] streams = (int[]) soundManager("streamIds");
        assertEquals(stream, streams[0]);
        callFromGame(AUDIO, "SetSoundVolume", stream, 0.2f);
        // StopAllSounds is expected to free the slot by writing -1 to it.
        callFromGame(AUDIO, "StopAllSounds");
        assertEquals(-1, streams[0]);

        // The freed slot 0 is expected to be reused for the new stream, so StopSound is given
        // streams[0].
        callFromGame(AUDIO, "PlaySound", kick, 2, 1.0f, 1.0f);
        callFromGame(AUDIO, "StopSound", streams[0]);
        assertEquals(-1, streams[0]);

        // After FreeSound the path is no longer kept, so loading it again yields a new id.
        callFromGame(AUDIO, "FreeSound", kick);
        assertNotEquals(kick, callFromGame(AUDIO, "LoadSound", "sfx/Kick.wav"));
    }

    @Test
    public void musicPlaysPausesSeeksAndStops() throws Exception {
        // ShadowMediaPlayer accepts only data sources it has media info for, so the kick resource
        // is registered before any music plays.
        registerKickMusic();
        callFromGame(AUDIO, "PlayMusic", "music/Kick.mp3");
        MediaPlayer player = (MediaPlayer) soundManager("musicPlayer");
        // Music started by PlayMusic is expected to loop.
        assertTrue(player.isLooping());
        assertEquals(true, callFromGame(AUDIO, "IsMusicPlaying"));

        // PauseMusic takes a flag: true pauses and false resumes. A paused track does not count as
        // playing.
        callFromGame(AUDIO, "PauseMusic", true);
        assertEquals(true, callFromGame(AUDIO, "IsMusicPaused"));
        assertEquals(false, callFromGame(AUDIO, "IsMusicPlaying"));
        callFromGame(AUDIO, "PauseMusic", false);
        assertEquals(false, callFromGame(AUDIO, "IsMusicPaused"));

        callFromGame(AUDIO, "SetMusicCurrentTime", 2.5f);
        // idle() runs whatever the seek posted to the main looper before the time is read back.
        idle();
        assertEquals(2.5f, callFromGame(AUDIO, "GetMusicCurrentTime"));
        callFromGame(AUDIO, "StopMusic");
        assertEquals(false, callFromGame(AUDIO, "IsMusicPlaying"));
        assertEquals(0f, callFromGame(AUDIO, "GetMusicCurrentTime"));
    }

    @Test
    public void alertsShowOneAtATimeAndAnswerTheGame() throws Exception {
        // AlertView is called directly, not through callFromGame. Its last argument is the tag
        // that comes back to the game with the answer.
        AlertView.OK("Saved", "Your game is saved.", "saved");
        idle();
        AlertDialog ok = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Saved", shadowOf(ok).getTitle());
        // The positive button is expected to answer the game with index 0 and the tag. The answer
        // is logged from the GL thread, so it is awaited there.
        ok.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        awaitOnGlThread("nativeAlertViewResponse(0, saved)");

        AlertView.Alert("Quit", "Leave the match?", "quit");
        idle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // A message alert replaces the open alert. The earlier dialog is expected to be hidden, so
        // only one shows at a time.
        AlertView.MessageAlert("Loading", "Please wait.");
        idle();
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(alert.isShowing());
        assertTrue(message.isShowing());
        AlertView.Dismiss();
        idle();
        assertFalse(message.isShowing());

        // Two answers are expected: the negative button on the first Quit alert, and the positive
        // button on the second. The negative one comes back as index 1 with an empty tag, and only
        // the positive one carries "quit". awaitOnGlThread only finds lines, so their order is not
        // checked.
        AlertView.Alert("Quit", "Leave the match?", "quit");
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AlertView.Alert("Quit", "Leave the match?", "quit");
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        awaitOnGlThread("nativeAlertViewResponse(1, )");
        awaitOnGlThread("nativeAlertViewResponse(0, quit)");

        // This alert is posted but the activity is destroyed before idle() runs it. It never
        // shows, so the latest dialog is still the Quit alert from before.
        AlertView.OK("Saved", "Your game is saved.", "saved");
        controller.pause().stop().destroy();
        idle();
        assertEquals("Quit", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void quitAppFinishes() throws Exception {
        // The finish is expected to come through work posted to the main thread, hence the idle()
        // before the check.
        callFromGame(Natives.class, "QuitApp");
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreGamesShowsTheStudioPageAndFallsBackToTheLocalOne() throws Exception {
        // Robolectric records the started intent without running it, so MyWebView is built from
        // the captured intent.
        callFromGame(Natives.class, "LaunchMoreGames");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWebView.class.getName(), intent.getComponent().getClassName());
        MyWebView screen = Robolectric.buildActivity(MyWebView.class, intent).setup().get();
        WebView view = screen.findViewById(R.id.webview1);
        String studio = "https://www.gamestudio.example/studio/moregames/android.php?games=kik";
        assertEquals(studio, shadowOf(view).getLastLoadedUrl());

        WebViewClient client = shadowOf(view).getWebViewClient();
        // An error for some other URL leaves the page as it is. Only an error for the studio page
        // itself falls back to the local asset page.
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://other.example/");
        assertEquals(studio, shadowOf(view).getLastLoadedUrl());
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", studio);
        assertEquals("file:///android_asset/moregames/android.html", shadowOf(view).getLastLoadedUrl());

        // A market link is handed to another activity and reported as handled, and the screen
        // stays open. When a page start arrives for the same link, a view intent is started again
        // and the screen finishes.
        String market = "market://details?id=com.galvarex.kik";
        assertTrue(client.shouldOverrideUrlLoading(view, market));
        assertEquals(market, shadowOf(screen).getNextStartedActivity().getDataString());
        assertFalse(screen.isFinishing());
        client.onPageStarted(view, market, null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
    }
}
