// Stand-in for a naming function of ML Kit's bundled text recognizer (not served).
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public interface j3_2 {
    String f(Object value);
}
