// Stand-in for CameraX's feature-group result Supported (CameraX is not served).
package H;

public final class b_2 {
    public final F.c_2 a;

    public b_2(F.c_2 resolved) {
        this.a = resolved;
    }
}
