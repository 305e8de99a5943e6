// Stand-in for an RFCOMM socket to a stand-in Bluetooth printer: connecting fails unless a printer
// answers at that address, and what the app writes is appended to the printer's file.
package host;

import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

@Implements(BluetoothSocket.class)
public class ShadowPrinterBluetoothSocket extends ShadowBluetoothSocket {
    File sink;
    private OutputStream out;

    @Implementation
    protected void connect() throws IOException {
        if (sink == null) {
            throw new IOException("read failed, socket might closed or timeout");
        }
        super.connect();
    }

    /**
     * A file failure throws UncheckedIOException, not the IOException the platform method
     * declares.
     */
    @Implementation
    protected OutputStream getOutputStream() {
        try {
            if (out == null) {
                out = new FileOutputStream(sink, true);
            }
            return out;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Implementation
    protected void close() throws IOException {
        if (out != null) {
            out.close();
        }
        super.close();
    }
}
