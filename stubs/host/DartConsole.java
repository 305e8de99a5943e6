// Stand-in for the app's Dart side (the Flutter engine is not served): launches MainActivity under
// Robolectric, sends one channel call a line from standard input as `<method> <JSON arguments>` and
// prints the reply. A JSON string "@path" stands for the bytes of that file. Lines starting with `#`
// set up the phone's stand-in devices:
//   # usb <vendorId> <productId> <name> <file>   plug in a USB printer; its bulk OUT bytes go to <file>
//   # bt <address> <name> <file>                 pair a Bluetooth printer; its socket bytes go to <file>
//   # grant <permission>... | usb               grant runtime permissions, or say yes to USB access
package host;

import android.os.Looper;

import com.selrovex.mobile.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {ShadowPdfRenderer.class, ShadowPdfRendererPage.class, ShadowPrinterUsbManager.class, ShadowPrinterUsbDevice.class,
        ShadowPrinterUsbConnection.class, ShadowPrinterBluetoothDevice.class, ShadowPrinterBluetoothSocket.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DartConsole {
    static final String CHANNEL = "com.lanvotor.thermal/usb";

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("java.awt.headless", "true");
        org.junit.runner.Result result = new JUnitCore().run(Request.method(DartConsole.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BinaryMessenger messenger = activity.getFlutterEngine().getDartExecutor();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        List<String[]> replies = new ArrayList<>();
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.startsWith("#")) {
                String[] words = line.substring(1).trim().split("\\s+");
                if (words[0].equals("usb")) {
                    PhoneDevices.attachUsbPrinter(activity, Integer.parseInt(words[1]), Integer.parseInt(words[2]), words[3], new File(words[4]));
                } else if (words[0].equals("bt")) {
                    PhoneDevices.pairBluetoothPrinter(activity, words[1], words[2], new File(words[3]));
                } else if (words[0].equals("grant")) {
                    PhoneDevices.grant(activity, java.util.Arrays.copyOfRange(words, 1, words.length));
                }
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            } else if (!line.isEmpty()) {
                int space = line.indexOf(' ');
                String method = space < 0 ? line : line.substring(0, space);
                Object arguments = space < 0 ? null : fromJson(new JSONTokener(line.substring(space + 1)).nextValue());
                replies.add(call(messenger, new MethodCall(method, arguments)));
            }
            printReplies(replies, activity, true);
        }
        printReplies(replies, activity, false);
    }

    /**
     * Runs the main looper and prints the replies in call order, for at most a minute. While the
     * phone shows a permission dialog, the next input line may answer it, so the wait stops there.
     */
    static void printReplies(List<String[]> replies, MainActivity activity, boolean stopAtDialog) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!replies.isEmpty()) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Unlike Dart, where each call's future completes on its own, replies print in call
            // order. An unanswered call holds back the later ones until its minute runs out.
            while (!replies.isEmpty() && replies.get(0)[0] != null) {
                System.out.println(replies.remove(0)[0]);
            }
            if (replies.isEmpty() || (stopAtDialog && PhoneDevices.dialogShown(activity))) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // Dart would wait for ever here. This call is dropped with this line, and later
                // replies may still print.
                System.out.println("error TIMEOUT no reply");
                replies.remove(0);
                deadline = System.currentTimeMillis() + 60_000;
            }
            Thread.sleep(5);
        }
    }

    /** Sends one call; its reply is filled in when the plugin answers. */
    static String[] call(BinaryMessenger messenger, MethodCall call) {
        String[] reply = new String[1];
        messenger.send(CHANNEL, call, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // A byte[] result prints as its Java identity string, not as the bytes Dart would
                // see.
                reply[0] = "success " + (result instanceof Map || result instanceof List ? JSONObject.wrap(result) : result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply[0] = "error " + errorCode + " " + errorMessage;
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        return reply;
    }

    /** JSON as Dart's codec delivers it: maps, lists, Integer or Double, and "@path" as file bytes. */
    static Object fromJson(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(fromJson(((JSONArray) value).get(i)));
            }
            return list;
        }
        if (value instanceof String && ((String) value).startsWith("@")) {
            return Files.readAllBytes(Paths.get(((String) value).substring(1)));
        }
        return value == JSONObject.NULL ? null : value;
    }
}
