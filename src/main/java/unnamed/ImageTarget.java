/*
 * Contract for an object that receives a Glide request's output: callbacks for start, ready,
 * failure and clear; a size query answered through SizeReadyCallback; and storage for the active
 * Request.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.transition.Transition;

public interface ImageTarget<R> extends LifecycleListener
{


    void onLoadStarted(final Drawable placeholder);

    void onResourceReady(final R resource, final Transition<? super R> transition);


    void removeSizeCallback(SizeReadyCallback cb);


    void onLoadFailed(final Drawable errorDrawable);

    void getSize(final SizeReadyCallback cb);

    void onLoadCleared(final Drawable placeholder);

    Request getRequest();

    void setRequest(final Request request);
}
