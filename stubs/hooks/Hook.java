// Stand-in for a provider hook of Play services (not served): it hands out an instance.
package hooks;

public interface Hook {
    Object get();
}
