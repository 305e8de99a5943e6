// Stand-in for a CameraX object (CameraX is not served) whose value a completion callback hands back.
package camera;

public final class CompletedValue {
    public final Object value;

    public CompletedValue(Object value) {
        this.value = value;
    }
}
