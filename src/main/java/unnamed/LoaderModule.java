/*
 * Adds the project's model loaders to Glide's registry at startup and leaves Glide's builder
 * options at their defaults. Each loader is built through a factory, and three of them read
 * through the app's ContentResolver.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Registers the project's loaders with Glide, which finds this module through the manifest.
 */
public class LoaderModule implements GlideModule
{
    /**
     * Left empty, so Glide's default options apply.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder)
    {
    }

    /**
     * Each prepend goes in front, so the stream loaders are asked first.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry)
    {
        // The same resolver is handed to the three content-based factories.
        ContentResolver resolver = context.getContentResolver();

        registry.prepend(Uri.class, AssetFileDescriptor.class, new UriLoader.AssetFileDescriptorFactory(resolver));
        registry.prepend(Uri.class, ParcelFileDescriptor.class, new UriLoader.ParcelFileDescriptorFactory(resolver));
        registry.prepend(Uri.class, InputStream.class, new UriLoader.StreamFactory(resolver));
        // Prepended after the resolver-backed stream loader, so for a Uri to InputStream this
        // factory is tried ahead of it.
        registry.prepend(Uri.class, InputStream.class, new HttpUriLoader.Factory());
        // Registered for ImageUrl only, so plain GlideUrl models keep using Glide's own loaders.
        registry.prepend(ImageUrl.class, InputStream.class, new HttpStreamLoader.Factory());
    }
}
