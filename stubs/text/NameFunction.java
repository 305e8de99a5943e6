// Stand-in for a naming function of ML Kit's bundled text recognizer (not served).
package text;

public interface NameFunction {
    String nameOf(Object value);
}
