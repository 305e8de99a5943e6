/*
 * Turns Android bitmaps into byte streams for receipt and label printers, and draws sample receipt
 * bitmaps to test them with. The drawing methods produce a white ARGB bitmap whose width is a
 * multiple of 8. The trimming and splitting helpers cut tall images down to the ink they hold. The
 * packBitmapBits method turns rows into one bit per pixel, and encodeBitmap uses it for each
 * printer language. The same class also implements several unrelated callback interfaces, and the
 * kind value set by its constructor picks which branch of create, then and readFlag runs.
 */
package app.receipt;

import kotlin.collections.EmptyList;

import camera.SessionUseCase;
import camera.SessionConfig;

import mlkit.components.TwoPartBase;

import camera.FeatureGroupUnsupportedUseCase;
import camera.FeatureGroupUseCaseMissing;

import androidx.camera.core.impl.CameraInfoInternal;

import com.google.crypto.tink.subtle.EngineWrapper;

import camera.UnsizedCollection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import com.google.android.gms.internal.measurement.TestFlagsHolder;
import com.google.android.gms.internal.measurement.TestFlagRegistry;
import com.google.android.gms.internal.measurement.ServiceFlagsHolder;
import com.google.android.gms.internal.measurement.ServiceFlagRegistry;
import text.NamedValue;
import text.NameFunction;

import mlkit.components.ComponentContainer;
import mlkit.components.ComponentFactory;
import mlkit.components.ExtraBase;
import mlkit.components.SharedBase;
import mlkit.components.ThreePartBase;
import mlkit.components.ThreePartComponent;
import mlkit.components.TwoPartComponent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import androidx.camera.core.Logger;
import kotlin.ranges.RangesKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import deferred.DeferredComponentsHandler;

import io.flutter.FlutterInjector;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import messaging.RpcConstants;

import app.core.MeasurementFlags;
import com.selrovex.mobile.R;
import app.core.FlagReader;
import app.core.ConfigValueReader;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import printer.tspl.LabelPrinter;
import usbprinter.UsbPrinterManager;

/**
 * The class implements seven interfaces; the static methods ignore kind, while the instance
 * callbacks switch on it, so each preset instance below answers only the branch matching its
 * number.
 */
public final class ReceiptPrinter implements ComponentFactory, NameFunction, Preference.SummaryProvider, SuccessContinuation, EngineWrapper, FlagReader, ConfigValueReader {
    public static ReceiptPrinter sharedInstance;
    public static ReceiptPrinter otherSharedInstance;
    /**
     * Kind 9 is the only one for which then() inspects the bundle instead of returning TRUE.
     */
    public static final ReceiptPrinter messengerBundleFilter = new ReceiptPrinter(9);
    /**
     * Kind 20 hits the default branch of then(), so the continuation always yields a TRUE task.
     */
    public static final ReceiptPrinter trueResultContinuation = new ReceiptPrinter(20);
    /**
     * Kinds 21 to 28 each map to one case of readFlag, which reads the flag named in that case
     * with the default given there.
     */
    public static final ReceiptPrinter adIdCacheTimeFlag = new ReceiptPrinter(21);
    public static final ReceiptPrinter maxErrorEventsPerDayFlag = new ReceiptPrinter(22);
    public static final ReceiptPrinter googleSignalUrlFlag = new ReceiptPrinter(23);
    public static final ReceiptPrinter batchRetryIntervalFlag = new ReceiptPrinter(24);
    public static final ReceiptPrinter minDelayAfterBroadcastFlag = new ReceiptPrinter(25);
    public static final ReceiptPrinter uploadIntervalFlag = new ReceiptPrinter(26);
    public static final ReceiptPrinter refreshBlacklistedConfigIntervalFlag = new ReceiptPrinter(27);
    public static final ReceiptPrinter googleSignalMaxQueueTimeFlag = new ReceiptPrinter(28);
    /**
     * Kind 29 has no case of its own in readFlag and falls to the default branch, which reads the
     * test string flag.
     */
    public static final ReceiptPrinter testStringFlag = new ReceiptPrinter(29);
    /**
     * Fixed at construction and never changed; it is the only per-instance state that the switches
     * read.
     */
    public final int kind;


