// Stand-in for Flutter's injector (the Flutter engine is not served): the one instance.
package A1;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    public static b_2 y() {
        return INSTANCE;
    }
}
