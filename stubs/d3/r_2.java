// Stand-in for the component container of ML Kit's shaded Firebase components (not served): the
// component registered for a type.
package d3;

public interface r_2 {
    Object a(Class<?> type);
}
