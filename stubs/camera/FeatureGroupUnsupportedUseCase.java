// Stand-in for CameraX's feature-group result UnsupportedUseCase (CameraX is not served).
package camera;

public final class FeatureGroupUnsupportedUseCase {
    public final SessionUseCase unsupportedUseCase;

    public FeatureGroupUnsupportedUseCase(SessionUseCase useCase) {
        this.unsupportedUseCase = useCase;
    }
}
