// Stand-in for androidx.preference's EditTextPreference (not served): it holds the text typed in.
package androidx.preference;

import android.content.Context;

public class EditTextPreference extends Preference {
    private String text;

    public EditTextPreference(Context context) {
        super(context);
    }

    public String getText() {
        // This is always null in this stub; androidx fills it from the saved value.
        return text;
    }
}
