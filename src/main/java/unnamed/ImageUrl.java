/*
 * A GlideUrl subtype, so loaders registered for ImageUrl never handle plain GlideUrl models.
 */
package unnamed;

import com.bumptech.glide.load.model.GlideUrl;

public class ImageUrl extends GlideUrl
{
    public ImageUrl(String url)
    {
        super(url);
    }
}
