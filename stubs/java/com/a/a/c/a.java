/*
 * Stand-in for the game network SDK: the kinds a notice is shown with.
 */
package com.a.a.c;

public final class a {
    public enum a_2 {
        Foreground
    }

    public enum c {
        NetworkOffline
    }
}
