/*
 * Stand-in for the game network SDK: a score. With no service to send to, submitting reports
 * the score and the leaderboard's id through android.util.Log.
 */
package com.a.a.d;

import android.util.Log;

public class d {
    private final long score;

    public d(long score) {
        this.score = score;
    }

    public void a(c leaderboard) {
        Log.i("GameNetwork", "submit score " + score + " to " + leaderboard.id);
    }
}
