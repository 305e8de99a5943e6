// Stand-in for the component factory of ML Kit's shaded Firebase components (not served).
package components;

public interface ProviderFactory {
    Object create(ProviderContext context);
}
