/*
 * Stand-in for the licensing library's policy. The stand-in checker refuses every check, so the
 * policy keeps nothing.
 */
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
    /**
     * Ignores both arguments, unlike the library's policy, which restores saved licence state.
     */
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
