// Stand-in for an ML Kit component (not served) built on three others: it keeps them.
package B4;

import v4.d_2;
import v4.g_2;

public final class c_2 {
    public final e_2 first;
    public final d_2 second;
    public final g_2 third;

    public c_2(e_2 first, d_2 second, g_2 third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
