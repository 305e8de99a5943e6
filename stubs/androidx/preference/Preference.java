// Stand-in for androidx.preference's Preference (not served): its context, and its SummaryProvider.
package androidx.preference;

import android.content.Context;

public class Preference {
    private final Context context;

    public Preference(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Gives the summary shown for a preference. */
    public interface SummaryProvider {
        CharSequence provideSummary(Preference preference);
    }
}
