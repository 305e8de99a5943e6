/*
 * End-to-end print tests. Each one builds a PDF with PDFBox, configures a connection through the
 * plugin and calls printPdf, printTestLabel, calibrate or sendRaw. It then inspects the TSPL bytes
 * that reach a loopback TCP printer, a file behind a simulated USB device, or a file behind a
 * paired Bluetooth printer. bitmaps pulls each BITMAP header out of the captured output together
 * with the offset where its raster begins, so tests can slice the raster and check what follows
 * it. pdfErrorReplies walks the plugin's error codes, from missing bytes up to a refused
 * connection.
 */
package app.lanvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import host.PhoneDevices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;

public class PrintingJobsTest extends PluginCalls {
    /**
     * The groups capture x, y, width in bytes and height in dots of a mode-0 BITMAP command; the
     * match ends at the comma just before the raw raster.
     */
    private static final Pattern BITMAP = Pattern.compile("BITMAP (\\d+),(\\d+),(\\d+),(\\d+),0,");

    /** A PDF whose pages carry black bars 20 pt high, 40 pt apart. */
    private static byte[] pdf(float width, float height, int pages) throws Exception {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages; i++) {
                PDPage page = new PDPage(new PDRectangle(width, height));
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    // Bars start 30 pt below the top edge and repeat every 60 pt while y stays
                    // above 0, inset 10 pt on each side; height 113 gives bars at y=83 and y=23. A
                    // pages value of 0 saves a document with no pages.
                    for (float y = height - 30; y > 0; y -= 60) {
                        content.addRect(10, y, width - 20, 20);
                    }
                    content.fill();
                }
            }
            document.save(out);
            return out.toByteArray();
        }
    }

    /**
     * ISO-8859-1 keeps one char per byte, so lengths of the result match byte counts in the sink
     * file.
     */
    private static String text(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    private static String waitFor(TcpPrinter printer, String end) throws Exception {
        // Polls up to 500 times at 10 ms, about 5 s, then returns whatever has arrived, so a
        // timeout shows up as a failed assertion on the text rather than an exception.
        for (int i = 0; i < 500 && !printer.text().endsWith(end); i++) {
            Thread.sleep(10);
        }
        return printer.text();
    }

    private static List<int[]> bitmaps(String sent) {
        List<int[]> found = new ArrayList<>();
        for (Matcher m = BITMAP.matcher(sent); m.find(); ) {
            // Element 4 is m.end(), the offset of the first raster byte.
            found.add(new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)), m.end()});
        }
        return found;
    }

    private static int closedPort() throws Exception {
        // Binds a free port and closes it at once, leaving a port with nothing listening, so
        // connecting to it is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            return closed.getLocalPort();
        }
    }

    @Test
    public void pdfLabelGoesToTheWifiPrinterAsTspl() throws Exception {
        TcpPrinter printer = new TcpPrinter(false);
        call("saveConnectionConfig", "type", "wifi", "wifiIp", "127.0.0.1", "wifiPort", printer.port());
        // The page is 164 x 113 pt; the header asserted next expects a 58 x 40 mm label with a
        // bitmap 54 bytes wide and 297 rows high.
        assertEquals(true, call("printPdf", "pdfBytes", pdf(164, 113, 1), "density", 10, "speed", 4));
        String sent = waitFor(printer, "PRINT 1,1\r\n");
        assertTrue(sent, sent.startsWith("SIZE 58 mm, 40 mm\r\nGAP 2 mm, 0 mm\r\nDIRECTION 1\r\nREFERENCE 0,0\r\nDENSITY 10\r\nSPEED 4\r\n\r\nBITMAP 8,11,54,297,0,"));
        int[] bitmap = bitmaps(sent).get(0);
        // The raster is width in bytes times rows: 54 * 297 = 16038 bytes, and exactly "\r\nPRINT
        // 1,1\r\n" must follow it.
        String data = sent.substring(bitmap[4], bitmap[4] + 54 * 297);
        assertEquals("\r\nPRINT 1,1\r\n", sent.substring(bitmap[4] + 54 * 297));
        // Going by these assertions, zero bytes mark dark dots and 0xFF bytes mark white ones.
        assertTrue("the bars print dark", data.indexOf('\0') >= 0);
        assertTrue("the margins stay white", data.startsWith("\u00ff\u00ff\u00ff\u00ff"));
        // The cache directory must be empty after the job.
        assertEquals(0, activity.getCacheDir().list().length);
    }

    @Test
    public void tallTsplReceiptGoesToTheUsbPrinterInStripsLastFirst() throws Exception {
        // The simulated USB printer writes into this empty file, which the TemporaryFolder rule
        // removes after the test.
        File sink = folder.newFile();
        UsbDevice device = PhoneDevices.attachUsbPrinter(activity, 4611, 22336, "TTP-244", sink);
        // Grants the app access to the device through Robolectric's UsbManager shadow.
        activity.getSystemService(UsbManager.class).grantPermission(device);
        call("saveConnectionConfig", "type", "usb", "protocol", "tspl", "role", "receipt");
        call("savePaperConfig", "widthMm", 80.0, "role", "receipt");
        // A 500 pt page is taller than one strip, so the receipt is sent as several BITMAP strips,
        // each with its own PRINT.
        assertEquals(true, call("printPdf", "pdfBytes", pdf(164, 500, 1), "role", "receipt"));
        String sent = text(sink);
        List<int[]> strips = bitmaps(sent);
        // Each strip must be followed by exactly one PRINT; split yields one more piece than there
        // are separators, since the text ends with "\r\n" after the last PRINT.
        assertEquals(sent.split("PRINT 1,1").length - 1, strips.size());
        assertTrue(strips.size() >= 3);
        assertTrue("TSPL receipts are pulled back to the 58 mm base", sent.startsWith("SIZE 58 mm, "));
        // strip[3] is the height in dots, so a first strip shorter than the last means the shorter
        // remainder strip is sent first.
        assertTrue("the short tail strip goes first", strips.get(0)[3] < strips.get(strips.size() - 1)[3]);
        for (int[] strip : strips) {
            // No strip may exceed 296 dots by more than 6.
            assertTrue(strip[3] <= 296 + 6);
        }
    }

    @Test
    public void pdfErrorReplies() throws Exception {
        // Omitting pdfBytes and passing an empty array give the same reply.
        assertEquals("error INVALID_PDF PDF bytes are null or empty", call("printPdf"));
        assertEquals("error INVALID_PDF PDF bytes are null or empty", call("printPdf", "pdfBytes", new byte[0]));
        // The PDF here is valid; the failure comes from the fresh app having no saved connection.
        assertEquals("error NOT_CONNECTED Thermal printer is not connected", call("printPdf", "pdfBytes", pdf(164, 113, 1)));
        TcpPrinter printer = new TcpPrinter(false);
        call("saveConnectionConfig", "type", "wifi", "wifiIp", "127.0.0.1", "wifiPort", printer.port());
        assertEquals("error EMPTY_PDF PDF has no pages", call("printPdf", "pdfBytes", pdf(164, 113, 0)));
        assertTrue(((String) call("printPdf", "pdfBytes", "not a pdf".getBytes())).startsWith("error PRINT_FAILED "));
        // A 14400 x 14400 pt page must end in a PRINT_FAILED reply rather than a crash.
        assertTrue("a page too large for memory", ((String) call("printPdf", "pdfBytes", pdf(14400, 14400, 1))).startsWith("error PRINT_FAILED "));
        call("saveConnectionConfig", "type", "wifi", "wifiIp", "127.0.0.1", "wifiPort", closedPort());
        // With nothing listening, the two-page job ends in WRITE_ERROR.
        assertEquals("error WRITE_ERROR Failed to write data to thermal printer", call("printPdf", "pdfBytes", pdf(164, 113, 2)));
        call("saveConnectionConfig", "type", "wifi", "wifiIp", "127.0.0.1", "wifiPort", closedPort(), "protocol", "tspl", "role", "receipt");
        // On the TSPL receipt path the error names the failing strip, counted from 1.
        assertEquals("error WRITE_ERROR Failed to write strip 1 to thermal printer", call("printPdf", "pdfBytes", pdf(164, 500, 1), "role", "receipt"));
    }

    @Test
    public void testLabelCalibrationAndRawBytesOverBluetooth() throws Exception {
        File sink = folder.newFile();
        // The paired printer writes into sink just as the USB one does.
        PhoneDevices.pairBluetoothPrinter(activity, "00:11:22:33:44:55", "TSC TTP-244", sink);
        // Grants both Bluetooth runtime permissions before connecting.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        assertEquals(true, call("connectBluetooth", "address", "00:11:22:33:44:55", "name", "TSC TTP-244"));
        assertEquals(true, call("printTestLabel"));
        String label = text(sink);
        // Without configuration the label uses density 8 and speed 3 on 58 x 40 mm stock with a 2
        // mm gap, then clears the buffer before drawing.
        assertTrue(label, label.startsWith("SIZE 58 mm, 40 mm\r\nGAP 2 mm, 0 mm\r\nDIRECTION 1\r\nREFERENCE 0,0\r\nDENSITY 8\r\nSPEED 3\r\nCLS\r\n"));
        assertTrue(label.contains("TEXT 20,50,\"2\",0,1,1,\"BLUETOOTH | TSPL (58x40mm)\"\r\n"));
        assertTrue(label.contains("QRCODE 324,18,M,3,A,0,\"https://acmelabs.example\"\r\n"));

        // Gap calibration prints a 1 x 1 byte bitmap of 0xFF, which by the earlier assertions is
        // white, under the current label setup.
        assertEquals(true, call("calibrate", "type", "gap"));
        assertTrue(text(sink).endsWith("SIZE 58 mm, 40 mm\r\nGAP 2 mm, 0 mm\r\nDIRECTION 1\r\nREFERENCE 0,0\r\nDENSITY 8\r\nSPEED 3\r\n\r\nBITMAP 0,0,1,1,0,\u00ff\r\nPRINT 1,1\r\n"));
        // Continuous-feed calibration sends the same blank bitmap with GAP 0 mm.
        assertEquals(true, call("calibrate", "type", "feed_continuous"));
        assertTrue(text(sink).endsWith("GAP 0 mm, 0 mm\r\nDIRECTION 1\r\nREFERENCE 0,0\r\nDENSITY 8\r\nSPEED 3\r\n\r\nBITMAP 0,0,1,1,0,\u00ff\r\nPRINT 1,1\r\n"));

        int before = text(sink).length();
        // 2500 bytes with a nonzero last byte; the length check shows every byte reached the sink.
        byte[] raw = new byte[2500];
        raw[2499] = 7;
        assertEquals(true, call("sendRaw", "data", raw));
        assertEquals(before + 2500, text(sink).length());
        assertEquals("error INVALID_DATA Byte array is null", call("sendRaw"));

        // Switches to the receipt role over the same Bluetooth printer; receiptStart marks where
        // the new output begins, so only that part is parsed.
        call("saveConnectionConfig", "type", "bluetooth", "protocol", "tspl", "btAddress", "00:11:22:33:44:55", "role", "receipt");
        int receiptStart = text(sink).length();
        assertEquals(true, call("printTestLabel", "role", "receipt"));
        assertEquals("the test receipt goes as two strips", 2, bitmaps(text(sink).substring(receiptStart)).size());
    }
}
