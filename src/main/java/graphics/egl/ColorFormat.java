/*
 * Declares three color format values: UNKNOWN, DEFAULT and YUV.
 */
package graphics.egl;

public enum ColorFormat {
    UNKNOWN,
    DEFAULT,
    YUV
}
