// Stand-in for Play services' Task (not served): a task that is already complete with its result.
package v2;

public final class o_2 {
    private final Object result;

    public o_2(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
