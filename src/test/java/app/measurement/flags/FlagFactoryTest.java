/*
 * Checks FlagFactory as its callers use it: turning recognized-text parcels into block and text
 * objects, choosing between remote and local module versions, and filling a config's target class
 * and name. It also checks its logging, and that it returns key agreements and the registry
 * singleton. testLongFlag is a static instance shared across the tests. Each test builds its
 * inputs directly and asserts on the fields of the returned objects.
 */
package app.measurement.flags;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import config.MutableConfig;
import modules.ModuleVersions;
import selection.ModuleSelection;
import camera.TargetUseCase;
import targets.TargetOptions;
import text.RecognizedBlock;
import text.RecognizedText;
import vision.TextBlockParcel;
import vision.TextParcel;

import java.security.Provider;
import java.util.Arrays;

import javax.crypto.KeyAgreement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FlagFactoryTest {
    @Test
    public void applyConvertsTextBlocksAndText() {
        TextParcel[] lines = {new TextParcel("one"), new TextParcel("two")};
        // Box(10, 20, 30, 40) becomes Rect(10, 20, 40, 60), so the third and fourth values are
        // added to left and top: 10+30=40 and 20+40=60. Null text and an empty language become ""
        // and "und".
        TextBlockParcel parcel = new TextBlockParcel(null, new TextBlockParcel.Box(10, 20, 30, 40, 0f), "", lines, 0.75f);
        RecognizedBlock block = (RecognizedBlock) new FlagFactory(0).apply(parcel);
        assertEquals("", block.text);
        assertEquals("und", block.language);
        assertEquals(new Rect(10, 20, 40, 60), block.boundingBox);
        // The corner points run clockwise from the top left.
        assertEquals(Arrays.asList(new Point(10, 20), new Point(40, 20), new Point(40, 60), new Point(10, 60)),
                block.cornerPoints);
        assertEquals("two", ((RecognizedText) block.lines.get(1)).text);
        assertEquals(2, block.lines.size());
        assertEquals(0.75f, block.confidence, 0f);
        assertEquals(0f, block.angle, 0f);

        // At 90 degrees, Box(0, 0, 10, 10) becomes Rect(-10, 0, 0, 10): rotating the corners about
        // the top left sends (10,10) to (-10,10) and (0,10) to (-10,0), so the box swings left of
        // x=0.
        parcel = new TextBlockParcel("Hi", new TextBlockParcel.Box(0, 0, 10, 10, 90f), "en", new TextParcel[0], 1f);
        block = (RecognizedBlock) FlagFactory.testLongFlag.apply(parcel);
        assertEquals("Hi", block.text);
        assertEquals("en", block.language);
        assertEquals(90f, block.angle, 0f);
        assertEquals(new Rect(-10, 0, 0, 10), block.boundingBox);
        // Mode 3 converts a single TextParcel into RecognizedText.
        assertEquals("all", ((RecognizedText) new FlagFactory(3).apply(new TextParcel("all"))).text);
    }

    @Test
    public void selectModulePrefersRemoteThenLocal() {
        // Each row is {remote, local, expected selected}: remote 3 gives 1, remote 0 with local 2
        // gives -1, and both 0 give 0.
        int[][] cases = {{3, 5, 1}, {0, 2, -1}, {0, 0, 0}};
        for (int[] c : cases) {
            // A null context is passed; the stubbed version lookups ignore it.
            ModuleSelection selection = FlagFactory.testLongFlag.selectModule(null, "m", new ModuleVersions() {
                @Override
                public int getLocalVersion(Context context, String moduleId) {
                    return c[1];
                }

                @Override
                public int getRemoteVersion(Context context, String moduleId, boolean forceStaging) {
                    return c[0];
                }
            });
            assertEquals(c[2], selection.selected);
            assertEquals(c[0], selection.remoteVersion);
            // The local version is only asked for when no remote one is there.
            assertEquals(c[0] == 0 ? c[1] : 0, selection.localVersion);
        }
    }

    @Test
    public void configConstructorSetsTargetClassAndName() {
        MutableConfig config = new MutableConfig();
        // The constructor writes the missing target class and a generated name into the config it
        // receives.
        new FlagFactory(config);
        assertSame(TargetUseCase.class, config.retrieveOption(TargetOptions.TARGET_CLASS, null));
        String name = (String) config.retrieveOption(TargetOptions.TARGET_NAME, null);
        // The generated name is the class name, a hyphen and a 36-character suffix of hex digits
        // and hyphens.
        assertTrue(name.matches("camera\\.TargetUseCase-[0-9a-f-]{36}"));

        MutableConfig named = new MutableConfig();
        named.insertOption(TargetOptions.TARGET_CLASS, TargetUseCase.class);
        named.insertOption(TargetOptions.TARGET_NAME, "kept");
        // An existing name is left as it is.
        new FlagFactory(named);
        assertEquals("kept", named.retrieveOption(TargetOptions.TARGET_NAME, null));

        MutableConfig wrong = new MutableConfig();
        // A target class other than TargetUseCase is rejected, and the message ends with that
        // class's toString.
        wrong.insertOption(TargetOptions.TARGET_CLASS, String.class);
        try {
            new FlagFactory(wrong);
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().startsWith("Invalid target class configuration for "));
            assertTrue(expected.getMessage().endsWith(": class java.lang.String"));
        }
    }

    @Test
    public void logEventKeyAgreementAndRegistry() throws Exception {
        // With the tag not loggable at DEBUG, logEvent writes nothing.
        FlagFactory.testLongFlag.logEvent(new Bundle());
        assertEquals(0, ShadowLog.getLogsForTag("FirebaseCrashlytics").size());
        ShadowLog.setLoggable("FirebaseCrashlytics", Log.DEBUG);
        FlagFactory.testLongFlag.logEvent(new Bundle());
        assertEquals("Skipping logging Crashlytics event to Firebase, no Firebase Analytics",
                ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).msg);

        // A null provider gives an agreement from the default provider; passing a provider gives
        // one from that same provider.
        KeyAgreement agreement = (KeyAgreement) FlagFactory.testLongFlag.getInstance("DH", null);
        assertEquals("DH", agreement.getAlgorithm());
        Provider provider = agreement.getProvider();
        assertSame(provider, ((KeyAgreement) FlagFactory.testLongFlag.getInstance("DH", provider)).getProvider());
        // get() returns the registry singleton itself.
        assertSame(registry.Registry.getInstance(), FlagFactory.testLongFlag.get());
    }
}
