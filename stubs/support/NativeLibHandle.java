// Stand-in for ReLinker's zip entry holder (served only as an Android aar, and private there): an
// APK opened as a zip file and the native library's entry in it.
package support;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class NativeLibHandle {
    public ZipFile file;
    public ZipEntry entry;
}
