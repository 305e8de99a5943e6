// Stand-in for the task scope of Play services measurement's app environment (not served): no member is called.
package app.core;

public interface TaskScope {
}
