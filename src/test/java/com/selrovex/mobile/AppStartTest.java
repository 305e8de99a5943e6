/*
 * Checks that starting MainActivity under Robolectric empties two preference stores on the first
 * start only, and that the activity's Flutter engine answers plugin method calls.
 */
package com.selrovex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lanvotor.PluginCalls;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startClearsLegacyStoresOnceAndRegistersThePlugin() {
        Context app = RuntimeEnvironment.getApplication();
        for (String store : new String[]{"FlutterSecureStorage", "FlutterSecureKeyStorage"}) {
            app.getSharedPreferences(store, 0).edit().putString("token", "old").commit();
        }
        // The first start removes the "token" entry from both stores that were filled just above.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(app.getSharedPreferences("FlutterSecureStorage", 0).contains("token"));
        assertFalse(app.getSharedPreferences("FlutterSecureKeyStorage", 0).contains("token"));

        app.getSharedPreferences("FlutterSecureStorage", 0).edit().putString("token", "new").commit();
        // A value written again after the first start survives the second start, so the clearing
        // runs once rather than on each launch.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(app.getSharedPreferences("FlutterSecureStorage", 0).contains("token"));

        // A "getPaperConfig" call with the arguments "role" and "label" returns a map whose sizes
        // are millimetre doubles.
        Map<?, ?> paper = (Map<?, ?>) PluginCalls.await(PluginCalls.send(second.getFlutterEngine().getDartExecutor(), "getPaperConfig", "role", "label"));
        assertEquals(58.0, paper.get("widthMm"));
        assertEquals(40.0, paper.get("heightMm"));
        assertEquals(2.0, paper.get("gapMm"));
        // A method the plugin does not handle comes back as "notImplemented", shown here on the
        // first activity's engine.
        assertEquals("notImplemented", PluginCalls.await(PluginCalls.send(first.getFlutterEngine().getDartExecutor(), "noSuchMethod")));
    }
}
