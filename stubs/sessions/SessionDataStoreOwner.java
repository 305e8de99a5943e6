// Stand-in for Firebase Sessions' session data store owner (not on Maven Central): sessionGenerator
// is its session generator.
package sessions;

public final class SessionDataStoreOwner {
    /** Makes a new session's details from the current session, or from none. */
    public interface Generator {
        Object generateNewSession(Object currentSession);
    }

    public final Generator sessionGenerator;

    public SessionDataStoreOwner(Generator generator) {
        this.sessionGenerator = generator;
    }
}