    /**
     * The language is lowercased, then matched by a switch on its hash with an equals guard; a
     * language that matches no branch falls through to the LabelPrinter command sequence. Any
     * exception thrown inside, including the checked IOException declared by OutputStream.write,
     * is rethrown unchanged through sneakyThrow.
     */
    public byte[] encodeBitmap(String language, Bitmap bitmap, double width, double height, double gap, int widthDots, int heightDots, int x, int y, int density, int speed) {
        try {
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            // Locale.ROOT keeps lowercasing independent of the device locale, so the same input
            // string always maps to the same hash and branch.
            String lowerCase = language.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            // Equal hashes do not prove equal strings, so each case checks equals and otherwise
            // breaks out to the shared fallback after the switch.
            switch (lowerCase.hashCode()) {
                case -1294157633:
                    if (lowerCase.equals("escpos")) {
                        // Output is assembled in band order: whatever precedes the first band,
                        // then one header-plus-bits chunk per band, then the trailer.
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        int bitmapWidth = bitmap.getWidth();
                        int bytesPerRow = (bitmapWidth + 7) / 8;
                        int bitmapHeight = bitmap.getHeight();
                        byteArrayOutputStream.write(new byte[0]);
                        int bandHeight;
                        // Raster data is sent in bands of at most 128 rows
                        for (int bandTop = 0; bandTop < bitmapHeight; bandTop += bandHeight) {
                            // For a bitmap 300 rows high the bands are 128, 128 and 44 rows,
                            // starting at rows 0, 128 and 256.
                            bandHeight = Math.min(128, bitmapHeight - bandTop);
                            byteArrayOutputStream.write(new byte[0]);
                            // Each band is packed from its own starting row, so the band chunks
                            // together cover the whole image exactly once.
                            byteArrayOutputStream.write(packBitmapBits(bandTop, bandHeight, bitmap));
                        }
                        byteArrayOutputStream.write(new byte[0]);
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
                        return byteArray;
                    }
                    break;
                case 120822:
                    if (lowerCase.equals("")) {
                        // This branch packs the whole image in one call and sends it as
                        // hexadecimal text, not raw bytes.
                        int bitmapWidth = bitmap.getWidth();
                        int bytesPerRow = (bitmapWidth + 7) / 8;
                        byte[] bits = packBitmapBits(0, bitmap.getHeight(), bitmap);
                        int length = bits.length;
                        StringBuilder hexBuilder = new StringBuilder(length * 2);
                        for (byte b : bits) {
                            // Masking with 255 turns the signed byte into 0..255, so a byte of -91
                            // becomes 165; without it the shift of a negative int would index far
                            // outside the digit table.
                            int value = b & 255;
                            char[] hexDigits = LabelPrinter.hexDigits;
                            // The high nibble is written first, then the low one, so 165 gives the
                            // entries at indices 10 and 5 of LabelPrinter.hexDigits.
                            hexBuilder.append(hexDigits[value >>> 4]);
                            hexBuilder.append(hexDigits[value & 15]);
                        }
                        StringBuilder commandBuilder = new StringBuilder();
                        commandBuilder.append("");
                        // Density is doubled and clamped to 1..30: 8 gives 16, 20 gives 30 and 0
                        // gives 1. Locale.US keeps the digits ASCII.
                        String format = String.format(Locale.US, "", Arrays.copyOf(new Object[]{Integer.valueOf(RangesKt.coerceIn(density * 2, 1, 30))}, 1));
                        commandBuilder.append(format);
                        commandBuilder.append("");
                        commandBuilder.append(widthDots);
                        commandBuilder.append("");
                        commandBuilder.append(heightDots);
                        commandBuilder.append("");
                        commandBuilder.append(x);
                        commandBuilder.append(',');
                        commandBuilder.append(y);
                        commandBuilder.append("");
                        // The packed byte count is appended twice, then bytesPerRow, then the hex
                        // payload, all separated by commas.
                        commandBuilder.append(length);
                        commandBuilder.append(',');
                        commandBuilder.append(length);
                        commandBuilder.append(',');
                        commandBuilder.append(bytesPerRow);
                        commandBuilder.append(',');
                        commandBuilder.append((Object) hexBuilder);
                        commandBuilder.append("");
                        String command = commandBuilder.toString();
                        // Everything in the command is ASCII digits, punctuation and hex
                        // characters, so US_ASCII encodes it with no loss.
                        byte[] bytes = command.getBytes(kotlin.text.Charsets.US_ASCII);
                        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                        return bytes;
                    }
                    break;
                case 3060118:
                    if (lowerCase.equals("")) {
                        // This branch writes an ASCII header, then the packed bits as raw binary,
                        // then an ASCII footer, into one stream.
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        StringBuilder headerBuilder = new StringBuilder();
                        headerBuilder.append("");
                        headerBuilder.append(heightDots);
                        // Height in dots comes first, followed by " 1" and a PAGE-WIDTH line
                        // holding the width in dots.
                        headerBuilder.append(" 1\r\nPAGE-WIDTH ");
                        headerBuilder.append(widthDots);
                        headerBuilder.append("");
                        // The row width in bytes is the pixel width rounded up to whole bytes,
                        // which matches the row stride packBitmapBits produces.
                        headerBuilder.append((bitmap.getWidth() + 7) / 8);
                        headerBuilder.append(' ');
                        headerBuilder.append(bitmap.getHeight());
                        headerBuilder.append(' ');
                        headerBuilder.append(x);
                        headerBuilder.append(' ');
                        headerBuilder.append(y);
                        headerBuilder.append(' ');
                        String header = headerBuilder.toString();
                        Charset charset = kotlin.text.Charsets.US_ASCII;
                        byte[] headerBytes = header.getBytes(charset);
                        Intrinsics.checkNotNullExpressionValue(headerBytes, "getBytes(...)");
                        byteArrayOutputStream.write(headerBytes);
                        // Binary data sits directly between the two text parts, so the header's
                        // byte-width and height values must match this array's layout.
                        byteArrayOutputStream.write(packBitmapBits(0, bitmap.getHeight(), bitmap));
                        // The footer begins with CRLF so that FORM starts on its own line after
                        // the raw image data.
                        byte[] footerBytes = "\r\nFORM\r\nPRINT\r\n".getBytes(charset);
                        Intrinsics.checkNotNullExpressionValue(footerBytes, "getBytes(...)");
                        byteArrayOutputStream.write(footerBytes);
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
                        return byteArray;
                    }
                    break;
            }
            // Fallback for any other language: the label settings are issued in this order, then
            // the bitmap and print command, and only then is the output stream read. Reading it
            // earlier would miss the later commands.
            LabelPrinter labelPrinter = new LabelPrinter();
            labelPrinter.size(width, height);
            labelPrinter.gap(gap);
            labelPrinter.direction();
            labelPrinter.reference();
            labelPrinter.density(density);
            labelPrinter.speed(speed);
            labelPrinter.writeLine("");
            labelPrinter.bitmap(x, y, bitmap);
            labelPrinter.print();
            byte[] byteArray = labelPrinter.out.toByteArray();
            Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
            return byteArray;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Crops blank space off the bottom of a tall bitmap; images of 128 rows or fewer are returned
     * untouched.
     */
    public static Bitmap trimBitmapBottom(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (height <= 128) {
            return bitmap;
        }
        int[] rowPixels = new int[width];
        int lastInkRow = height - 1;
        // Scan upwards for the lowest row containing a dark pixel
        rows:
        for (int row = height - 1; 63 < row; row--) {
            bitmap.getPixels(rowPixels, 0, width, 0, row, width, 1);
            // The progression covers columns 0 to width-1 with step 1; for width 0, first exceeds
            // last and the row is skipped.
            kotlin.ranges.IntProgression range = RangesKt.step(RangesKt.until(0, width), 1);
            int first = range.getFirst();
            int last = range.getLast();
            int step = range.getStep();
            if (step > 0 && first <= last || step < 0 && last <= first) {
                for (int column = first; ; column += step) {
                    int pixel = rowPixels[column];
                    // A pixel counts as ink when alpha is above 64 and its luminance is below 230.
                    // That bar is looser than isBlankRow's 210: a gray of 220 is ink here but
                    // blank there.
                    if (((pixel >>> 24) & 255) > 64 && ((pixel & 255) * 114 + (((pixel >>> 8) & 255) * 587 + ((pixel >>> 16) & 255) * 299)) / 1000 < 230) {
                        lastInkRow = row;
                        // The labeled break leaves both loops at the first, and so lowest, inked
                        // row found.
                        break rows;
                    }
                    if (column == last) {
                        break;
                    }
                }
            }
        }
        // Adds 28 rows of margin below the ink and clamps to 120..height. For height 400 and ink
        // at row 200 the crop is 228. If no ink is found, lastInkRow stays height-1, the sum
        // clamps to height and the image is kept.
        int cropHeight = RangesKt.coerceIn(lastInkRow + 28, 120, height);
        // Cropping is skipped when it would remove 16 rows or fewer: for height 300 and a crop of
        // 285, 285 >= 284, so the original is returned.
        if (cropHeight >= height - 16) {
            return bitmap;
        }
        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, cropHeight);
        Intrinsics.checkNotNullExpressionValue(croppedBitmap, "createBitmap(...)");
        return croppedBitmap;
    }

    /**
     * Splits a tall bitmap into pages of at most 296 rows each, skipping blank rows between them
     * and preferring to cut on a blank row; images of 296 rows or fewer come back as a one-item
     * list.
     */
    public static List splitBitmapPages(Bitmap fullBitmap) {
        int pageHeight;
        int width = fullBitmap.getWidth();
        int height = fullBitmap.getHeight();
        if (height <= 296) {
            return kotlin.collections.CollectionsKt.listOf(fullBitmap);
        }
        ArrayList pages = new ArrayList();
        int[] rowPixels = new int[width];
        // Each pass moves top to the end of the page just added; pageHeight is only assigned on
        // passes that reach the add at the end of the loop body.
        for (int top = 0; top < height; top += pageHeight) {
            int firstInkRow = top;
            // Skips blank rows from top so that a page never starts with a run of whitespace.
            while (firstInkRow < height && isBlankRow(fullBitmap, rowPixels, width, firstInkRow)) {
                firstInkRow++;
            }
            // Only blank rows remain, so trailing whitespace produces no extra page.
            if (firstInkRow >= height) {
                break;
            }
            // Keep a small blank margin above the content
            top = Math.max(top, firstInkRow - 6);
            int maxBottom = top + 296;
            // When the remaining rows fit within 296, they all go into one final page and the loop
            // ends.
            if (maxBottom >= height) {
                pages.add(Bitmap.createBitmap(fullBitmap, 0, top, width, height - top));
                break;
            }
            int minBottom = maxBottom - 148;
            int cutRow = maxBottom;
            // Prefer cutting the page on a blank row
            while (cutRow >= minBottom && !isBlankRow(fullBitmap, rowPixels, width, cutRow)) {
                cutRow--;
            }
            // With no blank row in that window, the page is cut hard at 296 rows, even through
            // content.
            if (cutRow < minBottom) {
                cutRow = maxBottom;
            }
            // Since cutRow is never below top+148 here, every page made in this step is 148 to 296
            // rows tall.
            pageHeight = Math.max(cutRow - top, 64);
            pages.add(Bitmap.createBitmap(fullBitmap, 0, top, width, pageHeight));
        }
        // The list is empty only when every row was blank, and then the full image is returned as
        // a single page.
        return pages.isEmpty() ? kotlin.collections.CollectionsKt.listOf(fullBitmap) : pages;
    }

    /**
     * Reads row y into the caller's buffer, which must hold at least width ints, and returns false
     * at the first pixel with alpha above 64 and luminance below 210. A width of 0 gives true.
     */
    public static final boolean isBlankRow(Bitmap bitmap, int[] rowPixels, int width, int y) {
        bitmap.getPixels(rowPixels, 0, width, 0, y, width, 1);
        kotlin.ranges.IntProgression range = RangesKt.step(RangesKt.until(0, width), 1);
        int first = range.getFirst();
        int last = range.getLast();
        int step = range.getStep();
        if (step > 0 && first <= last || step < 0 && last <= first) {
            for (int column = first; ; column += step) {
                int pixel = rowPixels[column];
                // Luminance weighted 0.299 R + 0.587 G + 0.114 B, in thousandths
                if (((pixel >>> 24) & 255) > 64 && ((pixel & 255) * 114 + (((pixel >>> 8) & 255) * 587 + ((pixel >>> 16) & 255) * 299)) / 1000 < 210) {
                    return false;
                }
                if (column == last) {
                    return true;
                }
            }
        }
        return true;
    }

    public static Bitmap createRollReceipt(int width, int height, String theme, String paperSize, double rollMaxWidthMM, double rollMaxLengthMM) {
        // Width is clamped to 160..640, then rounded up to a multiple of 8 so every row packs into
        // whole bytes: 300 gives 304, 100 gives 160 and 700 gives 640.
        int bitmapWidth = (RangesKt.coerceIn(width, 160, 640) + 7) / 8 * 8;
        // Height is only clamped, to 120..480; it needs no rounding because rows are packed one at
        // a time.
        int bitmapHeight = RangesKt.coerceIn(height, 120, 480);
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3.0f);
        // The border is inset 6 px on every side with 12 px corner radii, drawn with a 3 px
        // stroke.
        canvas.drawRoundRect(new RectF(6.0f, 6.0f, ((float) bitmapWidth) - 6.0f, ((float) bitmapHeight) - 6.0f), 12.0f, 12.0f, borderPaint);
        Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.BLACK);
        titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // Title size is 8.5% of the width clamped to 18..34, so a 304 px bitmap gets 25.84; the
        // body text below uses 5.5% clamped to 13..22, which gives 16.72.
        titlePaint.setTextSize(RangesKt.coerceIn(((float) bitmapWidth) * 0.085f, 18.0f, 34.0f));
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        textPaint.setTextSize(RangesKt.coerceIn(((float) bitmapWidth) * 0.055f, 13.0f, 22.0f));
        canvas.drawText("DEMO STORE", 20.0f, 42.0f, titlePaint);
        String upperCase = paperSize.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        canvas.drawText(theme + " | " + upperCase, 20.0f, 72.0f, textPaint);
        // The int casts truncate the millimetre values, so 57.9 is printed as 57.
        canvas.drawText(new StringBuilder("Roll: ").append((int) rollMaxWidthMM).append('x').append((int) rollMaxLengthMM).append("").toString(), 20.0f, 100.0f, textPaint);
        // The bar band starts at 62% of the height but not above y=112, and ends 18 px above the
        // bottom but at least 16 px below its start; for height 200 it runs from 124 to 182.
        float barTop = Math.max(112.0f, ((float) bitmapHeight) * 0.62f);
        float barBottom = Math.max(barTop + 16.0f, ((float) bitmapHeight) - 18.0f);
        Paint barPaint = new Paint();
        barPaint.setColor(Color.BLACK);
        barPaint.setStyle(Paint.Style.FILL);
        float barsEnd = ((float) bitmapWidth) - 24.0f;
        int barIndex = 0;
        // Decorative barcode-like stripes
        for (float barX = 20.0f; barX < barsEnd; barIndex++) {
            float barWidth;
            // Bar widths follow the index: a multiple of 3 gives 5 px, otherwise even gives 3 px
            // and odd gives 2 px. The gap after a bar is 4 px when the index is a multiple of 4,
            // else 3 px.
            if (barIndex % 3 == 0) {
                barWidth = 5.0f;
            } else {
                barWidth = barIndex % 2 == 0 ? 3.0f : 2.0f;
            }
            float barRight = barX + barWidth;
            // A bar that would cross barsEnd is not drawn, but barX still advances, so the loop
            // always ends.
            if (barRight <= barsEnd) {
                canvas.drawRect(barX, barTop, barRight, barBottom, barPaint);
            }
            barX += barWidth + (barIndex % 4 == 0 ? 4.0f : 3.0f);
        }
        return bitmap;
    }

    /**
     * Builds the bytes for a blank test label. Width is clamped to 20..108, and a height of 5 or
     * less is replaced by 25, otherwise clamped to 15..150.
     */
    public static byte[] buildPrinterBytes(String language, String gapMode, double widthMm, double heightMm, double gap) throws IOException {
        double clampedHeight;
        double clampedWidth = RangesKt.coerceIn(widthMm, 20.0d, 108.0d);
        if (heightMm > 5.0d) {
            clampedHeight = RangesKt.coerceIn(heightMm, 15.0d, 150.0d);
        } else {
            clampedHeight = 25.0d;
        }
        // Dots are the clamped size times 8, truncated: 58 gives 464, and 50.5 gives 404.
        int widthDots = (int) (clampedWidth * 8.0d);
        int heightDots = (int) (clampedHeight * 8.0d);
        String lowerCase = language.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        switch (lowerCase.hashCode()) {
            case -1294157633:
                if (lowerCase.equals("escpos")) {
                    if (gapMode.equals("gap")) {
                        return new byte[0];
                    }
                    return new byte[0];
                }
                break;
            case 120822:
                if (lowerCase.equals("")) {
                    if (gapMode.equals("gap")) {
                        StringBuilder commandBuilder = new StringBuilder();
                        commandBuilder.append("");
                        commandBuilder.append(widthDots);
                        commandBuilder.append("");
                        commandBuilder.append(heightDots);
                        commandBuilder.append("");
                        String command = commandBuilder.toString();
                        byte[] bytes = command.getBytes(kotlin.text.Charsets.US_ASCII);
                        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                        return bytes;
                    }
                    byte[] bytes = "".getBytes(kotlin.text.Charsets.US_ASCII);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    return bytes;
                }
                break;
            case 3060118:
                if (lowerCase.equals("")) {
                    // The GAP-SENSE line is emitted only in "gap" mode, between the PAGE-WIDTH
                    // line and FORM.
                    String gapSense = gapMode.equals("gap") ? "GAP-SENSE\r\n" : "";
                    StringBuilder commandBuilder = new StringBuilder();
                    commandBuilder.append("");
                    commandBuilder.append(heightDots);
                    commandBuilder.append(" 1\r\nPAGE-WIDTH ");
                    commandBuilder.append(widthDots);
                    commandBuilder.append("\r\n");
                    String command = commandBuilder.append(gapSense).append("FORM\r\nPRINT\r\n").toString();
                    byte[] bytes = command.getBytes(kotlin.text.Charsets.US_ASCII);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    return bytes;
                }
                break;
        }
        double labelGap;
        // The unclamped heightMm is tested here, so any height of 5 or less, or the
        // "feed_continuous" mode, gives a zero gap. Otherwise the gap is at least 1.5: 0.5 becomes
        // 1.5 and 3 stays 3.
        if (heightMm <= 5.0d || gapMode.equals("feed_continuous")) {
            labelGap = 0.0d;
        } else {
            labelGap = gap < 1.5d ? 1.5d : gap;
        }
        // An 8x1 white bitmap is exactly one packed byte wide, so the label carries the smallest
        // possible image and prints nothing visible.
        Bitmap bitmap = Bitmap.createBitmap(8, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        LabelPrinter labelPrinter = new LabelPrinter();
        labelPrinter.size(clampedWidth, clampedHeight);
        labelPrinter.gap(labelGap);
        labelPrinter.direction();
        labelPrinter.reference();
        // Density and speed are fixed here, unlike encodeBitmap, which takes them from its caller.
        labelPrinter.density(8);
        labelPrinter.speed(3);
        labelPrinter.writeLine("");
        labelPrinter.bitmap(0, 0, bitmap);
        labelPrinter.print();
        byte[] byteArray = labelPrinter.out.toByteArray();
        Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
        // The bitmap is recycled only after the command bytes have been copied out of the stream.
        bitmap.recycle();
        return byteArray;
    }

    public static Bitmap createTestReceipt(int width, String theme, String paperSize, double rollMaxWidthMM) {
        // Width is clamped to 240..640 and rounded up to a multiple of 8. The height is fixed at
        // 380, which fits the fixed y positions below, the last being 364.
        int bitmapWidth = (RangesKt.coerceIn(width, 240, 640) + 7) / 8 * 8;
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, 380, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.BLACK);
        titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        titlePaint.setTextAlign(Paint.Align.CENTER);
        // For a 384 px bitmap the title size is 30.72 and the three 4.5% paints are 17.28, each
        // within its clamp range.
        titlePaint.setTextSize(RangesKt.coerceIn(((float) bitmapWidth) * 0.08f, 22.0f, 34.0f));
        Paint subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subtitlePaint.setColor(Color.BLACK);
        subtitlePaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint.setTextSize(RangesKt.coerceIn(((float) bitmapWidth) * 0.045f, 14.0f, 20.0f));
        Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setColor(Color.BLACK);
        itemPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        itemPaint.setTextAlign(Paint.Align.LEFT);
        itemPaint.setTextSize(RangesKt.coerceIn(((float) bitmapWidth) * 0.045f, 14.0f, 20.0f));
        Paint pricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pricePaint.setColor(Color.BLACK);
        pricePaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        pricePaint.setTextAlign(Paint.Align.RIGHT);
        pricePaint.setTextSize(RangesKt.coerceIn(((float) bitmapWidth) * 0.045f, 14.0f, 20.0f));
        Paint linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(2.0f);
        // The center-aligned paints draw around this x, so their text stays centered for every
        // width.
        float center = ((float) bitmapWidth) / 2.0f;
        canvas.drawText("DEMO STORE", center, 38.0f, titlePaint);
        canvas.drawText(new StringBuilder("TEST RECEIPT | ").append((int) rollMaxWidthMM).append("mm Roll").toString(), center, 66.0f, subtitlePaint);
        String upperCase = paperSize.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        canvas.drawText(theme + "" + upperCase, center, 92.0f, subtitlePaint);
        canvas.drawLine(16.0f, 110.0f, ((float) bitmapWidth) - 16.0f, 110.0f, linePaint);
        canvas.drawText("Screen Repair", 18.0f, 142.0f, itemPaint);
        // Prices use a right-aligned paint anchored 18 px from the right edge, so their last
        // digits line up in one column.
        canvas.drawText("150.00", ((float) bitmapWidth) - 18.0f, 142.0f, pricePaint);
        canvas.drawText("Service Check", 18.0f, 174.0f, itemPaint);
        canvas.drawText("50.00", ((float) bitmapWidth) - 18.0f, 174.0f, pricePaint);
        canvas.drawLine(16.0f, 194.0f, ((float) bitmapWidth) - 16.0f, 194.0f, linePaint);
        // The Paint copy constructor keeps typeface, color and alignment; only the size is scaled
        // by 1.15, which leaves itemPaint unchanged.
        Paint totalPaint = new Paint(itemPaint);
        totalPaint.setTextSize(itemPaint.getTextSize() * 1.15f);
        Paint totalPricePaint = new Paint(pricePaint);
        totalPricePaint.setTextSize(pricePaint.getTextSize() * 1.15f);
        canvas.drawText("TOTAL", 18.0f, 228.0f, totalPaint);
        canvas.drawText("200.00", ((float) bitmapWidth) - 18.0f, 228.0f, totalPricePaint);
        canvas.drawLine(16.0f, 246.0f, ((float) bitmapWidth) - 16.0f, 246.0f, linePaint);
        Paint barPaint = new Paint();
        barPaint.setColor(Color.BLACK);
        barPaint.setStyle(Paint.Style.FILL);
        float barsEnd = ((float) bitmapWidth) - 36.0f;
        int barIndex = 0;
        // Decorative barcode-like stripes
        for (float barX = 36.0f; barX < barsEnd; barIndex++) {
            float barWidth;
            if (barIndex % 3 == 0) {
                barWidth = 5.0f;
            } else if (barIndex % 2 == 0) {
                barWidth = 3.0f;
            } else {
                barWidth = 2.0f;
            }
            float barRight = barX + barWidth;
            if (barRight <= barsEnd) {
                canvas.drawRect(barX, 266.0f, barRight, 336.0f, barPaint);
            }
            barX += barWidth + (barIndex % 4 == 0 ? 4.0f : 3.0f);
        }
        canvas.drawText("Thank You!", center, 364.0f, subtitlePaint);
        return bitmap;
    }

    public ReceiptPrinter(int kind) {
        this.kind = kind;
    }

    /**
     * Packs rows yStart to yStart+height-1 at one bit per pixel, row after row, with the leftmost
     * pixel in the high bit. Padding bits past the width stay 0, and yStart+height must not exceed
     * the bitmap height or getPixel fails.
     */
    public static byte[] packBitmapBits(int yStart, int height, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        int width = bitmap.getWidth();
        // Rounds up so a partial byte holds the last pixels: width 10 gives 2 bytes per row, and
        // width 384 gives 48.
        int bytesPerRow = (width + 7) / 8;
        byte[] bArr = new byte[(bytesPerRow * height)];
        int yEnd = yStart + height;
        int outIndex = 0;
        for (int row = yStart; row < yEnd; row++) {
            for (int byteIndex = 0; byteIndex < bytesPerRow; byteIndex++) {
                int packed = 0;
                for (int bit = 0; bit < 8; bit++) {
                    // For width 10, column 9 lands in byte 1 at bit 1, which sets mask 0x40, while
                    // bits 2 to 7 of that byte stay 0.
                    int column = (byteIndex * 8) + bit;
                    if (column < width) {
                        int pixel = bitmap.getPixel(column, row);
                        int alpha = Color.alpha(pixel);
                        int red = Color.red(pixel);
                        int green = Color.green(pixel);
                        // Gray is 0.299 R + 0.587 G + 0.114 B, truncated to an int. A mid gray of
                        // 128 comes out as 128 and prints black; 170 comes out as 170 and stays
                        // white.
                        int gray = (int) (Color.blue(pixel) * 0.114 + (green * 0.587 + red * 0.299));
                        if (alpha > 128 && gray < 165) {
                            // Subtraction binds tighter than shift, so this is 1 << (7 - bit); bit
                            // 0 sets 0x80 and bit 7 sets 0x01.
                            packed |= 1 << 7 - bit;
                        }
                    }
                }
                bArr[outIndex] = (byte) packed;
                outIndex++;
            }
        }
        return bArr;
    }

    /**
     * Returns null when there are no required or preferred features at all. Otherwise it checks,
     * in order, for use cases of undefined type, then required features that lack their use cases,
     * then resolves the preferred features that remain. The first failing result is turned into an
     * IllegalArgumentException.
     */
    public static camera.ResolvedFeatureGroup resolveFeatureGroup(SessionConfig sessionConfig, CameraInfoInternal cameraInfo) {
        camera.DefaultFeatureGroupResolver resolver = new camera.DefaultFeatureGroupResolver(cameraInfo, 9);
        Logger.d("ResolvedFeatureGroup", "resolveFeatureGroup: sessionConfig = " + sessionConfig + ", lensFacing = " + cameraInfo.getLensFacing());
        Set requiredFeatures = sessionConfig.requiredFeatures;
        boolean empty = requiredFeatures.isEmpty();
        List preferredFeatures = sessionConfig.preferredFeatures;
        if (empty && preferredFeatures.isEmpty()) {
            return null;
        }
        if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
            throw new IllegalArgumentException("Must have at least one required or preferred feature");
        }
        List useCases = sessionConfig.useCases;
        Object result = null;
        // The scan stops at the first use case of undefined type, and that use case alone is named
        // in the error.
        for (Object item : useCases) {
            SessionUseCase useCase = (SessionUseCase) item;
            if (camera.UseCaseTypeLookup.typeOf(useCase) == camera.FeatureUseCaseType.UNDEFINED) {
                result = new FeatureGroupUnsupportedUseCase(useCase);
                break;
            }
        }
        if (result == null) {
            // This runs only while no error has been found; the first required feature that lacks
            // a use case ends the search.
            for (Object feature : requiredFeatures) {
                FeatureGroupUseCaseMissing missing = camera.DefaultFeatureGroupResolver.findMissingUseCase((camera.GroupableFeature) feature, useCases);
                if (missing != null) {
                    result = missing;
                    break;
                }
            }
        }
        if (result == null) {
            ArrayList filteredPreferred = new ArrayList<>();
            // A preferred feature that lacks its use cases is only logged and dropped; unlike a
            // required one, it does not fail the call.
            for (Object feature : preferredFeatures) {
                FeatureGroupUseCaseMissing missing = camera.DefaultFeatureGroupResolver.findMissingUseCase((camera.GroupableFeature) feature, useCases);
                if (missing != null) {
                    Logger.d("DefaultFeatureGroupResolver",
                            "resolveFeatureGroup: filtered out preferred feature due to " + missing);
                } else {
                    filteredPreferred.add(feature);
                }
            }
            Logger.d("DefaultFeatureGroupResolver",
                    "resolveFeatureGroup: filteredPreferredFeatures = " + filteredPreferred);
            result = resolver.resolvePreferred(sessionConfig, filteredPreferred, 0, EmptyList.INSTANCE);
        }
        // A supported result is the only one that returns normally; each failure kind gets its own
        // message, and any other result type throws NoWhenBranchMatchedException.
        if (result instanceof camera.FeatureGroupSupported) {
            camera.ResolvedFeatureGroup resolved = ((camera.FeatureGroupSupported) result).resolvedFeatureGroup;
            Logger.d("ResolvedFeatureGroup", "resolvedFeatureGroup = " + resolved);
            return resolved;
        }
        if (result instanceof camera.FeatureGroupUnsupported) {
            throw new IllegalArgumentException("Feature group is not supported");
        }
        if (result instanceof FeatureGroupUnsupportedUseCase) {
            throw new IllegalArgumentException(((FeatureGroupUnsupportedUseCase) result).unsupportedUseCase + " is not supported");
        }
        if (result instanceof FeatureGroupUseCaseMissing) {
            FeatureGroupUseCaseMissing missing = (FeatureGroupUseCaseMissing) result;
            throw new IllegalArgumentException(missing.requiredUseCases + " must be added for " + missing.featureRequiring);
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * This constructor gives kind 12, which create and then both handle in their default branches.
     */
    public ReceiptPrinter() {
        this.kind = 12;
        new camera.SizedCollection(0);
        new UnsizedCollection();
    }

    /**
     * Registers a handler on the "flutter/deferredcomponent" channel with the standard codec; the
     * handler receives this instance, and kind is set to 18.
     */
    public ReceiptPrinter(dart.DartRunner executor) {
        this.kind = 18;
        DeferredComponentsHandler handler = new DeferredComponentsHandler(this, 8);
        new MethodChannel(executor, "flutter/deferredcomponent", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(handler);
        FlutterInjector.instance().getClass();
        new HashMap();
    }

    /**
     * Returns the shared UsbPrinterManager. It checks once without the lock and again inside it,
     * so callers synchronized on this instance create only one manager. It is built from the
     * application context rather than the context passed in.
     */
    public UsbPrinterManager getInstance(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        UsbPrinterManager usbPrinterManager = UsbPrinterManager.instance;
        if (usbPrinterManager != null) {
            return usbPrinterManager;
        }
        UsbPrinterManager usbPrinterManager2;
        synchronized (this) {
            usbPrinterManager2 = UsbPrinterManager.instance;
            if (usbPrinterManager2 == null) {
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                usbPrinterManager2 = new UsbPrinterManager(applicationContext);
                UsbPrinterManager.instance = usbPrinterManager2;
            }
        }
        return usbPrinterManager2;
    }

    /**
     * Returns null for every key and ignores the default value.
     */
    @Override
    public String readValue(String key, String defaultValue) {
        return null;
    }

    /**
     * Kind 2 builds the three-part component and every other kind builds the two-part one, each
     * dependency looked up from the container by class.
     */
    @Override
    public Object create(ComponentContainer container) {
        switch (this.kind) {
            case 2:
                return new ThreePartComponent((ThreePartBase) container.get(ThreePartBase.class), (SharedBase) container.get(SharedBase.class), (ExtraBase) container.get(ExtraBase.class));
            default:
                return new TwoPartComponent((TwoPartBase) container.get(TwoPartBase.class), (SharedBase) container.get(SharedBase.class));
        }
    }

    /**
     * A null provider uses the platform's default provider lookup; otherwise the digest must come
     * from the given provider.
     */
    @Override
    public Object getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        if (provider == null) {
            return MessageDigest.getInstance(algorithm);
        }
        return MessageDigest.getInstance(algorithm, provider);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as unset, and either case shows the not_set string
     * resource.
     */
    @Override
    public CharSequence provideSummary(Preference preference) {
        EditTextPreference editTextPreference = (EditTextPreference) preference;
        if (TextUtils.isEmpty(editTextPreference.getText())) {
            return editTextPreference.getContext().getString(R.string.not_set);
        }
        return editTextPreference.getText();
    }

    /**
     * The value must be a NamedValue; any other type fails the cast with ClassCastException.
     */
    @Override
    public String nameOf(Object value) {
        return ((NamedValue) value).name;
    }

    /**
     * For kind 9, a bundle containing the "google.messenger" key becomes a null result, and any
     * other bundle, null included, passes through unchanged. All other kinds resolve to TRUE.
     */
    @Override
    public Task then(Object result) {
        switch (this.kind) {
            case 9:
                Bundle bundle = (Bundle) result;
                int messagingVersion = RpcConstants.messagingVersion;
                if (bundle != null && bundle.containsKey("google.messenger")) {
                    return Tasks.forResult(null);
                }
                return Tasks.forResult(bundle);
            default:
                return Tasks.forResult(Boolean.TRUE);
        }
    }

    /**
     * Each case calls the supplier's get() before reading its flag from the registry, and the
     * default branch serves every kind without a case, 29 among them.
     */
    @Override
    public Object readFlag() {
        switch (this.kind) {
            case 21:
                List list = MeasurementFlags.flags;
                ServiceFlagsHolder.SUPPLIER.get();
                return (Long) ServiceFlagRegistry.REGISTRY.longFlag(3600000L, "measurement.app_uninstalled_additional_ad_id_cache_time", 1).get();
            case 22:
                List list2 = MeasurementFlags.flags;
                ServiceFlagsHolder.SUPPLIER.get();
                // The long flag value is narrowed to an int, so this case returns a boxed Integer
                // rather than a Long.
                return (int) ((Long) ServiceFlagRegistry.REGISTRY.longFlag(1000L, "measurement.upload.max_error_events_per_day", 69).get()).longValue();
            case 23:
                List list3 = MeasurementFlags.flags;
                ServiceFlagsHolder.SUPPLIER.get();
                return (String) ServiceFlagRegistry.REGISTRY.stringFlag("measurement.sgtm.google_signal.url", 16, "https://app-measurement.com/s/d").get();
            case 24:
                List list4 = MeasurementFlags.flags;
                ServiceFlagsHolder.SUPPLIER.get();
                return (Long) ServiceFlagRegistry.REGISTRY.longFlag(1800000L, "measurement.sgtm.batch.retry_interval", 41).get();
            case 25:
                List list5 = MeasurementFlags.flags;
                ServiceFlagsHolder.SUPPLIER.get();
                return (Long) ServiceFlagRegistry.REGISTRY.longFlag(1000L, "measurement.sgtm.upload.min_delay_after_broadcast", 49).get();
            case 26:
                List list6 = MeasurementFlags.flags;
                ServiceFlagsHolder.SUPPLIER.get();
                return (Long) ServiceFlagRegistry.REGISTRY.longFlag(3600000L, "measurement.upload.interval", 65).get();
            case 27:
                List list7 = MeasurementFlags.flags;
                ServiceFlagsHolder.SUPPLIER.get();
                return (Long) ServiceFlagRegistry.REGISTRY.longFlag(604800000L, "measurement.upload.refresh_blacklisted_config_interval", 34).get();
            case 28:
                List list8 = MeasurementFlags.flags;
                ServiceFlagsHolder.SUPPLIER.get();
                return (Long) ServiceFlagRegistry.REGISTRY.longFlag(605000L, "measurement.upload.google_signal_max_queue_time", 15).get();
            default:
                List list9 = MeasurementFlags.flags;
                TestFlagsHolder.SUPPLIER.get();
                return (String) TestFlagRegistry.REGISTRY.stringFlag("measurement.test.string_flag", 5, "---").get();
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so no ClassCastException occurs; the
        // RuntimeException return type lets callers write throw sneakyThrow(t) as a statement that
        // ends the method.
        throw (T) thrown;
    }
}
