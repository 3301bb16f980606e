/*
 * Stand-in for the game network SDK (its service no longer exists): the game's settings.
 */
package com.a.a.c;

public class c {
    public final String name;
    public final String key;
    public final String secret;
    public final String appId;

    public c(String name, String key, String secret, String appId) {
        this.name = name;
        this.key = key;
        this.secret = secret;
        this.appId = appId;
    }
}
