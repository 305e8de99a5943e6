// Stand-in for the clock handed to CameraX's camera info (not served): no member is called.
package timing;

public interface Clock {
}
