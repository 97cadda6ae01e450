package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageLoadHelper
{

    public static void load(Context context,
                            ImageView targetView,
                            String source,
                            int placeholder)
    {
        load(
                context,
                targetView,
                source,
                null,
                placeholder
        );
    }


    public static void load(Context context,
                            ImageView targetView,
                            final String source,
                            Transformation<Bitmap> transformation,
                            int placeholder)
    {
        // A null or empty source returns without touching the view, so whatever it shows stays.
        if (!TextUtils.isEmpty(source))
        {
            Uri uri = null;

            String url = source;

            if (url.startsWith("assets://"))
                url = source.replace("assets://", "file:///android_asset/");

            // Any string starting with http, including https, is parsed directly without a file
            // check.
            if (url.startsWith("http"))
                uri = Uri.parse(url);

            else
            {
                File localFile = new File(url);

                if (localFile.exists() && localFile.isFile())
                    uri = Uri.fromFile(localFile);

                else
                    uri = Uri.parse(url);

            }

            if (uri != null)
            {
                final RequestOptions options =
                        new RequestOptions()
                                .centerCrop()
                                .placeholder(placeholder)
                                .priority(Priority.HIGH);

                if(transformation != null) {
                    options.transform(transformation);
                }

                Glide.with(context)
                        .load(uri)
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade(200))
                        .into(targetView);
            }
        }

    }


}
