/*
 * The arrays pair each reader kind, given by its index, with the default that kind answers. The
 * second half of each test puts values into the shared FlagSource singleton, so every name written
 * is listed in SET and reset after each test to keep the runs independent of each other.
 */
package app.core;

import static org.junit.Assert.*;

import app.measurement.flags.FlagFactory;
import app.receipt.ReceiptPrinter;
import flagstore.FlagSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every flag reader answers its flag's default, of the right type, and what the flag source holds. */
@RunWith(RobolectricTestRunner.class)
public class FlagReadersTest {
    /**
     * Every flag name the tests write into FlagSource; clear must cover all of them, or a held
     * value carries over into a later test.
     */
    private static final String[] SET = {"measurement.test.double_flag", "measurement.upload.max_batch_size",
            "SupplierDefaultFlags.ENABLED", "measurement.upload.max_bundles", "measurement.rb.attribution.client2", "FactoryKindTwentyFlags.ENABLED",
            "measurement.config.url_scheme", "measurement.upload.max_error_events_per_day",
            "measurement.test.string_flag"};

    @After
    public void clear() {
        for (String name : SET) {
            FlagSource.INSTANCE.put(name, null);
        }
    }

    /**
     * Compares the class as well as the value, so each reader must answer its flag's own boxed
     * type.
     */
    private static void check(Object expected, Object actual) {
        assertEquals(expected, actual);
        assertEquals(expected.getClass(), actual.getClass());
    }

    @Test
    public void flagSupplierAndApkNativeLibsAnswerDefaultsThenHeldValues() {
        // The defaults for kinds 0 to 9; an entry's position is the kind passed to the
        // constructor.
        Object[] supplier = {0.0d, 7200000L, "privacy-sandbox/register-app-conversion", 65536, true, false, 0,
                true, true, false};
        for (int kind = 0; kind < supplier.length; kind++) {
            check(supplier[kind], new FlagSupplier(kind).getValue());
        }
        Object[] apk = {50, 100, 3600000L, 864000000L, true, false, false, true, false, false};
        for (int kind = 0; kind < apk.length; kind++) {
            check(apk[kind], new ApkNativeLibs(kind).getValue());
        }
        // The default branch boxes a fresh Boolean.
        assertNotSame(Boolean.FALSE, FlagSupplier.DEFAULT_BOOLEAN.getValue());
        assertNotSame(Boolean.FALSE, ApkNativeLibs.DEFAULT_FLAG.getValue());

        FlagSource.INSTANCE.put("measurement.test.double_flag", 2.5d);
        // 2^32 + 7 is put as a Long; the int reader keeps the low 32 bits and answers 7.
        FlagSource.INSTANCE.put("measurement.upload.max_batch_size", (1L << 32) + 7);
        FlagSource.INSTANCE.put("SupplierDefaultFlags.ENABLED", true);
        FlagSource.INSTANCE.put("measurement.upload.max_bundles", 250L);
        FlagSource.INSTANCE.put("measurement.rb.attribution.client2", false);
        check(2.5d, FlagSupplier.DOUBLE_VALUE.getValue());
        check(7, FlagSupplier.INT_VALUE.getValue());
        check(true, FlagSupplier.DEFAULT_BOOLEAN.getValue());
        assertNotSame(Boolean.TRUE, FlagSupplier.DEFAULT_BOOLEAN.getValue());
        // The held Long 250 comes back as Integer 250 for this int flag.
        check(250, ApkNativeLibs.MAX_BUNDLES.getValue());
        check(false, ApkNativeLibs.CLIENT2_FLAG.getValue());
        // A value of another type than the flag's is not taken.
        FlagSource.INSTANCE.put("measurement.upload.max_bundles", "250");
        check(100, ApkNativeLibs.MAX_BUNDLES.getValue());
    }

    @Test
    public void flagFactoryAndReceiptPrinterAnswerDefaultsThenHeldValues() {
        // Kinds 20 to 28, then 14 and 29, which take the default branch.
        Object[] factory = {false, "_f,_v,_cmp", 10000, "404,429,503,504", 10, 240000L, 1000L, "https", 200, -1L, -1L};
        for (int i = 0; i < factory.length; i++) {
            // i maps to kind 20+i for the first nine entries, then to 14 at i = 9 and to 29 at i =
            // 10; both of those answer -1L.
            check(factory[i], new FlagFactory(i < 9 ? 20 + i : i == 9 ? 14 : 29).readFlag());
        }
        // booleanFlag's false default is a newly boxed Boolean, not Boolean.FALSE.
        assertNotSame(Boolean.FALSE, FlagFactory.booleanFlag.readFlag());
        // Kinds 21 to 28, then 29 and 9, which take the default branch.
        Object[] printer = {3600000L, 1000, "https://app-measurement.com/s/d", 1800000L, 1000L, 3600000L,
                604800000L, 605000L, "---", "---"};
        for (int i = 0; i < printer.length; i++) {
            // Here i maps to 21+i up to i = 8, which is kind 29, then to kind 9 at i = 9; both of
            // those kinds answer "---".
            check(printer[i], new ReceiptPrinter(i < 9 ? 21 + i : 9).readFlag());
        }

        FlagSource.INSTANCE.put("FactoryKindTwentyFlags.ENABLED", true);
        FlagSource.INSTANCE.put("measurement.config.url_scheme", "http");
        // A held -1L for an int flag reads back as Integer -1, so a negative value is taken like
        // any other.
        FlagSource.INSTANCE.put("measurement.upload.max_error_events_per_day", -1L);
        FlagSource.INSTANCE.put("measurement.test.string_flag", "on");
        check(true, FlagFactory.booleanFlag.readFlag());
        check("http", FlagFactory.urlSchemeFlag.readFlag());
        check(-1, ReceiptPrinter.maxErrorEventsPerDayFlag.readFlag());
        check("on", ReceiptPrinter.testStringFlag.readFlag());
    }
}
