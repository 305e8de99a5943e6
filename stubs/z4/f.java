// Stand-in for ML Kit's Barcode (not on Maven Central): a is its raw value.
package z4;

public final class f {
    public final String a;

    public f(String rawValue) {
        this.a = rawValue;
    }
}
