package flow.internal;

import O5.t;

public abstract class EmitFunctionHolder {
    public static final EmitFunctionReference emitFunction;

    static {
        // Built once at class load from the shared EMIT reference.
        EmitFunctionReference reference = EmitFunctionReference.EMIT;
        t.a(3, reference);
        emitFunction = reference;
    }
}
