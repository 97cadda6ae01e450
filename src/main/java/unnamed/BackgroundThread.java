package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * A worker thread, started when it is made, that runs requests and hands their results back.
 */
public class BackgroundThread extends HandlerThread
{
    public BackgroundThread(String name)
    {
        // Runs at background priority, below the UI thread.
        super(name, android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // Started here so that getLooper is ready for the first post.
        start();
    }

    /**
     * Runs the callable on this thread, then calls back with its result on the calling thread's
     * looper; a callable that throws gives null.
     */
    public <T> void postAndReply(final Callable<T> callable, final ReplyCallback<T> reply)
    {
        // Must be called on a thread that has a Looper, because the reply is posted back there.
        final Handler caller = new Handler(Looper.myLooper());

        new Handler(getLooper()).post(() -> {
            T value = null;

            try
            {
                value = callable.call();
            }
            catch (final Exception e)
            {
                // Only Exceptions are caught. The reply still runs, with null.
                e.printStackTrace();
            }

            final T result = value;
            caller.post(() -> reply.onReply(result));
        });
    }

    public interface ReplyCallback<T>
    {
        void onReply(T value);
    }
}
