package app.device;

/**
 * Stores one timestamp under GLOBAL_KEY. The write returns null, as the preference callbacks do.
 */
public final class TimestampWriter implements kotlin.jvm.functions.Function1 {
    public final long timestamp;

    public TimestampWriter(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object prefs) {
        y0.b_2 p = (y0.b_2) prefs;
        Long v = Long.valueOf(timestamp);
        p.e(HeartBeatController.GLOBAL_KEY, v);
        return null;
    }
}
