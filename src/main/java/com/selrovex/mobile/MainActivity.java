/*
 * Once per install, clears the "FlutterSecureStorage" and "FlutterSecureKeyStorage"
 * shared-preference files, then sets "wiped_legacy_storage" in "AppPrefs" so later launches skip
 * the wipe. The flag is written after both clears, so if the process dies first, the wipe runs
 * again next launch.
 */
package com.selrovex.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import io.flutter.embedding.android.FlutterActivity;

public final class MainActivity extends FlutterActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SharedPreferences sharedPreferences = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        if (!sharedPreferences.getBoolean("wiped_legacy_storage", false)) {
            getSharedPreferences("FlutterSecureStorage", Context.MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("FlutterSecureKeyStorage", Context.MODE_PRIVATE).edit().clear().apply();
            sharedPreferences.edit().putBoolean("wiped_legacy_storage", true).apply();
        }
    }
}
