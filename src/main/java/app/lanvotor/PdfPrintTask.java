/*
 * Prints a PDF on a thermal printer after checking that the printer connection is ready. The PDF
 * bytes are written to a cache file, and each page is rendered at 203 dpi. The pages are stacked
 * into one bitmap, which is scaled and centred to fit either a receipt of any length or a
 * fixed-height label. The result is encoded either as one job or, for tall TSPL receipts, as a
 * series of strips sent with pauses between them. Each early exit posts its own reply, so at most
 * one reply is posted for each outcome.
 */
package app.lanvotor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import app.receipt.ReceiptPrinter;
import io.flutter.plugin.common.MethodChannel;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import printer.tspl.LabelPrinter;
import usbprinter.UsbPrinterManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Renders PDF bytes into one bitmap and fits it to the paper as a receipt or a label. It encodes
 * the bitmap with LabelPrinter.receiptPrinter and writes it through the plugin. Every outcome is posted to
 * plugin.mainHandler as a reply task; result is never completed on this thread.
 */
public final class PdfPrintTask implements Runnable {
    public final LanvotorThermalPlugin plugin;
    public final UsbPrinterManager usbPrinterManager;
    public final String printerType;
    public final MethodChannel.Result result;
    public final byte[] pdfBytes;
    /**
     * Paper width in millimetres; the code converts millimetres to dots at 8 dots per mm.
     */
    public final double paperWidth;
    public final boolean isReceipt;
    /**
     * Label height and gap in millimetres, used only when isReceipt is false.
     */
    public final double labelHeight;
    public final double labelGap;
    /**
     * Command language, passed to encodeBitmap; "tspl" is matched without regard to case to choose
     * the strip path.
     */
    public final String language;
    /**
     * Density and speed go unchanged into every encodeBitmap call.
     */
    public final int density;
    public final int speed;

