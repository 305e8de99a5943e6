// Stand-in for CameraX's SessionConfig (CameraX is not served): required features, preferred
// features and use cases.
package camera;

import java.util.List;
import java.util.Set;

public final class SessionConfig {
    public final Set requiredFeatures;
    public final List preferredFeatures;
    public final List useCases;

    public SessionConfig(Set required, List preferred, List useCases) {
        this.requiredFeatures = required;
        this.preferredFeatures = preferred;
        this.useCases = useCases;
    }
}
