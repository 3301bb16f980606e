/*
 * Stand-in for the game network SDK: a leaderboard, by id.
 */
package com.a.a.d;

public class c {
    final String id;

    public c(String id) {
        this.id = id;
    }
}
