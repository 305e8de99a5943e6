// Stand-in for a library sink (not served): n must be set before a value is handed to l.
package K;

public abstract class f {
    public Object n;

    public abstract void l(Object value);
}
