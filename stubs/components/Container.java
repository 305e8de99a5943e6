// Stand-in for Firebase's component container (not served): no member is called.
package components;

public interface Container {
}
