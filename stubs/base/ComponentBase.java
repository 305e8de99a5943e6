// Stand-in for Play services measurement's component base (not served): a component knows the
// service it is built on.
package base;

import app.core.MeasurementService;

public abstract class ComponentBase {
    public final MeasurementService host;

    public ComponentBase(MeasurementService host) {
        this.host = host;
    }
}
