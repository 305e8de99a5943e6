// Stand-in for a named value of ML Kit's bundled text recognizer (not served): name is its name.
package text;

public final class NamedValue {
    public final String name;

    public NamedValue(String name) {
        this.name = name;
    }
}
