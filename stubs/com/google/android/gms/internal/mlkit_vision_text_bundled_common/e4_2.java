// Stand-in for a named value of ML Kit's bundled text recognizer (not served): X is its name.
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public final class e4_2 {
    public final String X;

    public e4_2(String name) {
        this.X = name;
    }
}
