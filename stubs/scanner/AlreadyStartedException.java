// Stand-in for mobile_scanner's "already started" exception (the plugin is not served).
package scanner;

public final class AlreadyStartedException extends Exception {
}
