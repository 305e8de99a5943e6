// Stand-in for Play services measurement's upload tasks (not served): the work on the target that
// kind picks (batches, triggers) is analytics and is not rebuilt.
package app.core;

public final class UploadTask implements Runnable {
    public final Object target;
    public final int kind;

    public UploadTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
