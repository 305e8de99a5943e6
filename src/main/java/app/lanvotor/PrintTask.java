/*
 * Sends a test print, or bytes built by ReceiptPrinter.buildPrinterBytes, to the printer
 * connection held by the plugin. In mode 0, after a readiness check, the output depends on
 * printerType and language. A TSPL receipt becomes a test-receipt bitmap sent in strips with
 * pauses, and any other receipt becomes one encoded bitmap. A TSPL label is made of commands built
 * with LabelPrinter, and any other label becomes a rendered bitmap. Mode 1 checks readiness and
 * writes the built bytes as they are. Each path posts exactly one reply to plugin.mainHandler, and
 * an exception on either path turns into an error reply.
 */
package app.lanvotor;

import android.graphics.Bitmap;
import android.os.Handler;

import app.receipt.ReceiptPrinter;
import callbacks.BatchReplyTask;
import io.flutter.plugin.common.MethodChannel;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import printer.tspl.LabelPrinter;
import usbprinter.UsbPrinterManager;

import java.util.Iterator;
import java.util.List;

/**
 * Runnable whose job is fixed by the constructor used. Passing paperWidth before printerName sets
 * mode 0, which prints the image from ReceiptPrinter. Passing printerName first sets mode 1, which
 * sends ReceiptPrinter.buildPrinterBytes. Replies are posted to plugin.mainHandler.
 */
public final class PrintTask implements Runnable {
    /**
     * Fixed by the constructor. The switch treats 0 as the test print, and any other value goes to
     * the byte-building path.
     */
    public final int mode;
    public final LanvotorThermalPlugin plugin;
    public final UsbPrinterManager usbPrinterManager;
    public final String printerType;
    public final String language;
    public final double paperWidth;
    public final String printerName;
    public final double labelHeight;
    public final double labelGap;
    public final MethodChannel.Result result;

