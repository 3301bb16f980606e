/*
 * Stand-in for the game network SDK (its service no longer exists): the game's settings. With
 * no service to sign in to, only the app id is kept.
 */
package com.a.a.c;

public class c {
    public final String appId;

    public c(String name, String key, String secret, String appId) {
        this.appId = appId;
    }
}
