// Stand-in for Play services' SuccessContinuation (not served): a task from a result.
package v2;

public interface g_2 {
    o_2 k(Object result);
}
