// Stand-in for Play services' Tasks (not served): a task complete with a result.
package l2;

import v2.o_2;

public final class u_2 {
    private u_2() {
    }

    public static o_2 e(Object result) {
        return new o_2(result);
    }
}
