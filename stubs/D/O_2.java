// Stand-in for a CameraX use case (CameraX is not served): e is its own config, g the current
// (merged) config, d and i the extended and camera configs; c() is the bound camera or null.
package D;

public final class O_2 {
    public J.c0_2 e;
    public J.c0_2 g;
    public J.c0_2 d;
    public J.c0_2 i;
    private final int type;
    private final J.D_2 camera;

    public O_2(int type, J.c0_2 config, J.D_2 camera) {
        this.type = type;
        this.e = config;
        this.g = config;
        this.camera = camera;
    }

    public L_2 k(J.c0_2 config) {
        return new L_2(type, config);
    }

    public J.D_2 c() {
        return camera;
    }

    /** Merges the camera config, then the extended config, then this use case's own config over them. */
    public J.c0_2 m(J.B_2 cameraInfo, J.c0_2 extended, J.c0_2 cameraConfig) {
        J.c0_2 merged = new J.c0_2(cameraConfig);
        merged.putAll(extended);
        merged.putAll(e);
        return merged;
    }

    /** Tells the use case's observers that its config changed; the stand-in has none. */
    public void F() {
    }
}
