// Stand-in for CameraX's feature-group use-case type lookup (CameraX is not served).
package F;

public final class e_2 {
    public static g_2 a(D.H0_2 useCase) {
        return useCase.type;
    }
}
