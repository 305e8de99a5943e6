// Stand-in for Play services measurement's component base (not served): a component knows the
// service it is built on.
package base;

import app.core.p0_2;

public abstract class ViewHolderBase {
    public final p0_2 host;

    public ViewHolderBase(p0_2 host) {
        this.host = host;
    }
}
