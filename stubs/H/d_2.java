// Stand-in for CameraX's feature-group result UnsupportedUseCase (CameraX is not served).
package H;

public final class d_2 {
    public final D.H0_2 a;

    public d_2(D.H0_2 useCase) {
        this.a = useCase;
    }
}
