// Stand-in for CameraX's SessionConfig (CameraX is not served): required features (f_2), preferred
// features (c) and use cases (d).
package D;

import java.util.List;
import java.util.Set;

public final class k0_2 {
    public final Set f_2;
    public final List c;
    public final List d;

    public k0_2(Set required, List preferred, List useCases) {
        this.f_2 = required;
        this.c = preferred;
        this.d = useCases;
    }
}
