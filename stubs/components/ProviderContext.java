// Stand-in for the component container of ML Kit's shaded Firebase components (not served): it
// hands out the component registered for a type.
package components;

public interface ProviderContext {
    <T> T resolve(Class<T> type);
}
