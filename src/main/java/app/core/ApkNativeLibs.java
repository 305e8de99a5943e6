/*
 * Finds the app's native libraries inside its installed APKs, reads measurement flags chosen by an
 * integer kind, starts a daemon cleaner thread for the component framework, and shortens long
 * stack traces. getApkPaths lists the base APK first and then any split APKs, and both
 * findNativeLibrary and listAbis scan the APKs in that order. The ten static constants get kinds 0
 * to 9 in the static initializer, and getValue switches on that kind, so any kind outside 0 to 8
 * goes to the default branch. The camera constructor always sets kind 13.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.hardware.camera2.CameraCharacteristics;

import com.google.android.gms.internal.measurement.AttributionFlagsHolder;
import com.google.android.gms.internal.measurement.AttributionFlagRegistry;
import com.google.android.gms.internal.measurement.NativeLibsKindEightFlagsHolder;
import com.google.android.gms.internal.measurement.NativeLibsKindEightFlagsImpl;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ApkNativeLibs implements ValueSupplier, stacktrace.StackTrimmer, components.ProviderFactory {
    public static final ApkNativeLibs MAX_IDS;
    public static final ApkNativeLibs MAX_BUNDLES;
    public static final ApkNativeLibs ENGAGEMENT_INTERVAL;
    public static final ApkNativeLibs QUEUE_TIME;
    public static final ApkNativeLibs NOTIFY_TRIGGER_URIS;
    public static final ApkNativeLibs BOOLEAN_FLAG_FIVE;
    public static final ApkNativeLibs BOOLEAN_FLAG_SIX;
    public static final ApkNativeLibs CLIENT2_FLAG;
    public static final ApkNativeLibs BOOLEAN_FLAG_EIGHT;
    public static final ApkNativeLibs DEFAULT_FLAG;
    /**
     * Read only by getValue; create, trimStackTrace and the static helpers ignore it.
     */
    public final int kind;

    public ApkNativeLibs(int kind) {
        this.kind = kind;
    }

    /**
     * Returns the request-line name for each constant; a constant not listed here throws
     * NoWhenBranchMatchedException.
     */
    public static final String methodName(http.HttpMethod method) {
        // Switching on a null method throws NullPointerException before any case is tested.
        switch (method) {
            case CONNECT:
                return "CONNECT";
            case DELETE:
                return "DELETE";
            case GET:
                return "GET";
            case HEAD:
                return "HEAD";
            case OPTIONS:
                return "OPTIONS";
            case PATCH:
                return "PATCH";
            case POST:
                return "POST";
            case PUT:
                return "PUT";
            case TRACE:
                return "TRACE";
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * IOException from close is discarded, so callers in cleanup paths need no try block of their
     * own; runtime exceptions from close still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns a handle holding the open ZipFile and the first matching entry, and the caller then
     * owns that ZipFile and has to close it. APKs are tried in getApkPaths order, and inside each
     * APK the abis are tried in array order, so the earliest listed ABI wins. If every open of an
     * APK fails, apkFile stays null and that APK is skipped. Returns null when no APK holds
     * lib/<abi>/<libraryName> for any listed abi.
     */
    public static support.NativeLibHandle findNativeLibrary(Context context, String[] abis, String libraryName, logging.ErrorLogger errorLogger) {
        String[] apkPaths = getApkPaths(context);
        int pathCount = apkPaths.length;

        for(int pathIndex = 0; pathIndex < pathCount; ++pathIndex) {
            String apkPath = apkPaths[pathIndex];
            ZipFile apkFile = null;

            // 打开 APK 最多尝试 5 次
            for(int attempt = 0; attempt < 5; ++attempt) {
                try {
                    apkFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
                } catch (IOException e) {
                    continue;
                }
                break;
            }

            if (apkFile != null) {
                for(int retry = 0; retry < 5; ++retry) {
                    int abiCount = abis.length;

                    for(int abiIndex = 0; abiIndex < abiCount; ++abiIndex) {
                        String abi = abis[abiIndex];
                        char separator = File.separatorChar;
                        // With '/' as the separator, abi "arm64-v8a" and "libfoo.so" give
                        // "lib/arm64-v8a/libfoo.so", the form the entry lookup needs.
                        String entryName = "lib" + separator + abi + separator + libraryName;
                        errorLogger.log("Looking for %s in APK %s...", entryName, apkPath);
                        ZipEntry entry = apkFile.getEntry(entryName);
                        if (entry != null) {
                            support.NativeLibHandle handle = new support.NativeLibHandle();
                            handle.file = apkFile;
                            handle.entry = entry;
                            // The archive is left open here because the returned handle still
                            // reads from it.
                            return handle;
                        }
                    }
                }

                try {
                    // Reached only when no abi matched, so each unused archive is closed before
                    // the next APK is tried, and a close failure is ignored.
                    apkFile.close();
                } catch (IOException e) {
                }
            }
        }

        return null;
    }

    /**
     * Collects every distinct ABI directory under lib/ that holds libraryName, across all APKs.
     * The set drops duplicates found in several APKs, and the result order follows HashSet
     * iteration, not archive order. An APK that cannot be opened is skipped, and an empty array is
     * returned when nothing matches.
     */
    public static String[] listAbis(Context context, String libraryName) {
        char separator = File.separatorChar;
        // libraryName is quoted, so it matches only literally. The group captures one path
        // segment, so "lib/x86_64/libfoo.so" yields "x86_64".
        Pattern pattern = Pattern.compile("lib" + separator + "([^\\" + separator + "]*)" + separator + Pattern.quote(libraryName));
        HashSet abis = new HashSet();
        String[] apkPaths = getApkPaths(context);
        int pathCount = apkPaths.length;

        for(int pathIndex = 0; pathIndex < pathCount; ++pathIndex) {
            String apkPath = apkPaths[pathIndex];
            ZipFile zipFile = null;

            try {
                zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
            } catch (IOException e) {
                continue;
            }
            Enumeration entries = zipFile.entries();

            while(entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry)entries.nextElement();
                Matcher matcher = pattern.matcher(entry.getName());
                if (matcher.matches()) {
                    // matches() needs the whole entry name to fit, so a deeper path such as
                    // lib/x86/sub/libfoo.so is rejected, while lib/x86/libfoo.so adds "x86".
                    abis.add(matcher.group(1));
                }
            }
            closeQuietly(zipFile);
        }

        return (String[]) abis.toArray(new String[abis.size()]);
    }

    /**
     * For two splits the result has length 3: sourceDir, split 0 and split 1. A null or empty
     * split array yields only the base path.
     */
    public static String[] getApkPaths(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String[] splitSourceDirs = appInfo.splitSourceDirs;
        if (splitSourceDirs != null && splitSourceDirs.length != 0) {
            String[] paths = new String[splitSourceDirs.length + 1];
            paths[0] = appInfo.sourceDir;
            System.arraycopy(splitSourceDirs, 0, paths, 1, splitSourceDirs.length);
            return paths;
        } else {
            return new String[]{appInfo.sourceDir};
        }
    }

    /**
     * kind 13 has no case of its own in getValue, so instances built here use its default branch.
     * The null check guards the unboxing when the metadata has no hardware level.
     */
    public ApkNativeLibs(support.AppSettings appInfo, cameradata.CharacteristicsReader cameraMetadata, timing.Clock clock, tasks.TaskRunner taskRunner, tasks.EventBus eventBus) {
        this.kind = 13;
        Integer hardwareLevel = (Integer) cameraMetadata.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (hardwareLevel != null) {
            hardwareLevel.intValue();
        }

        new adapters.ClockAdapter(clock);
        dispatch.Dispatcher.dispatch(new jobs.CharacteristicsTask(cameraMetadata, 14));
    }

    /**
     * Every branch except the default reads MeasurementFlags.flags first. Every branch calls its
     * holder's supplier before it reads the flag. Kinds 0 and 1 narrow a Long to int, so a value
     * beyond int range would wrap. Kinds 2 and 3 return Long, and kinds 4 to 8 return Boolean.
     */
    @Override
    public Object getValue() {
        switch(this.kind) {
            case 0: {
                List flags = MeasurementFlags.flags;
                com.google.android.gms.internal.measurement.ServiceFlagsHolder.SUPPLIER.get();
                return (int) ((Long) com.google.android.gms.internal.measurement.ServiceFlagRegistry.REGISTRY.longFlag(50L,
                        "measurement.experiment.max_ids", 21).get()).longValue();
            }
            case 1: {
                List flags = MeasurementFlags.flags;
                com.google.android.gms.internal.measurement.ServiceFlagsHolder.SUPPLIER.get();
                return (int) ((Long) com.google.android.gms.internal.measurement.ServiceFlagRegistry.REGISTRY.longFlag(100L,
                        "measurement.upload.max_bundles", 67).get()).longValue();
            }
            case 2: {
                List flags = MeasurementFlags.flags;
                com.google.android.gms.internal.measurement.ServiceFlagsHolder.SUPPLIER.get();
                return (Long) com.google.android.gms.internal.measurement.ServiceFlagRegistry.REGISTRY.longFlag(3600000L,
                        "measurement.session.engagement_interval", 12).get();
            }
            case 3: {
                List flags = MeasurementFlags.flags;
                com.google.android.gms.internal.measurement.ServiceFlagsHolder.SUPPLIER.get();
                return (Long) com.google.android.gms.internal.measurement.ServiceFlagRegistry.REGISTRY.longFlag(864000000L,
                        "measurement.rb.attribution.max_queue_time", 57).get();
            }
            case 4: {
                List flags = MeasurementFlags.flags;
                com.google.android.gms.internal.measurement.ServiceFlagsHolder.SUPPLIER.get();
                return (Boolean) com.google.android.gms.internal.measurement.ServiceFlagRegistry.REGISTRY.booleanFlag(31,
                        "measurement.config.notify_trigger_uris_on_backgrounded", true).get();
            }
            case 5: {
                List flags = MeasurementFlags.flags;
                com.google.android.gms.internal.measurement.BooleanPairFlagsHolder.INSTANCE.supplier.get();
                return (Boolean) com.google.android.gms.internal.measurement.BooleanPairFlagsImpl.FIRST.get();
            }
            case 6: {
                List flags = MeasurementFlags.flags;
                com.google.android.gms.internal.measurement.NativeLibsKindSixFlagsHolder.INSTANCE.supplier.get();
                return (Boolean) com.google.android.gms.internal.measurement.NativeLibsKindSixFlagsImpl.ENABLED.get();
            }
            case 7: {
                List flags = MeasurementFlags.flags;
                AttributionFlagsHolder.SUPPLIER.get();
                return (Boolean) AttributionFlagRegistry.REGISTRY.booleanFlag(1, "measurement.rb.attribution.client2", true).get();
            }
            case 8: {
                List flags = MeasurementFlags.flags;
                NativeLibsKindEightFlagsHolder.INSTANCE.supplier.get();
                return (Boolean) NativeLibsKindEightFlagsImpl.ENABLED.get();
            }
            // Kind 9 from DEFAULT_FLAG and kind 13 from the camera constructor both land here, and
            // the flag value is unwrapped and boxed again as a new Boolean.
            default: {
                com.google.android.gms.internal.measurement.NativeLibsDefaultFlagsHolder.INSTANCE.supplier.get();
                boolean booleanValue = (Boolean) com.google.android.gms.internal.measurement.NativeLibsDefaultFlagsImpl.ENABLED.get();
                return new Boolean(booleanValue);
            }
        }
    }

    @Override
    public Object create(components.ProviderContext context) {
        cleanup.ResourceCleaner resourceCleaner = new cleanup.ResourceCleaner();
        cleanup.CleanupTask cleanupAction = new cleanup.CleanupTask(2);
        ReferenceQueue queue = resourceCleaner.queue;
        Set refs = resourceCleaner.refs;
        refs.add(
                new cleanup.CleanerRef(resourceCleaner, queue, refs, cleanupAction));
        Thread thread = new Thread(new cleanup.CleanupRunnable(queue, refs, 17), "MlKitCleaner");
        // This has to come before start(), because Thread.setDaemon throws
        // IllegalThreadStateException on a started thread; as a daemon, the thread does not keep
        // the process alive.
        thread.setDaemon(true);
        thread.start();
        return resourceCleaner;
    }

    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] elements) {
        if (elements.length <= 1024) {
            return elements;
        } else {
            // 只保留前 512 和后 512 个栈帧
            StackTraceElement[] newElements = new StackTraceElement[1024];
            System.arraycopy(elements, 0, newElements, 0, 512);
            // The source offset length - 512 is always at least 513, because this branch needs
            // more than 1024 elements.
            System.arraycopy(elements, elements.length - 512, newElements, 512, 512);
            return newElements;
        }
    }

    static {
        // Kinds 0 to 9 follow declaration order; kind 9 uses getValue's default branch.
        MAX_IDS = new ApkNativeLibs(0);
        MAX_BUNDLES = new ApkNativeLibs(1);
        ENGAGEMENT_INTERVAL = new ApkNativeLibs(2);
        QUEUE_TIME = new ApkNativeLibs(3);
        NOTIFY_TRIGGER_URIS = new ApkNativeLibs(4);
        BOOLEAN_FLAG_FIVE = new ApkNativeLibs(5);
        BOOLEAN_FLAG_SIX = new ApkNativeLibs(6);
        CLIENT2_FLAG = new ApkNativeLibs(7);
        BOOLEAN_FLAG_EIGHT = new ApkNativeLibs(8);
        DEFAULT_FLAG = new ApkNativeLibs(9);
    }
}
