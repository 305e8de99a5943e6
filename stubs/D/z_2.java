// Stand-in for a CameraX object (CameraX is not served) whose value m a completion callback hands back.
package D;

public final class z_2 {
    public final Object m;

    public z_2(Object m) {
        this.m = m;
    }
}
