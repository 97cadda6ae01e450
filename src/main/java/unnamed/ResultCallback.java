/*
 * Forwards a background reply to a LoadCallback through the stored handler. A null result reports
 * failure code 1, code 0 reports success with the value, and any other code is passed on as the
 * failure code.
 */
package unnamed;

import android.os.Handler;

final class ResultCallback implements BackgroundThread.ReplyCallback<ContentRequests.Result> {
    final ResourceLoader.LoadCallback callback;

    final Handler handler;

    ResultCallback(ResourceLoader.LoadCallback listener, Handler handler) {
        this.callback = listener;
        this.handler = handler;
    }

    @Override
    public void onReply(ContentRequests.Result result) {
        if (result == null)
            this.callback.callbackFailAsync(1, this.handler);
        else if (result.code == 0)
            this.callback.callbackSuccessAsync(result.value, this.handler);
        else
            this.callback.callbackFailAsync(result.code, this.handler);
    }
}
