/*
 * Creates pool threads in one of two ways, chosen by the priority given at construction: 0 wraps
 * each runnable in a TaskRunnable, and any other value wraps it in a WrappedRunnable on a thread
 * with a fixed name.
 */
package app.task;

import app.fonts.WrappedRunnable;

import futures.TaskRunnable;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {
    public final int priority;

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (priority) {
            case 0:
                TaskRunnable taskRunnable = new TaskRunnable(4, this, runnable, false);
                return new Thread(taskRunnable);
            default:
                return new Thread(new WrappedRunnable(runnable, 3), "glide-active-resources");
        }
    }

    public PriorityThreadFactory(int i) {
        this.priority = i;
    }
}
