// Stand-in for a CameraX use case in a session config (CameraX is not served): it holds the
// feature-group use-case type that F.e_2 reads.
package D;

public final class H0_2 {
    public final String name;
    public final F.g_2 type;

    public H0_2(String name, F.g_2 type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String toString() {
        return name;
    }
}
