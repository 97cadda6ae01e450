/*
 * Base class for image targets: it stores the request Glide attaches and gives empty load and
 * lifecycle handlers, so a subclass overrides only the callbacks it needs.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;

/**
 * Keeps the request and does nothing on the lifecycle and load events.
 */
public abstract class TargetBase<Z> implements ImageTarget<Z>
{
    /**
     * Null until Glide sets a request; Glide reads it back to clear or replace the load on this
     * target.
     */
    private Request request;

    @Override
    public Request getRequest()
    {
        return request;
    }

    @Override
    public void setRequest(final Request request)
    {
        this.request = request;
    }

    /**
     * The empty handlers below make no change on load events or lifecycle events.
     */
    @Override
    public void onLoadStarted(final Drawable placeholder)
    {
    }

    @Override
    public void onLoadFailed(final Drawable errorDrawable)
    {
    }

    @Override
    public void onLoadCleared(final Drawable placeholder)
    {
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void onDestroy()
    {
    }
}
