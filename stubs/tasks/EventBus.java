// Stand-in for the event bus handed to CameraX's camera info (not served): no member is called.
package tasks;

public interface EventBus {
}