    public PrintTask(LanvotorThermalPlugin plugin, UsbPrinterManager usbPrinterManager, String printerType, String language, double paperWidth, String printerName, double labelHeight, double labelGap, MethodChannel.Result result) {
        this.mode = 0;
        this.plugin = plugin;
        this.usbPrinterManager = usbPrinterManager;
        this.printerType = printerType;
        this.language = language;
        this.paperWidth = paperWidth;
        this.printerName = printerName;
        this.labelHeight = labelHeight;
        this.labelGap = labelGap;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        MethodChannel.Result result = this.result;
        String printerType = this.printerType;
        UsbPrinterManager usbPrinterManager = this.usbPrinterManager;
        LanvotorThermalPlugin plugin = this.plugin;
        switch (mode) {
            case 0:
                try {
                    boolean ready = plugin.isConnectionReady(usbPrinterManager, printerType);
                    Handler handler = plugin.mainHandler;
                    if (!ready) {
                        handler.post(new PrinterStatusReplyTask(result, 10));
                        return;
                    }
                    // Here "receipt" and "tspl" must match exactly, including case.
                    boolean isReceipt = printerType.equals("receipt");
                    String language = this.language;
                    String printerName = this.printerName;
                    double paperWidth = this.paperWidth;
                    byte[] data;
                    if (isReceipt && language.equals("tspl")) {
                        // For test prints, 58 mm maps to 48 and 384 dots, and 80 mm maps to 72 and
                        // 576 dots. The result is clamped to 160–832 dots.
                        double printWidth = (56.0d <= paperWidth && paperWidth <= 58.5d) ? 48.0d : (76.0d <= paperWidth && paperWidth <= 80.5d) ? 72.0d : paperWidth;
                        int widthDots = RangesKt.coerceIn((int) (printWidth * 8), 160, 832);
                        // The test receipt is drawn 16 dots narrower than the paper, which is 368
                        // dots on 58 mm paper.
                        Bitmap testReceipt = ReceiptPrinter.createTestReceipt(widthDots - 16, printerName, language, paperWidth);
                        List pages = LabelPrinter.receiptPrinter.splitBitmapPages(testReceipt);
                        // Strips are sent last to first
                        List reversedPages = CollectionsKt.asReversed(pages);
                        // Holds the outcome of the strip loop, which BatchReplyTask receives.
                        Ref.BooleanRef success = new Ref.BooleanRef();
                        success.element = true;
                        Iterator iterator = reversedPages.iterator();
                        int index = 0;
                        while (iterator.hasNext()) {
                            Bitmap strip = (Bitmap) iterator.next();
                            int stripHeight = strip.getHeight() + 8;
                            double stripHeightMm = RangesKt.coerceIn(Math.ceil(stripHeight / 8.0d), 15.0d, 40.0d);
                            // Test strips use fixed offsets of 8 and 4, density 8 and speed 3.
                            byte[] stripData = LabelPrinter.receiptPrinter.encodeBitmap(language, strip, paperWidth, stripHeightMm, 0.0d, widthDots, stripHeight, 8, 4, 8, 3);
                            if (!strip.equals(testReceipt)) {
                                strip.recycle();
                            }
                            // The first failed write ends the loop, and no later strips are sent.
                            if (!plugin.writeData(usbPrinterManager, stripData, printerType)) {
                                success.element = false;
                                break;
                            }
                            if (index < reversedPages.size() - 1) {
                                try {
                                    Thread.sleep(RangesKt.coerceIn((long) (18.0d * stripHeightMm + 250.0d), 450L, 1200L));
                                } catch (Exception ignored) {
                                }
                            }
                            index++;
                        }
                        // The whole test receipt is recycled after the loop, even when it was
                        // returned as a strip and skipped above.
                        testReceipt.recycle();
                        handler.post(new BatchReplyTask(result, success, 25));
                        return;
                    }
                    if (printerType.equals("receipt")) {
                        double printWidth = (56.0d <= paperWidth && paperWidth <= 58.5d) ? 48.0d : (76.0d <= paperWidth && paperWidth <= 80.5d) ? 72.0d : paperWidth;
                        int widthDots = RangesKt.coerceIn((int) (printWidth * 8), 160, 832);
                        ReceiptPrinter receiptPrinter = LabelPrinter.receiptPrinter;
                        Bitmap testReceipt = ReceiptPrinter.createTestReceipt(widthDots - 16, printerName, language, paperWidth);
                        // The encoded length is the image height plus 24 dots, with a minimum of
                        // 45 mm. For example, a 600-dot receipt becomes 624 dots and 78 mm.
                        int heightDots = testReceipt.getHeight() + 24;
                        double heightMm = heightDots / 8.0d;
                        data = receiptPrinter.encodeBitmap(language, testReceipt, paperWidth, heightMm < 45.0d ? 45.0d : heightMm, 0.0d, widthDots, heightDots, 8, 8, 8, 3);
                        testReceipt.recycle();
                    } else if (language.equals("tspl")) {
                        double labelHeight = this.labelHeight;
                        double labelGap = this.labelGap;
                        // A TSPL label is built as commands: size, gap, direction, reference,
                        // density 8 and speed 3. CLS clears the buffer before content is drawn,
                        // and print ends the job.
                        LabelPrinter labelPrinter = new LabelPrinter();
                        labelPrinter.size(paperWidth, labelHeight);
                        labelPrinter.gap(labelGap);
                        labelPrinter.direction();
                        labelPrinter.reference();
                        labelPrinter.density(8);
                        labelPrinter.speed(3);
                        labelPrinter.writeLine("CLS");
                        // Labels at least 50 x 30 mm get larger text, a barcode and a QR code.
                        // Smaller labels get smaller text and a shorter barcode.
                        if (paperWidth >= 50.0d && labelHeight >= 30.0d) {
                            // Places the QR code 140 dots from the right edge, clamped to 180–500.
                            // A 60 mm label gives 480 - 140 = 340, and a 100 mm label gives 660,
                            // which is clamped to 500.
                            int qrX = RangesKt.coerceIn(((int) (8 * paperWidth)) - 140, 180, 500);
                            labelPrinter.text(20, 18, "3", "ACME LABS");
                            labelPrinter.text(20, 50, "2", printerName + " | TSPL (" + ((int) paperWidth) + "x" + ((int) labelHeight) + "mm)");
                            labelPrinter.barcode(20, 82, 45, 2, 4, "AL-883921");
                            StringBuilder sb = new StringBuilder("QRCODE ");
                            sb.append(qrX);
                            sb.append(",18,M,3,A,0,\"https://acmelabs.example\"");
                            labelPrinter.writeLine(sb.toString());
                        } else {
                            labelPrinter.text(12, 12, "2", "ACME LABS");
                            labelPrinter.text(12, 36, "1", printerName + " " + ((int) paperWidth) + "x" + ((int) labelHeight) + "mm");
                            labelPrinter.barcode(12, 58, 35, 1, 2, "AL-8839");
                        }
                        labelPrinter.print();
                        // All commands collected by LabelPrinter are sent as one byte array.
                        data = labelPrinter.out.toByteArray();
                        Intrinsics.checkNotNullExpressionValue(data, "toByteArray(...)");
                    } else {
                        // Non-TSPL labels map only 58 mm to 56. For example, 58 x 40 mm gives 448
                        // x 320 dots, within 160–640 wide and 120–480 tall. The label image is 16
                        // dots smaller in each dimension.
                        double printWidth = (56.0d <= paperWidth && paperWidth <= 58.5d) ? 56.0d : paperWidth;
                        int widthDots = RangesKt.coerceIn((int) (printWidth * 8), 160, 640);
                        int heightDots = RangesKt.coerceIn((int) (this.labelHeight * 8), 120, 480);
                        ReceiptPrinter receiptPrinter = LabelPrinter.receiptPrinter;
                        Bitmap labelBitmap = ReceiptPrinter.createRollReceipt(widthDots - 16, heightDots - 16, printerName, language, paperWidth, this.labelHeight);
                        data = receiptPrinter.encodeBitmap(language, labelBitmap, paperWidth, this.labelHeight, this.labelGap, widthDots, heightDots, 8, 8, 8, 3);
                        labelBitmap.recycle();
                    }
                    boolean written = plugin.writeData(usbPrinterManager, data, printerType);
                    // The reply is posted whether or not the write succeeded, and written carries
                    // the outcome.
                    handler.post(new SuccessReplyTask(result, written, 0));
                    return;
                } catch (Exception e) {
                    plugin.mainHandler.post(new ErrorReplyTask(result, e, 0));
                    return;
                }
            default:
                String language = this.language;
                String printerName = this.printerName;
                double paperWidth = this.paperWidth;
                double labelHeight = this.labelHeight;
                double labelGap = this.labelGap;
                try {
                    // Mode 1 builds the bytes only when the connection is ready. Otherwise it
                    // posts a status reply and writes nothing.
                    if (plugin.isConnectionReady(usbPrinterManager, printerType)) {
                        byte[] printerBytes = ReceiptPrinter.buildPrinterBytes(language, printerName, paperWidth, labelHeight, labelGap);
                        boolean written = plugin.writeData(usbPrinterManager, printerBytes, printerType);
                        plugin.mainHandler.post(new SuccessReplyTask(result, written, 5));
                        return;
                    }
                    plugin.mainHandler.post(new PrinterStatusReplyTask(result, 9));
                    return;
                } catch (Exception e) {
                    plugin.mainHandler.post(new ErrorReplyTask(result, e, 2));
                    return;
                }
        }
    }

    /**
     * Taking printerName before paperWidth is what selects mode 1. The fields are the same as for
     * mode 0.
     */
    public PrintTask(LanvotorThermalPlugin plugin, UsbPrinterManager usbPrinterManager, String printerType, String language, String printerName, double paperWidth, double labelHeight, double labelGap, MethodChannel.Result result) {
        this.mode = 1;
        this.plugin = plugin;
        this.usbPrinterManager = usbPrinterManager;
        this.printerType = printerType;
        this.language = language;
        this.printerName = printerName;
        this.paperWidth = paperWidth;
        this.labelHeight = labelHeight;
        this.labelGap = labelGap;
        this.result = result;
    }
}
