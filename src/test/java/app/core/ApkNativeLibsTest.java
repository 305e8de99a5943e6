/*
 * Robolectric tests for the static and instance roles of ApkNativeLibs. The native library search
 * runs over small zip files that are built in a temporary folder and set as the application's base
 * and split APKs. The other tests cover the helpers, the stack trace trim, the cleaner that create
 * starts, and the camera constructor.
 */
package app.core;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.hardware.camera2.CameraCharacteristics;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApkNativeLibsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a zip with one one-byte entry for each given name and returns its path; the lookups
     * depend only on the entry names.
     */
    private String apk(String name, String... entries) throws IOException {
        File file = folder.newFile(name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(1);
                zip.closeEntry();
            }
        }
        return file.getPath();
    }

    @Test
    public void findsNativeLibrariesInBaseThenSplits() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationInfo info = context.getApplicationInfo();
        String base = apk("base.apk", "lib/x86/libfoo.so");
        String split = apk("split.apk", "lib/arm64-v8a/libfoo.so", "lib/arm64-v8a/libbar.so");
        info.sourceDir = base;
        info.splitSourceDirs = null;
        assertArrayEquals(new String[]{base}, ApkNativeLibs.getApkPaths(context));
        // The second split path names a file that is never created; the mips search below goes
        // past it and still answers null instead of throwing.
        info.splitSourceDirs = new String[]{split, folder.getRoot() + "/missing.apk"};

        List<String> logged = new ArrayList<>();
        // APKs form the outer loop and ABIs the inner one, so every ABI is tried in base before
        // any split. The x86 copy in base therefore wins over the preferred arm64-v8a copy in the
        // split, and the first probe logged is arm64-v8a in base.
        support.NativeLibHandle handle = ApkNativeLibs.findNativeLibrary(context, new String[]{"arm64-v8a", "x86"},
                "libfoo.so", (format, args) -> logged.add(String.format(format, args)));
        assertEquals(base, handle.file.getName());
        assertEquals("lib/x86/libfoo.so", handle.entry.getName());
        assertEquals("Looking for lib/arm64-v8a/libfoo.so in APK " + base + "...", logged.get(0));
        handle = ApkNativeLibs.findNativeLibrary(context, new String[]{"arm64-v8a"}, "libbar.so", (f, a) -> { });
        assertEquals(split, handle.file.getName());
        assertNull(ApkNativeLibs.findNativeLibrary(context, new String[]{"mips"}, "libfoo.so", (f, a) -> { }));
        // listAbis gathers the ABI folders that hold the library across base and splits; their
        // order is not checked.
        assertEquals(new HashSet<>(Arrays.asList("x86", "arm64-v8a")),
                new HashSet<>(Arrays.asList(ApkNativeLibs.listAbis(context, "libfoo.so"))));
    }

    @Test
    public void helpersCloseNameAndTrim() {
        // A null closeable is ignored and an IOException from close is swallowed, but an unchecked
        // exception reaches the caller.
        ApkNativeLibs.closeQuietly(null);
        ApkNativeLibs.closeQuietly(() -> {
            throw new IOException("swallowed");
        });
        try {
            ApkNativeLibs.closeQuietly(() -> {
                throw new IllegalStateException("kept");
            });
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("kept", expected.getMessage());
        }
        for (http.HttpMethod method : http.HttpMethod.values()) {
            assertEquals(method.name(), ApkNativeLibs.methodName(method));
        }
        StackTraceElement[] frames = new StackTraceElement[3000];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new StackTraceElement("C", "m" + i, "F", i);
        }
        StackTraceElement[] short1024 = Arrays.copyOf(frames, 1024);
        // An array at the 1024 limit comes back as the same instance.
        assertSame(short1024, ApkNativeLibs.MAX_IDS.trimStackTrace(short1024));
        // Over the limit the first 512 and the last 512 frames are kept: 3000 - 512 = 2488, so
        // trimmed[512] is frames[2488] and trimmed[1023] is frames[2999].
        StackTraceElement[] trimmed = ApkNativeLibs.MAX_IDS.trimStackTrace(frames);
        assertEquals(1024, trimmed.length);
        assertSame(frames[511], trimmed[511]);
        assertSame(frames[2488], trimmed[512]);
        assertSame(frames[2999], trimmed[1023]);
    }

    @Test
    public void createStartsDaemonCleanerThatDrainsTheQueue() throws Exception {
        // create answers a ResourceCleaner that already holds one reference, and it starts a live
        // daemon worker thread, which the loop below finds by its name.
        cleanup.ResourceCleaner cleaner = (cleanup.ResourceCleaner) ApkNativeLibs.MAX_IDS.create(null);
        assertEquals(1, cleaner.refs.size());
        Thread thread = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("MlKitCleaner") && t.isAlive()) {
                thread = t;
            }
        }
        assertTrue(thread.isDaemon());
        CountDownLatch cleaned = new CountDownLatch(1);
        cleanup.CleanerRef ref = new cleanup.CleanerRef(new Object(), cleaner.queue, cleaner.refs, cleaned::countDown);
        cleaner.refs.add(ref);
        // Enqueuing the reference directly hands it to the worker, which must run its action and
        // drop it from refs within five seconds.
        ref.enqueue();
        assertTrue(cleaned.await(5, TimeUnit.SECONDS));
        assertFalse(cleaner.refs.contains(ref));
    }

    @Test
    public void cameraConstructorReadsHardwareLevelAndDispatchesTask() {
        List<Object> keys = new ArrayList<>();
        cameradata.CharacteristicsReader reader = key -> {
            keys.add(key);
            return 1;
        };
        // This constructor asks the reader only for the supported hardware level and dispatches a
        // kind 14 CharacteristicsTask holding the reader, which is read here as the latest entry
        // of the shared list.
        ApkNativeLibs camera = new ApkNativeLibs(null, reader, null, null, null);
        assertEquals(Arrays.asList(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL), keys);
        List<Runnable> dispatched = dispatch.Dispatcher.dispatched;
        jobs.CharacteristicsTask task = (jobs.CharacteristicsTask) dispatched.get(dispatched.size() - 1);
        assertSame(reader, task.reader);
        assertEquals(14, task.kind);
        assertEquals(Boolean.FALSE, camera.getValue());
    }
}
