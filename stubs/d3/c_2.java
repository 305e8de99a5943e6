// Stand-in for the component factory of ML Kit's shaded Firebase components (not served).
package d3;

public interface c_2 {
    Object c(r_2 container);
}
