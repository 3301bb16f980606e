/*
 * Stand-in for the game network SDK: the game's delegate, told when the dashboard shows (a)
 * and when it closes (b).
 */
package com.a.a.c;

public abstract class b {
    public void a() {
    }

    public void b() {
    }
}
