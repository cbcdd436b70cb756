/*
 * A ThreadPoolExecutor whose submit wraps each task in a PriorityFuture, so that tasks waiting in
 * a priority queue can be compared.
 */
package app.task;

import support.PrioritizedTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PriorityThreadPool extends ThreadPoolExecutor {


    @Override
    public final Future submit(Runnable runnable) {
        // The argument must be a PrioritizedTask or the cast throws ClassCastException; the future
        // passed to execute is the one returned, so callers can wait on or cancel it.
        PriorityFuture priorityFuture = new PriorityFuture((PrioritizedTask) runnable);
        execute(priorityFuture);
        return priorityFuture;
    }

    public PriorityThreadPool(int i, int i2, long j, TimeUnit timeUnit, BlockingQueue blockingQueue, ThreadFactory threadFactory) {
        super(i, i2, j, timeUnit, blockingQueue, threadFactory);
    }
}
