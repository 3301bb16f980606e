/*
 * Stand-in for the game network SDK's dashboard screen: a blank activity that tells the game's
 * delegate when it shows and when it closes.
 */
package com.openfeint.api.ui;

import android.app.Activity;

import com.a.a.e.g;

public class Dashboard extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        g.a().delegate().a();
    }

    @Override
    protected void onPause() {
        super.onPause();
        g.a().delegate().b();
    }
}
