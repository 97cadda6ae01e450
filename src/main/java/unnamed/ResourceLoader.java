package unnamed;

import android.os.Handler;
import android.os.Looper;

final class ResourceLoader
{
    private ResourceLoader()
    {
    }

    /**
     * Receives a load's outcome on the handler it is posted to, the main looper's when none is
     * given.
     */
    abstract static class LoadCallback
    {
        abstract void onLoaded(Object value);

        abstract void onFailed(int code);

        final void callbackSuccessAsync(final Object value, Handler handler)
        {
            // Always posted, so the callback runs later, even when called on the handler's own
            // thread.
            getHandler(handler).post(() -> onLoaded(value));
        }

        final void callbackFailAsync(final int code, Handler handler)
        {
            getHandler(handler).post(() -> onFailed(code));
        }

        private static Handler getHandler(Handler handler)
        {
            // Makes a new main-looper Handler each time no handler is passed.
            return (handler != null)? handler : new Handler(Looper.getMainLooper());
        }
    }
}
