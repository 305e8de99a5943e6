/*
 * Base for Robolectric tests that start MainActivity fresh before each test and drive the thermal
 * printer plugin the way Dart would, by sending MethodCalls on the "com.lanvotor.thermal/usb"
 * channel through the engine's messenger. send builds the argument map and returns a two-slot
 * reply array that the callback fills, and await runs the paused main looper until that array is
 * marked answered, so call is send followed by await. TcpPrinter is a loopback TCP server that
 * records every byte it receives, for tests that aim the plugin at a Wi-Fi printer.
 */
package app.lanvotor;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.selrovex.mobile.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import usbprinter.UsbPrinterManager;

/** Launches the app and talks to the plugin on its channel, as the Dart side does. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginCalls {
    /**
     * The activity for the current test; its Flutter engine's Dart executor is the messenger that
     * call and send use.
     */
    protected MainActivity activity;
    /**
     * Opened in private mode (0) on the same name the plugin's settings live under, so tests can
     * read or seed stored configuration.
     */
    protected SharedPreferences prefs;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void launch() {
        // The manager is a process-wide singleton; each test is a fresh app process.
        UsbPrinterManager.instance = null;
        // setup() drives the activity through create, start and resume, so its Flutter engine
        // exists before the first call.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Recreated for every test along with the activity.
        prefs = activity.getSharedPreferences("lanvotor_thermal_config", 0);
    }

    /**
     * Blocks until the reply arrives and returns the success value, or the error or notImplemented
     * string that the callback stores in its place.
     */
    protected Object call(String method, Object... namedArgs) {
        return await(send(activity.getFlutterEngine().getDartExecutor(), method, namedArgs));
    }

    /**
     * Returns without waiting, so a test can act while the call is still pending and await it
     * later.
     */
    protected Object[] send(String method, Object... namedArgs) {
        return send(activity.getFlutterEngine().getDartExecutor(), method, namedArgs);
    }

    /** The reply lands in [0]: the success value, "error CODE message" or "notImplemented". */
    public static Object[] send(BinaryMessenger messenger, String method, Object... namedArgs) {
        Map<String, Object> arguments = new HashMap<>();
        // namedArgs must alternate a String name and its value: ("type", "wifi", "wifiPort", 9100)
        // gives {type=wifi, wifiPort=9100}. An odd count throws at namedArgs[i + 1], and a
        // repeated name keeps its last value.
        for (int i = 0; i < namedArgs.length; i += 2) {
            arguments.put((String) namedArgs[i], namedArgs[i + 1]);
        }
        // Slot 1 is a separate answered flag, because a success value can itself be null.
        Object[] reply = new Object[2];
        messenger.send("com.lanvotor.thermal/usb", new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
                reply[1] = true;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // Errors are folded into one success string so callers compare a single value;
                // errorDetails is dropped.
                success("error " + errorCode + " " + errorMessage);
            }

            @Override
            public void notImplemented() {
                success("notImplemented");
            }
        });
        return reply;
    }

    /** Runs the main looper until the reply comes, as the engine's UI thread would. */
    public static Object await(Object[] reply) {
        // Wall-clock cap of 60 seconds, so a call that never replies fails the test instead of
        // hanging it.
        long deadline = System.currentTimeMillis() + 60_000;
        while (reply[1] == null && System.currentTimeMillis() < deadline) {
            // Robolectric pauses the main looper, so replies posted to it run only when it is
            // idled; the 5 ms sleep lets worker threads make progress between passes.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (reply[1] == null) {
            throw new AssertionError("no reply");
        }
        return reply[0];
    }

    /** A Wi-Fi printer on this machine: keeps what each connection sends; answers probes if asked. */
    static final class TcpPrinter extends Thread {
        /**
         * Bound to port 0 so the system picks a free port, which tests read back with port().
         */
        final ServerSocket server;
        /**
         * Locked on itself because the server thread writes to it while the test thread reads it
         * through text().
         */
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        final boolean answers;

        TcpPrinter(boolean answers) throws Exception {
            this.server = new ServerSocket(0);
            this.answers = answers;
            // Daemon, so the thread blocked in accept never keeps the JVM alive after the tests
            // finish.
            setDaemon(true);
            start();
        }

        int port() {
            return server.getLocalPort();
        }

        @Override
        public void run() {
            try {
                while (true) {
                    // Connections are served one after another, and every connection appends to
                    // the same buffer, so text() shows all jobs in the order they arrived.
                    try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                        byte[] buffer = new byte[8192];
                        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                            synchronized (received) {
                                received.write(buffer, 0, n);
                            }
                            // When answering, one zero byte goes back for each chunk read, so a
                            // sender that waits for a response gets one.
                            if (answers) {
                                socket.getOutputStream().write(0);
                            }
                        }
                    }
                }
            } catch (Exception closed) {
                // The test is over.
            }
        }

        String text() {
            synchronized (received) {
                // ISO-8859-1 maps each byte to exactly one char, so string offsets equal byte
                // offsets and binary raster data survives intact.
                return new String(received.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
            }
        }
    }
}
