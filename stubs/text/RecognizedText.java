// Stand-in for ML Kit's recognized text (not served): the text of its parcel.
package text;

import vision.TextParcel;

public final class RecognizedText {
    public final String text;

    public RecognizedText(TextParcel parcel) {
        this.text = parcel.text;
    }
}
