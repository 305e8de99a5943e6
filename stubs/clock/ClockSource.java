// Stand-in for the clock of Play services measurement's app environment (not served): no member is called.
package clock;

public interface ClockSource {
}
