// Stand-in for a Firebase Sessions component (not on Maven Central) whose value a callback reads through value().
package sessions;

public interface SessionValueSource {
    Object value();
}
