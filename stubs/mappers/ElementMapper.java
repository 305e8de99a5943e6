// Stand-in for ML Kit's element mappers (not served): kind 4 turns a line parcel into recognized text.
package mappers;

import text.RecognizedText;
import vision.TextParcel;
import vision.Transform;

public final class ElementMapper implements Transform {
    public final int kind;

    public ElementMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        return new RecognizedText((TextParcel) input);
    }
}
