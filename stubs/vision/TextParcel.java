// Stand-in for ML Kit's recognized-text parcel (not served): the text it carries.
package vision;

public final class TextParcel {
    public final String text;

    public TextParcel(String text) {
        this.text = text;
    }
}