    public PdfPrintTask(LanvotorThermalPlugin plugin, UsbPrinterManager usbPrinterManager, String printerType, MethodChannel.Result result, byte[] pdfBytes, double paperWidth, boolean isReceipt, double labelHeight, double labelGap, String language, int density, int speed) {
        this.plugin = plugin;
        this.usbPrinterManager = usbPrinterManager;
        this.printerType = printerType;
        this.result = result;
        this.pdfBytes = pdfBytes;
        this.paperWidth = paperWidth;
        this.isReceipt = isReceipt;
        this.labelHeight = labelHeight;
        this.labelGap = labelGap;
        this.language = language;
        this.density = density;
        this.speed = speed;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LanvotorThermalPlugin plugin = this.plugin;
        UsbPrinterManager usbPrinterManager = this.usbPrinterManager;
        String printerType = this.printerType;
        MethodChannel.Result result = this.result;
        byte[] pdfBytes = this.pdfBytes;
        try {
            // When the connection is not ready, the task replies and returns before any cache file
            // is created.
            boolean ready = plugin.isConnectionReady(usbPrinterManager, printerType);
            Handler handler = plugin.mainHandler;
            if (!ready) {
                handler.post(new PrinterStatusReplyTask(result, 0));
                return;
            }
            Context context = plugin.context;
            // A missing context throws, and the outer catch turns that into an error reply.
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            // PdfRenderer reads from a file descriptor, so the bytes go to a cache file first. The
            // file is deleted whatever the outcome.
            File file = new File(context.getCacheDir(), "print_" + System.currentTimeMillis() + ".pdf");
            FileOutputStream stream = new FileOutputStream(file);
            try {
                stream.write(pdfBytes);
            } catch (Throwable th) {
                CloseableKt.closeFinally(stream, th);
                throw th;
            }
            stream.close();
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, 268435456);
            // Set to true only once every byte has been written; it decides whether the final
            // status reply is posted.
            boolean printed = false;
            try {
                PdfRenderer renderer = new PdfRenderer(descriptor);
                try {
                    int pageCount = renderer.getPageCount();
                    // An empty document posts a reply and prints nothing. printed stays false.
                    if (pageCount == 0) {
                        handler.post(new PrinterStatusReplyTask(result, 1));
                    } else {
                        double paperWidth = this.paperWidth;
                        // Maps common roll sizes to a printable width and then to dots at 8 per
                        // mm. For example, 58 mm becomes 56 and then 448 dots, and 80 mm becomes
                        // 72 and then 576 dots. An unlisted width such as 110 gives 880, which is
                        // clamped to 832.
                        double printWidth = (56.0d <= paperWidth && paperWidth <= 58.5d) ? 56.0d : (76.0d <= paperWidth && paperWidth <= 80.5d) ? 72.0d : paperWidth;
                        int widthDots = RangesKt.coerceIn((int) (printWidth * 8), 64, 832);
                        ArrayList pageBitmaps = new ArrayList();
                        int maxWidth = 0;
                        int pageIndex = 0;
                        int totalHeight = 0;
                        while (pageIndex < pageCount) {
                            PdfRenderer.Page page = renderer.openPage(pageIndex);
                            try {
                                // PDF points (1/72 inch) to 203 dpi printer dots
                                int width = (int) (page.getWidth() * 2.8194444f);
                                if (width < 64) {
                                    width = 64;
                                }
                                // A US Letter page of 612 x 792 points renders to 1725 x 2233
                                // dots, and each side is at least 64.
                                int height = (int) (page.getHeight() * 2.8194444f);
                                if (height < 64) {
                                    height = 64;
                                }
                                Bitmap pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                Intrinsics.checkNotNullExpressionValue(pageBitmap, "createBitmap(...)");
                                Canvas canvas = new Canvas(pageBitmap);
                                // The canvas is filled white before rendering, so uncovered areas are
                                // opaque white instead of transparent.
                                canvas.drawColor(Color.WHITE);
                                page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                                pageBitmaps.add(pageBitmap);
                                totalHeight += height;
                                maxWidth = Math.max(maxWidth, width);
                            } finally {
                                // PdfRenderer allows only one open page, so each page is closed
                                // before the next openPage and the renderer, also on failure.
                                page.close();
                            }
                            pageIndex++;
                        }
                        // A single page is used as it is. Several pages are drawn top to bottom
                        // and left-aligned on a white canvas as wide as the widest page, and each
                        // page bitmap is recycled once it has been copied.
                        Bitmap bitmap = pageBitmaps.size() == 1 ? (Bitmap) pageBitmaps.get(0) : Bitmap.createBitmap(maxWidth, totalHeight, Bitmap.Config.ARGB_8888);
                        if (pageBitmaps.size() != 1) {
                            Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawColor(Color.WHITE);
                            float top = 0.0f;
                            Iterator it = pageBitmaps.iterator();
                            while (it.hasNext()) {
                                Bitmap pageBitmap = (Bitmap) it.next();
                                canvas.drawBitmap(pageBitmap, 0.0f, top, null);
                                top += pageBitmap.getHeight();
                                pageBitmap.recycle();
                            }
                        }
                        if (this.isReceipt) {
                            // Receipts may have blank bottom space trimmed. The original is
                            // recycled only when a different bitmap comes back.
                            Bitmap trimmedBitmap = LabelPrinter.receiptPrinter.trimBitmapBottom(bitmap);
                            if (!trimmedBitmap.equals(bitmap)) {
                                bitmap.recycle();
                            }
                            bitmap = trimmedBitmap;
                        }
                        // Leaves an 8-dot margin on each side, so 448 dots of paper give 432 dots
                        // for content.
                        int maxContentWidth = widthDots - 16;
                        if (maxContentWidth < 64) {
                            maxContentWidth = 64;
                        }
                        double heightMm;
                        int heightDots;
                        int offsetX;
                        double gapMm;
                        int offsetY;
                        Bitmap scaledBitmap;
                        if (this.isReceipt) {
                            // Receipts scale to fill the content width, and their height follows
                            // freely. For example, 1725 x 2233 on 58 mm paper scales by 432/1725,
                            // which gives 432 x 559. The width is rounded up to a multiple of 8.
                            float scale = (float) maxContentWidth / bitmap.getWidth();
                            int scaledWidth = (RangesKt.coerceIn((int) (bitmap.getWidth() * scale), 64, maxContentWidth) + 7) / 8 * 8;
                            int scaledHeight = (int) (bitmap.getHeight() * scale);
                            if (scaledHeight < 64) {
                                scaledHeight = 64;
                            }
                            // Adds 24 dots to the scaled height, which is 8 above the image
                            // (offsetY) and 16 below. 559 dots become 583 dots, or 72.875 mm, and
                            // the length never drops below 20 mm.
                            heightDots = scaledHeight + 24;
                            heightMm = heightDots / 8.0d;
                            if (heightMm < 20.0d) {
                                heightMm = 20.0d;
                            }
                            offsetX = (widthDots - scaledWidth) / 2;
                            if (offsetX < 0) {
                                offsetX = 0;
                            }
                            scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                            gapMm = 0.0d;
                            offsetY = 8;
                        } else {
                            heightMm = this.labelHeight;
                            heightDots = (int) (heightMm * 8.0d);
                            if (heightDots < 64) {
                                heightDots = 64;
                            }
                            int maxContentHeight = heightDots - 16;
                            if (maxContentHeight < 64) {
                                maxContentHeight = 64;
                            }
                            // Labels keep the aspect ratio and use the smaller of the two scales.
                            // For example, 1725 x 2233 on a 58 x 40 mm label gives a 432 x 304 box
                            // with scale 304/2233. The fit is 234 x 304, the width is rounded to
                            // 240, and the offsets are (448-240)/2 = 104 and (320-304)/2 = 8.
                            float scale = Math.min((float) maxContentWidth / bitmap.getWidth(), (float) maxContentHeight / bitmap.getHeight());
                            int fitWidth = RangesKt.coerceIn((int) (bitmap.getWidth() * scale), 64, maxContentWidth);
                            int fitHeight = RangesKt.coerceIn((int) (bitmap.getHeight() * scale), 64, maxContentHeight);
                            int scaledWidth = (fitWidth + 7) / 8 * 8;
                            offsetX = (widthDots - scaledWidth) / 2;
                            if (offsetX < 0) {
                                offsetX = 0;
                            }
                            offsetY = (heightDots - fitHeight) / 2;
                            if (offsetY < 0) {
                                offsetY = 0;
                            }
                            scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, fitHeight, true);
                            gapMm = this.labelGap;
                        }
                        // createScaledBitmap can return its input when the size already matches,
                        // so the source is recycled only when a new bitmap was made.
                        if (!Intrinsics.areEqual(scaledBitmap, bitmap)) {
                            bitmap.recycle();
                        }
                        String language = this.language;
                        int density = this.density;
                        int speed = this.speed;
                        // Strips are used only for TSPL receipts taller than 304 dots, which is 38
                        // mm. Anything else is sent as one encoded job.
                        if (this.isReceipt && language.toLowerCase(Locale.ROOT).equals("tspl") && scaledBitmap.getHeight() > 304) {
                            // Tall receipts go to TSPL printers as separate strips, last strip first
                            List pages = LabelPrinter.receiptPrinter.splitBitmapPages(scaledBitmap);
                            List reversedPages = CollectionsKt.asReversed(pages);
                            Iterator iterator = reversedPages.iterator();
                            int index = 0;
                            printed = true;
                            while (iterator.hasNext()) {
                                Bitmap strip = (Bitmap) iterator.next();
                                // Each strip gets 8 extra dots, and its length in millimetres is
                                // rounded up and clamped to 15–40. For example, a 296-dot strip
                                // becomes 304 dots and 38 mm.
                                int stripHeight = strip.getHeight() + 8;
                                double stripHeightMm = RangesKt.coerceIn(Math.ceil(stripHeight / 8.0d), 15.0d, 40.0d);
                                byte[] stripData = LabelPrinter.receiptPrinter.encodeBitmap(language, strip, paperWidth, stripHeightMm, 0.0d, widthDots, stripHeight, offsetX, 4, density, speed);
                                // A strip may be scaledBitmap itself, and that bitmap is recycled
                                // only after the loop.
                                if (!strip.equals(scaledBitmap)) {
                                    strip.recycle();
                                }
                                // If a write fails, sending stops. index is the number of strips
                                // already written, and it goes with the reply. printed is cleared,
                                // so no final status follows.
                                if (!plugin.writeData(usbPrinterManager, stripData, printerType)) {
                                    scaledBitmap.recycle();
                                    handler.post(new DeferredDispatchTask(result, index, 0));
                                    printed = false;
                                    break;
                                }
                                if (index < reversedPages.size() - 1) {
                                    try {
                                        // The task waits between strips but not after the last
                                        // one. The pause is 18 ms per mm plus 250 ms, clamped to
                                        // 450–1200 ms, so 38 mm gives 934 ms and 15 mm gives 520
                                        // ms. An interrupted sleep is ignored.
                                        Thread.sleep(RangesKt.coerceIn((long) (18.0d * stripHeightMm + 250.0d), 450L, 1200L));
                                    } catch (Exception ignored) {
                                    }
                                }
                                index++;
                            }
                            if (printed) {
                                scaledBitmap.recycle();
                            }
                        } else {
                            // The single-job path passes a gap of 0 for receipts, or labelGap for
                            // labels, together with the offsets computed above.
                            byte[] data = LabelPrinter.receiptPrinter.encodeBitmap(language, scaledBitmap, paperWidth, heightMm, gapMm, widthDots, heightDots, offsetX, offsetY, density, speed);
                            scaledBitmap.recycle();
                            if (plugin.writeData(usbPrinterManager, data, printerType)) {
                                printed = true;
                            } else {
                                handler.post(new PrinterStatusReplyTask(result, 2));
                            }
                        }
                    }
                } finally {
                    renderer.close();
                }
            } catch (Throwable th) {
                // On any failure inside the renderer block, the descriptor is closed and the cache
                // file deleted before the failure goes to the outer catch.
                CloseableKt.closeFinally(descriptor, th);
                file.delete();
                throw th;
            }
            CloseableKt.closeFinally(descriptor, null);
            // Only a complete print posts the final status.
            file.delete();
            if (printed) {
                handler.post(new PrinterStatusReplyTask(result, 3));
            }
        } catch (Exception | OutOfMemoryError e) {
            // Any Exception, whether I/O, rendering or encoding, and running out of memory on a
            // large document are logged and become an error reply.
            Log.e("LanvotorThermalPlugin", "Error in printPdf: " + e.getMessage(), e);
            // OutOfMemoryError is not an Exception, so it is wrapped in one before being handed to
            // ErrorReplyTask.
            plugin.mainHandler.post(new ErrorReplyTask(result, e instanceof Exception ? (Exception) e : new Exception(e), 1));
        }
    }
}
