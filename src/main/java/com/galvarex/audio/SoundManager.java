package com.galvarex.audio;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * The Class SoundManager is a representation of the sounds and music
 * that we uses. It contains all of the method to play the sounds and music
 * as well as any extra code to load and manage the audio.
 */
public final class SoundManager
{

    /* Context of game. */
    private Context       context;

    /* Sound pool used to container and play sounds. */
    private SoundPool     soundPool;

    /* Sound stream IDs of currently playing sound, look into playSound() for
     * more information on what is end up here.
     */
    private int[]         streamIds;

    /* Container used to store information on all our sounds. */
    private volatile HashMap<String, Integer> soundIds = new HashMap<String, Integer>();

    /* The music player used to play the music. */
    private MediaPlayer   musicPlayer;

    /* Indicates if the music is paused or not. */
    private boolean       musicPaused = false;

    /* The instance of the sound manager we can access. */
    private static SoundManager instance;

    /**
     * Constructs the sound manager.
     * @param context
     *       the activities context required
     */
    private SoundManager(final Context context) {
        this.context = context;
        // The pool plays at most 8 streams at once, and streamIds has the same 8 slots so each
        // looping stream can be tracked.
        this.soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        // slots for the stream ids of looping sounds, -1 marks a free slot
        this.streamIds = new int[8];

        // A slot holding a negative value is free; stream ids from SoundPool.play are never
        // negative.
        for (int i = 0; i < streamIds.length; i++) {
            streamIds[i] = -1;
        }
    }

    /**
     * Gets the sound manager, creating it if needed.
     * @param context
     *       the activities context object required
     * @return the sound manager instance
     */
    public static synchronized SoundManager getInstance(final Context context) {
        // Only the first call's context is kept; later calls ignore their argument until release()
        // clears the instance.
        if (instance == null) {
            instance = new SoundManager(context);
        }
        return instance;
    }

    @Override
    protected final void finalize() throws Throwable {
        // Stopping the tracked looping streams needs soundPool and streamIds, so it runs before
        // they are nulled.
        stopAllSoundsInternal();
        context = null;
        soundPool = null;
        streamIds = null;
        super.finalize();
    }

    /**
    * Release.
    */
    public static void release() {
        // The music player and the sound pool are released, then the static reference is dropped.
        // Every static wrapper then returns its default until getInstance runs again.
        if (instance != null) {
            instance.stopMusicInternal();
            instance.soundPool.release();
        }
        instance = null;
    }

    /**
     * Return the raw resource Id based on the filePath.
     * @param filePath
     *        the file path
     * @return android specific resource id
     */
    private int getRawResourceId(final String filePath) {
        Resources resources = context.getResources();
        // The directory and everything after the first dot are dropped, e.g. "sfx/Kick.Big.WAV"
        // gives "kick". getIdentifier returns 0 when no raw resource has that name.
        String[] file = filePath.split("/");
        String fileId = file[file.length - 1].split("\\.")[0].toLowerCase(Locale.ROOT);
        return resources.getIdentifier(fileId, "raw", context.getPackageName());
    }

    /**
     * Load sound.
     * @param soundFile
     *        the sound file
     * @return the loaded sound index
     */
    public static int loadSound(final String soundFile)
    {
        int loadedSound = -1;
        if (instance != null)
        {
            loadedSound = instance.loadSoundInternal( soundFile);
        }
        return loadedSound;
    }

    /**
     * Load sound.
     * @param soundFile
     *        the sound file
     * @return the loaded sound index
     */
    private synchronized int loadSoundInternal(final String soundFile)
    {
        int loadedSound;
        Integer soundMappedTo = soundIds.get(soundFile);
        // A mapping of 0 is written by unloadSoundInternal, so an unloaded sound is loaded again.
        // The map is keyed by the full path, so two paths with the same file name get separate
        // pool entries.
        if (soundMappedTo == null || soundMappedTo == 0) {
            // Get the resource ID to load the sound.
            int soundId = getRawResourceId(soundFile);
            // If it fails to find the soundId we're trying to load then zero
            // will be put into the loadedSound variable.
            if (soundId == 0) {
                // A failed lookup is not cached, so every later call for this file searches the
                // resources again and returns 0.
                loadedSound = 0;
            } else {
                // Try to load the sound and map it for future reference.
                loadedSound = soundPool.load(context, soundId, 1);
                // SoundPool.load is asynchronous, so a play issued right after loading may be
                // silent until decoding finishes.
                soundIds.put(soundFile, loadedSound);
            }
        } else {
            // We have previously loaded it so just return the index we already
            // have to save time.
            loadedSound = soundMappedTo;
        }
        return loadedSound;
    }


    /**
     * Play sound.
     * @param soundIndex
     *        the sound index
     * @param times
     *        the times
     * @param pitch
     *        the pitch
     * @param volume
     *        the volume
     */
    public static int playSound(final int soundIndex, final int times,
            final float pitch,final float volume)
    {
        int streamId = -1;
        if (instance != null)
        {
            streamId = instance.playSoundInternal(soundIndex, times, pitch,volume);
        }
        return streamId;
    }

