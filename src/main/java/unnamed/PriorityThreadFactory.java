/*
 * Creates threads that set their own OS scheduling priority when they start and then run the given
 * task.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory
{
    private final int priority;
    private Thread lastThread;

    PriorityThreadFactory(final int priority)
    {
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable runnable)
    {
        Runnable wrapper = new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    // Set inside the new thread because the one-argument setThreadPriority applies
                    // to the calling thread. A failure is printed and the task still runs.
                    android.os.Process.setThreadPriority(priority);
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }

                runnable.run();
            }
        };

        lastThread = new Thread(wrapper);
        return lastThread;
    }

}
