// Stand-in for a library completion target (not served) that a callback completes through complete.
package completion;

public interface CompletionTarget {
    void complete(Object value);
}
