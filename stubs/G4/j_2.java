// Stand-in for an ML Kit component (not served) built on two others: it keeps them.
package G4;

import v4.d_2;

public final class j_2 {
    public final k first;
    public final d_2 second;

    public j_2(k first, d_2 second) {
        this.first = first;
        this.second = second;
    }
}
