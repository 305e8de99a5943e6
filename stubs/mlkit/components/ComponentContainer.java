// Stand-in for the component container of ML Kit's shaded Firebase components (not served): the
// component registered for a type.
package mlkit.components;

public interface ComponentContainer {
    Object get(Class<?> type);
}
