// Stand-in for a described component of Firebase (not served).
package naming;

public interface Describable {
    String describe();
}
