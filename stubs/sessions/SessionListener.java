// Stand-in for a session listener of Firebase (not served).
package sessions;

public interface SessionListener {
    void start();

    void stop();
}
