package app.lanvotor;

import B5.n_2;

import N5.l_2;

import O4.h_2;

/**
 * Shared callback whose fields depend on kind. Kind 0 posts the boolean as success; kind 1 removes
 * a pending callback; other kinds call f(null).
 */
public final class ResultLambda implements l_2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public ResultLambda(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // N5.l_2
    public final Object h(Object obj) {
        switch (this.kind) {
            case 0:
                ((LanvotorPlugin) this.first).mainHandler.post(new SuccessReplyTask((h_2) this.second, ((Boolean) obj).booleanValue(), 3));
                return n_2.a;
            case 1:
                ((Z5.c_2) this.first).Z.removeCallbacks((X.b_2) this.second);
                return n_2.a;
            default:
                ((g6.c_2) this.second).getClass();
                ((g6.d_2) this.first).f(null);
                return n_2.a;
        }
    }
}
