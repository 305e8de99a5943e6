package app.device;

import java.util.List;

/**
 * One stored heartbeat: the key it was stored under and its dates.
 */
public final class HeartBeatRecord {
    public final String key;
    public final List<String> dates;

    /**
     * Holds the given list itself, not a copy.
     */
    public HeartBeatRecord(String key, List<String> dates) {
        this.key = key;
        this.dates = dates;
    }
}
