// Stand-in for ML Kit's recognized text block (not served): what it is built with.
package text;

import android.graphics.Rect;

import java.util.List;

/**
 * Keeps each value as passed, in public fields; ML Kit's text block gives them out through getters
 * such as getText.
 */
public final class RecognizedBlock {
    public final String text;
    public final Rect boundingBox;
    public final List cornerPoints;
    public final String language;
    public final List lines;
    public final float confidence;
    public final float angle;

    public RecognizedBlock(String text, Rect boundingBox, List cornerPoints, String language, List lines,
            float confidence, float angle) {
        this.text = text;
        this.boundingBox = boundingBox;
        this.cornerPoints = cornerPoints;
        this.language = language;
        this.lines = lines;
        this.confidence = confidence;
        this.angle = angle;
    }
}
