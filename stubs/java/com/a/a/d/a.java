/*
 * Stand-in for the game network SDK: an achievement. With no service to send to, unlocking
 * reports the id through android.util.Log.
 */
package com.a.a.d;

import android.util.Log;

public class a {
    private final String id;

    public a(String id) {
        this.id = id;
    }

    public void a() {
        Log.i("GameNetwork", "unlock achievement " + id);
    }
}
