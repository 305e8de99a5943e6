// Stand-in for a Play services measurement flag group's type (not served).
package com.google.android.gms.internal.measurement;

public interface SupplierDefaultFlags {
}
