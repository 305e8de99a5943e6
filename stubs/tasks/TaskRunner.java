// Stand-in for the task runner handed to CameraX's camera info (not served): no member is called.
package tasks;

public interface TaskRunner {
}
