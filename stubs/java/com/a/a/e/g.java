/*
 * Stand-in for the game network SDK's core (its service no longer exists). It keeps the game's
 * context, settings, delegate and current activity, tells whether the device has a connected
 * network, and starts the dashboard.
 */
package com.a.a.e;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.a.a.c.b;
import com.a.a.c.c;

public class g {
    private static g instance;

    private final Context context;
    private final c settings;
    private final b delegate;
    private Activity activity;

    private g(Context context, c settings, b delegate) {
        this.context = context;
        this.settings = settings;
        this.delegate = delegate;
    }

    public static void a(Context context, c settings, b delegate) {
        instance = new g(context, settings, delegate);
    }

    public static g a() {
        return instance;
    }

    /** The resource id for a name such as "@string/of_offline_notification". */
    public static int a(String name) {
        String[] typeAndName = name.substring(1).split("/");
        Context context = instance.context;
        return context.getResources().getIdentifier(typeAndName[1], typeAndName[0],
                context.getPackageName());
    }

    public void o() {
        Log.i("GameNetwork", "started for app " + settings.appId);
    }

    public void a(Activity activity) {
        this.activity = activity;
    }

    public boolean q() {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public Context l() {
        return context;
    }

    public Context m() {
        return context;
    }

    public Session n() {
        return new Session();
    }

    public void a(Intent intent) {
        (activity != null ? activity : context).startActivity(intent);
    }

    public b delegate() {
        return delegate;
    }

    /** The user's session on the game network, opened before the dashboard shows. */
    public final class Session {
        public void a() {
            Log.i("GameNetwork", "dashboard session for " + settings.appId);
        }
    }
}
