package app.receipt;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.EditTextPreference;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.e4_2;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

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
        MessageDigest digest = (MessageDigest) ReceiptPrinter.testStringFlag.getInstance("SHA-256", null);
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                String.format("%064x", new BigInteger(1, digest.digest("abc".getBytes(StandardCharsets.US_ASCII)))));
        assertSame(digest.getProvider(),
                ((MessageDigest) ReceiptPrinter.testStringFlag.getInstance("SHA-256", digest.getProvider())).getProvider());

        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Not set", ReceiptPrinter.testStringFlag.e(new EditTextPreference(context)).toString());
        EditTextPreference filled = new EditTextPreference(context);
        org.robolectric.util.ReflectionHelpers.setField(filled, "text", "Counter 2");
        assertEquals("Counter 2", ReceiptPrinter.testStringFlag.e(filled).toString());
        assertEquals("x", ReceiptPrinter.testStringFlag.f(new e4_2("x")));
        UsbPrinterManager manager = ReceiptPrinter.testStringFlag.getInstance(context);
        assertSame(UsbPrinterManager.Companion.getInstance(context), manager);
    }

    @Test
    public void bundleFilterAndComponentFactory() {
        Bundle plain = new Bundle();
        plain.putString("k", "v");
        Bundle messenger = new Bundle();
        messenger.putString("google.messenger", "m");
        assertSame(plain, ReceiptPrinter.messengerBundleFilter.k(plain).getResult());
        assertNull(ReceiptPrinter.messengerBundleFilter.k(messenger).getResult());
        assertNull(ReceiptPrinter.messengerBundleFilter.k(null).getResult());
        assertSame(Boolean.TRUE, ReceiptPrinter.trueResultContinuation.k(messenger).getResult());

        Map<Class<?>, Object> parts = new HashMap<>();
        for (Object part : new Object[]{new B4.e_2(), new v4.d_2(), new v4.g_2(), new G4.k()}) {
            parts.put(part.getClass(), part);
        }
        B4.c_2 recognizer = (B4.c_2) new ReceiptPrinter(2).c(parts::get);
        assertSame(parts.get(B4.e_2.class), recognizer.first);
        assertSame(parts.get(v4.d_2.class), recognizer.second);
        assertSame(parts.get(v4.g_2.class), recognizer.third);
        G4.j_2 other = (G4.j_2) ReceiptPrinter.testStringFlag.c(parts::get);
        assertSame(parts.get(G4.k.class), other.first);
        assertSame(parts.get(v4.d_2.class), other.second);
    }
}
