/*
 * Stand-in for the licensing library's checker. It takes the place of the licensing server,
 * which cannot be reached from here, so every check is refused: checkAccess answers dontAllow
 * on the main thread.
 */
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
    private Handler handler = new Handler(Looper.getMainLooper());

    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
    }

    public synchronized void checkAccess(final LicenseCheckerCallback callback) {
        handler.post(new Runnable() {
            public void run() {
                // Always refuses without asking the licensing service, unlike the library's
                // checker, which may allow.
                callback.dontAllow();
            }
        });
    }

    public synchronized void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
