// Stand-in for a CameraX state callback (CameraX is not served) that a deferred task calls with a value.
package J;

public interface m_2 {
    void a(int value);
}
