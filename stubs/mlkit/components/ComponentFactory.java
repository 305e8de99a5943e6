// Stand-in for the component factory of ML Kit's shaded Firebase components (not served).
package mlkit.components;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
