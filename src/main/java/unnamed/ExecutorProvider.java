/*
 * Lazily builds one shared set of executors: two fixed-size background thread pools whose threads
 * run at background priority, and an executor that posts work to the Android main thread. Callers
 * reach them through getInstance(), which creates the instance once under a class lock. Only the
 * I/O pool and the main-thread executor have getters.
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorProvider
{

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private ThreadPoolExecutor ioExecutor;
    private ThreadPoolExecutor diskExecutor;
    private PriorityThreadFactory threadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);
    private MainThreadExecutor mainExecutor;

    private static volatile ExecutorProvider instance;

    private ExecutorProvider()
    {
        // Core and maximum size are both twice the processor count, so 4 cores give 8 threads.
        // With an unbounded queue, extra tasks wait instead of adding threads, and the 60-second
        // keep-alive never trims core threads.
        ioExecutor = new ThreadPoolExecutor(
            CPU_COUNT << 1,
            CPU_COUNT << 1,
            60L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            threadFactory
        );

        diskExecutor = new ThreadPoolExecutor(
                CPU_COUNT << 1,
                CPU_COUNT << 1,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                threadFactory
        );

        mainExecutor = new MainThreadExecutor();
    }

    public static ExecutorProvider getInstance()
    {
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the volatile field makes the fully built instance visible to other threads.
        if (instance == null)
        {
            synchronized (ExecutorProvider.class)
            {
                if (instance == null)
                    instance = new ExecutorProvider();
            }
        }

        return instance;
    }

    public ThreadPoolExecutor getIoExecutor()
    {
        return ioExecutor;
    }

    public Executor getMainExecutor()
    {
        return mainExecutor;
    }

}
