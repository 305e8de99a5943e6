/*
 * Checks equality and hashing of three value classes, an enum position, a theme attribute array
 * and a random-number provider. CacheKey, GraphicDeviceInfo and OutputSurface compare all of their
 * parts, so a change in any one tested part makes two instances unequal.
 */
package model.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.res.TypedArray;
import android.opengl.EGLSurface;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.core.ConsentType;

import graphics.egl.GraphicDeviceInfo;
import graphics.egl.OutputSurface;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import ui.attrs.ThemeAttrs;

import util.random.ThreadLocalRandomProvider;

@RunWith(RobolectricTestRunner.class)
public class LibraryValuesTest {
    @Test
    public void valueObjectsCompareEveryPart() {
        cache.CacheRequest request = new cache.CacheRequest();
        cache.CacheOptions options = new cache.CacheOptions();
        CacheKey key = new CacheKey(request, options, "tag");
        assertEquals(key, new CacheKey(request, options, "tag"));
        assertEquals(key.hashCode(), new CacheKey(request, options, "tag").hashCode());
        assertNotEquals(key, new CacheKey(request, options, "other"));
        // A separately created CacheRequest makes the keys unequal, so two new requests do not
        // count as equal.
        assertNotEquals(key, new CacheKey(new cache.CacheRequest(), options, "tag"));
        // Null options and a null tag are accepted and compare equal to null.
        assertEquals(new CacheKey(request, null, null), new CacheKey(request, null, null));

        GraphicDeviceInfo info = new GraphicDeviceInfo("3.2", "1.5", "GL_OES", "EGL_KHR");
        assertEquals(info, new GraphicDeviceInfo("3.2", "1.5", "GL_OES", "EGL_KHR"));
        assertEquals(info.hashCode(), new GraphicDeviceInfo("3.2", "1.5", "GL_OES", "EGL_KHR").hashCode());
        assertNotEquals(info, new GraphicDeviceInfo("3.2", "1.5", "GL_OES", "EGL_EXT"));

        // Separate EGLSurface objects with the same handle compare equal, so the surface is
        // matched by its handle, not by identity.
        OutputSurface surface = new OutputSurface(eglSurface(7), 640, 480);
        assertEquals(surface, new OutputSurface(eglSurface(7), 640, 480));
        assertEquals(surface.hashCode(), new OutputSurface(eglSurface(7), 640, 480).hashCode());
        assertNotEquals(surface, new OutputSurface(eglSurface(7), 640, 360));
        assertNotEquals(surface, new OutputSurface(eglSurface(8), 640, 480));
        try {
            // A null surface is rejected at construction with a NullPointerException.
            new OutputSurface(null, 1, 1);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void consentAttrsAndRandomServeTheirUsers() {
        assertEquals(3, ConsentType.valueOf("FLEXIBLE_LEGITIMATE_INTEREST").ordinal());

        AttributeSet set = Robolectric.buildAttributeSet().addAttribute(android.R.attr.orientation, "vertical").build();
        // ThemeAttrs.attrs has orientation at index 0, so the "vertical" value reads back as
        // LinearLayout.VERTICAL.
        TypedArray values = RuntimeEnvironment.getApplication().obtainStyledAttributes(set, ThemeAttrs.attrs);
        assertEquals(LinearLayout.VERTICAL, values.getInt(0, -1));
        values.recycle();

        ThreadLocalRandomProvider random = new ThreadLocalRandomProvider();
        // getImpl returns the calling thread's ThreadLocalRandom, and nextInt(6) stays within 0 to
        // 5.
        assertSame(ThreadLocalRandom.current(), random.getImpl());
        int roll = random.nextInt(6);
        assertTrue(roll >= 0 && roll < 6);
    }

    /**
     * Builds an EGLSurface around the given handle through its long constructor, called by
     * reflection.
     */
    private static EGLSurface eglSurface(long handle) {
        return ReflectionHelpers.callConstructor(EGLSurface.class, ClassParameter.from(long.class, handle));
    }
}
