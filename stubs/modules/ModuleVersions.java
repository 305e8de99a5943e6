// Stand-in for Play services' dynamite module versions (not served): the versions installed
// remotely (in Play services) and locally (in the app); 0 is none.
package modules;

import android.content.Context;

public interface ModuleVersions {
    int getLocalVersion(Context context, String moduleId);

    int getRemoteVersion(Context context, String moduleId, boolean forceStaging);
}
