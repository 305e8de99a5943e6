// Stand-in for a CameraX use case in a session config (CameraX is not served): it holds the
// feature-group use-case type that UseCaseTypeLookup reads.
package camera;

public final class SessionUseCase {
    public final String name;
    public final FeatureUseCaseType type;

    public SessionUseCase(String name, FeatureUseCaseType type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String toString() {
        return name;
    }
}
