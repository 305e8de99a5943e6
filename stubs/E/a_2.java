// Stand-in for CameraX's groupable feature (CameraX is not served): a is the use-case type it needs,
// or null.
package E;

public final class a_2 {
    private final String name;
    public final F.g_2 a;

    public a_2(String name, F.g_2 requiredUseCase) {
        this.name = name;
        this.a = requiredUseCase;
    }

    @Override
    public String toString() {
        return name;
    }
}
