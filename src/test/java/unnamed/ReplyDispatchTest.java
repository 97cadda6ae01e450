/*
 * Checks that BackgroundThread.postAndReply runs a request and that ResultCallback passes the
 * outcome to a LoadCallback on the Handler's thread. A Result with code 0 must reach onLoaded with
 * its value, any other code must reach onFailed, and a thrown exception must become onFailed(1).
 * dispatch records what arrives, or a marker when it arrives on the wrong thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReplyDispatchTest
{
    private final BackgroundThread worker = new BackgroundThread("worker");
    private final HandlerThread receiver = new HandlerThread("receiver");
    /**
     * With capacity one, a second delivery would make add throw.
     */
    private final BlockingQueue<Object> outcomes = new ArrayBlockingQueue<>(1);

    /**
     * Posts the request and gives what reached the LoadCallback on the receiver's thread.
     */
    private Object dispatch(Callable<ContentRequests.Result> request) throws Exception
    {
        receiver.start();
        ResourceLoader.LoadCallback callback = new ResourceLoader.LoadCallback()
        {
            @Override
            void onLoaded(Object value)
            {
                // The marker replaces the value so the assertions fail on a call from the wrong
                // thread.
                outcomes.add(Thread.currentThread() == receiver ? value : "wrong thread");
            }

            @Override
            void onFailed(int code)
            {
                outcomes.add(Thread.currentThread() == receiver ? code : "wrong thread");
            }
        };

        worker.postAndReply(request, new ResultCallback(callback, new Handler(receiver.getLooper())));

        Object outcome = null;
        // Polls up to 200 times at 20 ms, idling the main looper each round in case delivery
        // passes through it.
        for (int i = 0; i < 200 && outcome == null; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            outcome = outcomes.poll(20, TimeUnit.MILLISECONDS);
        }
        worker.quit();
        receiver.quit();
        return outcome;
    }

    @Test
    public void foundValueReachesTheCallback() throws Exception
    {
        Object value = new Object();

        assertSame(value, dispatch(() -> new ContentRequests.Result(value, 0)));
    }

    @Test
    public void otherCodeFails() throws Exception
    {
        // A non-zero code fails with that code, and the value is dropped.
        assertEquals(7, dispatch(() -> new ContentRequests.Result("ignored", 7)));
    }

    @Test
    public void throwingRequestFailsWithOne() throws Exception
    {
        // A request that throws fails with code 1.
        assertEquals(1, dispatch(() -> {
            throw new IllegalStateException("no content");
        }));
    }
}
