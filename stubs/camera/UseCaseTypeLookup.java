// Stand-in for CameraX's feature-group use-case type lookup (CameraX is not served).
package camera;

public final class UseCaseTypeLookup {
    public static FeatureUseCaseType typeOf(SessionUseCase useCase) {
        return useCase.type;
    }
}
