// Stand-in for the supplier of one instance that Play services measurement keeps its flag groups in
// (not served).
package com.google.android.gms.internal.measurement;

public final class InstanceSupplier<T> {
    private final T instance;

    public InstanceSupplier(T instance) {
        this.instance = instance;
    }

    public T get() {
        return instance;
    }
}
