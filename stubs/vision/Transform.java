// Stand-in for the function type of ML Kit's text recognition (not served).
package vision;

public interface Transform {
    Object apply(Object input);
}
