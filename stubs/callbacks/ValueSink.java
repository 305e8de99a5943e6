// Stand-in for a library sink (not served): receiver must be set before a value is handed to accept.
package callbacks;

public abstract class ValueSink {
    public Object receiver;

    public abstract void accept(Object value);
}