    /**
     * Play sound.
     * @param soundIndex
     *        the sound index
     * @param times
     *        the times
     * @param pitch
     *        the pitch
     * @param volume
     *        the volume
     */
    private synchronized int playSoundInternal(final int soundIndex, final int times,
            final float pitch,final float volume)
    {
        // times is SoundPool's loop count: 0 plays once, -1 loops forever, n plays n+1 times.
        // pitch is the rate (0.5 to 2.0). A failed play returns stream id 0.
        int streamId = soundPool.play(soundIndex, volume, volume, 1, times, pitch);
        /* If (times == 0) then your not looping, so we don't really care
        about looping things. So store the ID if we're going to loop it
        we'll need this so we can stop the sound later. */
        if(times != 0){
            // store the stream id in the first free slot.
            for (int i = 0, l = streamIds.length; i < l; i++) {
                // When all 8 slots are taken the stream is not tracked, so stopAllSounds and the
                // pre-API-8 pause path never reach it.
                if (streamIds[i] < 0) {
                    streamIds[i] = streamId;
                    break;
                }
            }
        }
        return streamId;
    }

    /**
     * Stop all sounds.
     */
    public static void stopAllSounds() {
        if (instance != null) {
            instance.stopAllSoundsInternal();
        }
    }

    /**
     * Stop all sounds.
     */
    private synchronized void stopAllSoundsInternal() {
        // Only tracked looping streams are stopped; one-shot sounds play to their end.
        for (int i = 0; i < streamIds.length; i++) {
            if (streamIds[i] >= 0) {
                // stopSoundInternal frees this slot itself. The nested call is allowed because the
                // lock is reentrant.
                stopSoundInternal(streamIds[i]);
            }
        }
    }

    /**
     * Stop sound.
     * @param streamId
     *        the stream id
     */
    public static void stopSound(final int streamId) {
        if (instance != null) {
            instance.stopSoundInternal(streamId);
        }
    }

    /**
     * Stop sound.
     * @param streamId
     *        the stream id
     */
    private synchronized void stopSoundInternal(final int streamId) {
        // streamId is returned by playSound, not a loaded sound index.
        soundPool.stop(streamId);
        for (int i = 0, l = streamIds.length; i < l; i++) {
            // Only the first matching slot is freed; a one-shot stream id matches none and leaves
            // the array unchanged.
            if (streamIds[i] == streamId) {
                streamIds[i] = -1;
                break;
            }
        }
    }

    /**
     * Set sound volume.
     * @param streamId
     *        the stream id
     * @param gain
     *        the gain
     */
    public static void setSoundVolume(final int streamId, final float gain) {
        if (instance != null) {
            instance.applyVolume(streamId, gain);
        }
    }

    /**
     * Apply volume.
     * @param streamId
     *        the stream id
     * @param gain
     *        the gain
     */
    private synchronized void applyVolume(final int streamId, final float gain) {
        // Sets the same gain on both channels.
        soundPool.setVolume(streamId, gain, gain);
    }

    /**
     * Play music.
     * @param musicFile
     *        the music file
     */
    public static void playMusic( final String musicFile) {
        if (instance != null) {
            instance.playMusicInternal(musicFile);
        }
    }

