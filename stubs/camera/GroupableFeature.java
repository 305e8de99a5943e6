// Stand-in for CameraX's groupable feature (CameraX is not served): requiredUseCaseType is the
// use-case type it needs, or null.
package camera;

public final class GroupableFeature {
    private final String name;
    public final FeatureUseCaseType requiredUseCaseType;

    public GroupableFeature(String name, FeatureUseCaseType requiredUseCase) {
        this.name = name;
        this.requiredUseCaseType = requiredUseCase;
    }

    @Override
    public String toString() {
        return name;
    }
}
