// Stand-in for CameraX's feature-group result UseCaseMissing (CameraX is not served):
// requiredUseCases names the use case required by featureRequiring.
package camera;

public final class FeatureGroupUseCaseMissing {
    public final String requiredUseCases;
    public final GroupableFeature featureRequiring;

    public FeatureGroupUseCaseMissing(String requiredUseCases, GroupableFeature feature) {
        this.requiredUseCases = requiredUseCases;
        this.featureRequiring = feature;
    }
}
