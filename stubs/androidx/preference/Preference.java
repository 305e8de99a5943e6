// Stand-in for androidx.preference's Preference (not served): X is its context.
package androidx.preference;

import android.content.Context;

public class Preference {
    public final Context X;

    public Preference(Context context) {
        this.X = context;
    }
}
