// Stand-in for androidx.preference's summary provider (not served).
package N0;

import androidx.preference.Preference;

public interface a_2 {
    CharSequence e(Preference preference);
}
