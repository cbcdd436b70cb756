/*
 * Wraps a PrioritizedTask as a FutureTask ordered by that task's priority, so a
 * PriorityBlockingQueue hands out lower values first.
 */
package app.task;

import support.PrioritizedTask;

import java.util.concurrent.FutureTask;

public final class PriorityFuture extends FutureTask implements Comparable {
    public final PrioritizedTask task;

    public PriorityFuture(PrioritizedTask task) {

        super(task, null);
        this.task = task;
    }


    @Override
    public final int compareTo(Object obj) {
        PrioritizedTask task = this.task;
        task.getClass();
        PrioritizedTask otherTask = ((PriorityFuture) obj).task;
        otherTask.getClass();
        // For example, priorities 2 and 5 give -3, so the task with priority 2 is taken first.
        return task.priority - otherTask.priority;
    }
}
