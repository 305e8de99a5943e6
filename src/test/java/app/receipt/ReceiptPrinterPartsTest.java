/*
 * Exercises ReceiptPrinter's static instances testStringFlag, messengerBundleFilter and
 * trueResultContinuation, and an instance built with 2, each through the interface its caller
 * uses. Those uses are a MessageDigest lookup, a preference summary, a name getter, a manager
 * lookup, task continuations, and a component factory fed from a class-to-object map.
 */
package app.receipt;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.EditTextPreference;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import mlkit.components.ExtraBase;
import mlkit.components.SharedBase;
import mlkit.components.ThreePartBase;
import mlkit.components.ThreePartComponent;
import mlkit.components.TwoPartBase;
import mlkit.components.TwoPartComponent;

import text.NamedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import usbprinter.UsbPrinterManager;

/** ReceiptPrinter's parts that serve the libraries: digest, summary, bundle filter, components. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPrinterPartsTest {
    @Test
    public void digestSummaryNameAndManager() throws Exception {
        // A null provider gives the default SHA-256 digest.
        MessageDigest digest = (MessageDigest) ReceiptPrinter.testStringFlag.getInstance("SHA-256", null);
        // %064x pads the digest of "abc" to 64 hex digits, so leading zeros are not lost.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                String.format("%064x", new BigInteger(1, digest.digest("abc".getBytes(StandardCharsets.US_ASCII)))));
        assertSame(digest.getProvider(),
                ((MessageDigest) ReceiptPrinter.testStringFlag.getInstance("SHA-256", digest.getProvider())).getProvider());

        Context context = RuntimeEnvironment.getApplication();
        // A preference with no text summarizes as "Not set".
        assertEquals("Not set", ReceiptPrinter.testStringFlag.provideSummary(new EditTextPreference(context)).toString());
        EditTextPreference filled = new EditTextPreference(context);
        // Sets the text field directly by reflection, without going through preference storage.
        org.robolectric.util.ReflectionHelpers.setField(filled, "text", "Counter 2");
        assertEquals("Counter 2", ReceiptPrinter.testStringFlag.provideSummary(filled).toString());
        assertEquals("x", ReceiptPrinter.testStringFlag.nameOf(new NamedValue("x")));
        // The Context lookup returns the same manager as the companion's singleton.
        UsbPrinterManager manager = ReceiptPrinter.testStringFlag.getInstance(context);
        assertSame(UsbPrinterManager.Companion.getInstance(context), manager);
    }

    @Test
    public void bundleFilterAndComponentFactory() {
        Bundle plain = new Bundle();
        plain.putString("k", "v");
        Bundle messenger = new Bundle();
        messenger.putString("google.messenger", "m");
        // A bundle without a "google.messenger" key passes through unchanged; a bundle with it, or
        // null, yields null.
        assertSame(plain, ReceiptPrinter.messengerBundleFilter.then(plain).getResult());
        assertNull(ReceiptPrinter.messengerBundleFilter.then(messenger).getResult());
        assertNull(ReceiptPrinter.messengerBundleFilter.then(null).getResult());
        // This continuation yields TRUE even for the messenger bundle.
        assertSame(Boolean.TRUE, ReceiptPrinter.trueResultContinuation.then(messenger).getResult());

        Map<Class<?>, Object> parts = new HashMap<>();
        // Keyed by each part's class, so parts::get works as a lookup by class.
        for (Object part : new Object[]{new ThreePartBase(), new SharedBase(), new ExtraBase(), new TwoPartBase()}) {
            parts.put(part.getClass(), part);
        }
        // The instance built with 2 assembles three parts, while testStringFlag assembles two;
        // both take the same SharedBase object.
        ThreePartComponent threeParts = (ThreePartComponent) new ReceiptPrinter(2).create(parts::get);
        assertSame(parts.get(ThreePartBase.class), threeParts.first);
        assertSame(parts.get(SharedBase.class), threeParts.second);
        assertSame(parts.get(ExtraBase.class), threeParts.third);
        TwoPartComponent twoParts = (TwoPartComponent) ReceiptPrinter.testStringFlag.create(parts::get);
        assertSame(parts.get(TwoPartBase.class), twoParts.first);
        assertSame(parts.get(SharedBase.class), twoParts.second);
    }
}
