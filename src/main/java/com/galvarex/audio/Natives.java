/*
 * Exposes the audio controls as private static methods, each passing its arguments straight to the
 * matching static method of SoundManager and returning its result. When no SoundManager instance
 * exists, those methods return defaults: -1 from LoadSound and PlaySound, false from FreeSound and
 * the two music queries, and 0 from GetMusicCurrentTime.
 */
package com.galvarex.audio;

public class Natives
{
    private static int LoadSound(String soundFile) {
        return SoundManager.loadSound(soundFile);
    }
    private static boolean FreeSound(int index) {
        return SoundManager.unloadSound(index);
    }

    private static void PauseMusic(boolean bPause) {
        SoundManager.pauseMusic(bPause);
    }

    private static void SetMusicCurrentTime(float time) {
        SoundManager.setMusicCurrentTime(time);
    }

    private static float GetMusicCurrentTime() {
        return SoundManager.getMusicCurrentTime();
    }

    private static boolean IsMusicPaused() {
        return SoundManager.isMusicPaused();
    }

    private static void PlayMusic(String soundFile) {
        SoundManager.playMusic(soundFile);
    }


    /**
     * Arguments pass through in order: times is the loop count, pitch the playback rate and
     * volume that of both channels.
     */
    private static int PlaySound(int index, int times, float pitch, float volume) {
        return SoundManager.playSound(index,times,pitch,volume);
    }

    private static void SetSoundVolume(int streamId, float volume) {
        SoundManager.setSoundVolume(streamId, volume);
    }

    private static void StopAllSounds() {
        SoundManager.stopAllSounds();
    }

    private static void StopMusic() {
        SoundManager.stopMusic();
    }

    /**
     * Takes the stream id that PlaySound returned, not the index from LoadSound; a looping stream
     * also frees its slot in SoundManager.
     */
    private static void StopSound(int streamId) {
        SoundManager.stopSound(streamId);
    }

    private static boolean IsMusicPlaying() {
        return SoundManager.isMusicPlaying();
    }


}
