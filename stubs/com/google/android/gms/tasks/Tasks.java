// Stand-in for Play services' Tasks (not served): a task complete with a result.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static Task forResult(Object result) {
        return new Task(result);
    }
}
