package B3;

import java.util.List;

/**
 * One stored heartbeat: the key it was stored under and its dates.
 */
public final class a_2 {
    public final String key;
    public final List<String> dates;

    public a_2(String key, List<String> dates) {
        this.key = key;
        this.dates = dates;
    }
}
