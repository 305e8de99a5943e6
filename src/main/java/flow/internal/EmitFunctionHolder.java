/*
 * Holds the shared emit reference; the static initializer checks that it can be cast to a
 * three-argument function before storing it.
 */
package flow.internal;

import kotlin.jvm.internal.TypeIntrinsics;

public abstract class EmitFunctionHolder {
    public static final EmitFunctionReference emitFunction;

    static {
        EmitFunctionReference reference = EmitFunctionReference.EMIT;
        TypeIntrinsics.beforeCheckcastToFunctionOfArity(reference, 3);
        emitFunction = reference;
    }
}
