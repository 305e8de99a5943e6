// Stand-in for the Firebase Messaging plugin's context holder (not served): the application context
// that the plugin is given when it starts.
package setup;

import android.content.Context;

public final class AppContextHolder {
    public static Context context;

    private AppContextHolder() {
    }
}
