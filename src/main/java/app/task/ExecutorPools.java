/*
 * Creates the executors shared by tasks: a fixed worker pool that orders waiting work by priority,
 * a single-thread executor that runs tasks one after another, and an ExecutorHolder.
 */
package app.task;

import app.fonts.ExecutorHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ExecutorPools {
    /**
     * For example, 4 processors give 4 * 2 + 1 = 9 threads.
     */
    public static final int THREAD_COUNT = Runtime.getRuntime().availableProcessors() * 2 + 1;
    public final PriorityThreadPool workerPool;
    public final ExecutorService singleExecutor;
    public final ExecutorHolder resourceCache;

    public ExecutorPools() {
        int poolSize = THREAD_COUNT;
        // Equal core and maximum sizes with an unbounded queue keep the pool at a fixed size, and
        // waiting tasks are ordered by PriorityFuture.compareTo.
        this.workerPool = new PriorityThreadPool(
                poolSize,
                poolSize,
                0L,
                TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<>(),
                new PriorityThreadFactory(0)
        );
        this.singleExecutor = Executors.newSingleThreadExecutor();
        this.resourceCache = new ExecutorHolder(1);
    }
}