    /**
     * Play music.
     * @param musicFile
     *        the music file
     */
    private synchronized void playMusicInternal(final String musicFile) {
        // stop any music we're currently playing
        if (musicPlayer != null) {
            // The previous player is stopped and released before a new one replaces the reference.
            stopMusicInternal();
        }
        // the resource id of the music file
        int audioFile = getRawResourceId(musicFile);
        // create the MediaPlayer that will play it
        try {
            // MediaPlayer.create returns null on failure, e.g. a resource id of 0. setLooping then
            // throws, the catch below handles it, and musicPlayer stays null.
            this.musicPlayer = MediaPlayer.create(context, audioFile);
            // loop by default.
            musicPlayer.setLooping(true);
            // play the music.
            musicPlayer.start();
            musicPaused = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopMusic() {
        if (instance != null) {
            instance.stopMusicInternal();
        }
    }

    private synchronized void stopMusicInternal() {
        // simply return if there is no player.
        if (musicPlayer == null) {
            return;
        }
        // check if we can stop before we just set it to stop. we might
        // get an error if the MediaPlayer its self is put into an error
        // state, but that shouldn't stop us for trying.
        try {
            // isPlaying can throw IllegalStateException when the player is in its error state.
            if (musicPlayer.isPlaying()) {
                musicPlayer.stop();
            }
        } catch (Exception e) {
            // nothing really, we're going to kill the player so just
            // ignore any errors
            try {
                // reset moves the player back to Idle so that the release below is still reached.
                musicPlayer.reset();
            } catch (Exception e2) {

            }
        }
        // set to false as for what it is now we're no longer playing music
        musicPaused =false;
        // always release it, we don't keep resources we're not using anymore.
        musicPlayer.release();
        // set the media player to null.
        musicPlayer = null;
    }

    /**
    * Pause music.
    * @param pause
    *       the pause
    */
    public static void pauseMusic( final boolean pause) {
        if (instance != null) {
            instance.pauseMusicInternal( pause);
        }
    }

    /**
     * Pause music.
     * @param pause
     *       the pause
     */
    private synchronized void pauseMusicInternal(final boolean pause) {
        // check if we're playing any music.
        if (musicPlayer != null) {
            try {
                // just pause the player.
                if (pause) {
                    musicPlayer.pause();
                } else {
                    musicPlayer.start();
                }
                // Reached only when pause/start did not throw, so the flag follows the last call
                // that succeeded.
                this.musicPaused = pause;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
    * Pause all sounds.
    * @param paused
    *       the paused
    */
    public static void pauseAllSounds(final boolean paused) {
        if (instance != null) {
            instance.setAllPaused(paused);
        }
    }

    /**
    * Sets the all paused.
    * @param paused
    *        the new all paused
    */
    private synchronized void setAllPaused(final boolean paused) {
        // autoPause and autoResume do not exist below API level 8, so only the tracked looping
        // streams are paused there. From 8 on, every active stream is paused, one-shots included.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            for (int i = 0; i < streamIds.length; i++) {
                if (streamIds[i] < 0) {
                    continue;
                }
                if (paused) {
                    soundPool.pause(streamIds[i]);
                } else {
                    soundPool.resume(streamIds[i]);
                }
            }
        } else {
            if (paused) {
                soundPool.autoPause();
            } else {
                soundPool.autoResume();
            }
        }
    }

    /**
     * Set music current time.
     * @param time
     *        the time
     */
    public static void setMusicCurrentTime(final float time) {
        if (instance != null) {
            instance.seekMusic( time);
        }
    }

    /**
     * Seek music.
     * @param time
     *        the time
     */
    private synchronized void seekMusic(final float time) {
        if (musicPlayer != null) {
            // Seconds to milliseconds, truncated: 2.5 gives 2500 and 1.0005 gives 1000.
            int millisecond = (int)(time*1000);
            try {
                musicPlayer.seekTo(millisecond);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unload sound.
     * @param loadedSound
     *        the loaded sound
     * @return true, if successful
     */
    public static boolean unloadSound(final int loadedSound) {
        if (instance != null) {
            return instance.unloadSoundInternal(loadedSound);
        }
        return false;
    }

    /**
     * Unload sound.
     * @param loadedSound
     *        the loaded sound
     */
    private synchronized boolean unloadSoundInternal(final int loadedSound)
    {
        Set<String> set = soundIds.keySet();
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            int value = soundIds.get(key);
            // Every path mapped to this sample is reset to 0 so the next loadSound loads it again.
            // Replacing the value of an existing key is not a structural change, so the iteration
            // stays valid.
            if (value == loadedSound) {
                soundIds.put(key, 0);
            }
        }

        return soundPool.unload(loadedSound);
    }

    /**
     * Checks if is music playing.
     * @return true, if is music playing
     */
    public static boolean isMusicPlaying() {
        if (instance != null) {
            return instance.isMusicPlayingInternal();
        }
        return false;
    }

    /**
     * Checks if is music playing.
     * @return true, if is music playing
     */
    private synchronized boolean isMusicPlayingInternal() {
        // Starts as true; a player error ends as false after a reset attempt.
        boolean playing = true;
        if (musicPlayer == null) {
            playing = false;
        } else {
            try {
                playing = musicPlayer.isPlaying();
            } catch (Exception e) {
                try {
                    musicPlayer.reset();
                } catch (Exception e2) {
                }
                playing = false;
            }
        }
        return playing;
    }


    /**
     * Checks if is music paused.
     * @return true, if is music paused
     */
    public static boolean isMusicPaused() {
        boolean musicPaused = false;
        if (instance != null) {
            musicPaused = instance.isPausedInternal();
        }
        return musicPaused;
    }

    /**
     * Checks if is music paused.
     * @return true, if is music paused
     */
    private synchronized boolean isPausedInternal() {
        // Reports false whenever no player exists, whatever the flag last held.
        return musicPlayer != null ? musicPaused : false;
    }


    /**
     * Gets the music current time.
     * @return the music current time
     */
    public static float getMusicCurrentTime() {
        float currentTime = 0;
        if (instance != null) {
            currentTime = instance.getMusicPositionInternal();
        }

        return currentTime;
    }


    /**
     * Gets the music current position.
     * @return the music current position
     */
    private synchronized float getMusicPositionInternal() {
        // A paused or errored player reports 0, not its position. Otherwise milliseconds become
        // seconds: 12345 gives 12.345.
        return musicPlayer != null ? (!isMusicPlayingInternal() ? 0.0f
                : (musicPlayer.getCurrentPosition() / 1000.0f)) : 0.0f;
    }
}
