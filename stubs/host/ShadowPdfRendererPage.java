// Stand-in for a page of the platform's PDF renderer (see ShadowPdfRenderer): PDFBox renders the
// page, which is then drawn over the bitmap's content, scaled to fill it.
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.awt.image.BufferedImage;
import java.io.IOException;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
    private ShadowPdfRenderer document;
    private int index;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        this.document = Shadow.extract(renderer);
        this.index = index;
    }

    private PDRectangle box() {
        return document.document.getPage(index).getCropBox();
    }

    /** Width in points, as the platform gives it. */
    @Implementation
    protected int getWidth() {
        return (int) box().getWidth();
    }

    @Implementation
    protected int getHeight() {
        return (int) box().getHeight();
    }

    /**
     * Unlike the platform, destClip, transform and renderMode are ignored; the scale follows the
     * bitmap's width alone.
     */
    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
        float scale = (float) destination.getWidth() / box().getWidth();
        BufferedImage image = document.renderer.renderImage(index, scale, ImageType.ARGB);
        int width = Math.min(image.getWidth(), destination.getWidth());
        int height = Math.min(image.getHeight(), destination.getHeight());
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        Bitmap page = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        new Canvas(destination).drawBitmap(page, 0f, 0f, null);
        page.recycle();
    }

    /**
     * Empty here, unlike the platform page, which is released.
     */
    @Implementation
    protected void close() {
    }
}
