// Stand-in for Play services' Task (not served): a task that is already complete with its result.
package com.google.android.gms.tasks;

public final class Task {
    private final Object result;

    public Task(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
