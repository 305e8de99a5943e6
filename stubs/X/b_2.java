// Stand-in for kotlinx-coroutines-android's delayed-resume Runnable (a lambda class there): the block
// that a handler dispatcher posts with a delay and removes again when the wait is cancelled.
package X;

public final class b_2 implements Runnable {
    private final Runnable block;

    public b_2(Runnable block) {
        this.block = block;
    }

    @Override
    public void run() {
        block.run();
    }
}
