// Stand-in for CameraX's feature-group result Unsupported (CameraX is not served).
package H;

public final class c_2 {
}
