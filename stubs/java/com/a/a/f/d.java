/*
 * Stand-in for the game network SDK: shows a notice as a Toast of its two lines.
 */
package com.a.a.f;

import android.widget.Toast;

import com.a.a.e.g;

public class d {
    public static void a(String text, String line2, com.a.a.c.a.a_2 category, com.a.a.c.a.c type) {
        Toast.makeText(g.a().m(), text + "\n" + line2, Toast.LENGTH_LONG).show();
    }
}
