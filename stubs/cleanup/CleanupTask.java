// Stand-in for ML Kit's cleanup actions (not served): the cleaner's own action (kind 2) has nothing
// to release.
package cleanup;

public final class CleanupTask implements Runnable {
    public final int kind;

    public CleanupTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
