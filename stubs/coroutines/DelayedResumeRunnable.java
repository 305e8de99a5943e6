// Stand-in for kotlinx-coroutines-android's delayed-resume Runnable (a lambda class there): the block
// that a handler dispatcher posts with a delay and removes again when the wait is cancelled.
package coroutines;

public final class DelayedResumeRunnable implements Runnable {
    private final Runnable block;

    public DelayedResumeRunnable(Runnable block) {
        this.block = block;
    }

    @Override
    public void run() {
        block.run();
    }
}
