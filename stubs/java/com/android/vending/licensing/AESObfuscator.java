/*
 * Stand-in for the licensing library's obfuscator. The stand-in policy stores nothing, so there
 * is nothing to obfuscate.
 */
package com.android.vending.licensing;

public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
