// Stand-in for Play services' TaskCompletionSource (stubs/, not the vendor's code).
package com.google.android.gms.tasks;

/** Stand-in for Play services' TaskCompletionSource: makes a {@link Task} and completes it later. */
public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public Task<T> getTask() {
        return task;
    }

    /** Completes the task successfully; throws IllegalStateException if it is already complete. */
    public void setResult(T result) {
        if (!task.complete(result, null)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    /** Fails the task; throws IllegalStateException if it is already complete. */
    public void setException(Exception e) {
        if (!task.complete(null, e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }
}
