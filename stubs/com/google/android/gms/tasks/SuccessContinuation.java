// Stand-in for Play services' SuccessContinuation (not served): a task from a result.
package com.google.android.gms.tasks;

public interface SuccessContinuation {
    Task then(Object result);
}
