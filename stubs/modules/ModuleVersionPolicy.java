// Stand-in for Play services' dynamite module version policy (not served).
package modules;

import android.content.Context;

import selection.ModuleSelection;

public interface ModuleVersionPolicy {
    ModuleSelection selectModule(Context context, String moduleId, ModuleVersions versions);
}
