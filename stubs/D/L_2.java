// Stand-in for CameraX's use-case config builder (CameraX is not served): X is the use-case type,
// Y the options being built, i() the config built from them.
package D;

public final class L_2 {
    public final int X;
    public final J.c0_2 Y;

    public L_2(int type, J.c0_2 config) {
        this.X = type;
        this.Y = new J.c0_2(config);
    }

    public J.c0_2 i() {
        return new J.c0_2(Y);
    }
}
