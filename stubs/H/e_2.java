// Stand-in for CameraX's feature-group result UseCaseMissing (CameraX is not served): a names the
// use case required by feature b.
package H;

public final class e_2 {
    public final String a;
    public final E.a_2 b;

    public e_2(String requiredUseCases, E.a_2 feature) {
        this.a = requiredUseCases;
        this.b = feature;
    }
}
