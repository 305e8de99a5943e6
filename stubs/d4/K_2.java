// Stand-in for Firebase Sessions' session data store owner (not on Maven Central): a is its session
// generator.
package d4;

public final class K_2 {
    /** Makes a new session's details from the current session, or from none. */
    public interface Generator {
        Object a(Object currentSession);
    }

    public final Generator a;

    public K_2(Generator generator) {
        this.a = generator;
    }
}
