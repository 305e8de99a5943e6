/*
 * Adds the thermal printer plugin to a Flutter engine's plugin registry, catching and logging any
 * Exception instead of letting it leave registerWith.
 */
package io.flutter.plugins;

import android.util.Log;

import app.lanvotor.LanvotorThermalPlugin;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's own plugins on the engine that FlutterActivity creates.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new LanvotorThermalPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin lanvotor_thermal, app.lanvotor.LanvotorThermalPlugin", e);
        }
    }
}
