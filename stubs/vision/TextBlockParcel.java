// Stand-in for ML Kit's text block parcel (not served): the block's text, its box, language, lines
// and confidence, as the recognizer hands them over.
package vision;

public final class TextBlockParcel {
    public final String text;
    public final Box bounds;
    public final String language;
    public final TextParcel[] lines;
    public final float confidence;

    public TextBlockParcel(String text, Box bounds, String language, TextParcel[] lines, float confidence) {
        this.text = text;
        this.bounds = bounds;
        this.language = language;
        this.lines = lines;
        this.confidence = confidence;
    }

    /** A box at (left, top), turned by angle degrees about that corner. */
    public static final class Box {
        public final int left;
        public final int top;
        public final int width;
        public final int height;
        public final float angle;

        public Box(int left, int top, int width, int height, float angle) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
            this.angle = angle;
        }
    }
}
