// Stand-in for CameraX's DeferrableSurface (CameraX is not served): a() closes it.
package J;

public interface V_2 {
    void a();
}
