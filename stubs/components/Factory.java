// Stand-in for Firebase's component factory (not served).
package components;

public interface Factory {
    Object create(Container container);
}
