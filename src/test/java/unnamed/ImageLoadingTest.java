package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.transition.Transition;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Loads src/test/assets/image.png (8 x 4) from a server on 127.0.0.1, from its path and from the
 * test apk's assets into a 16 x 16 view.
 */
@RunWith(TestAssetsRunner.class)
public class ImageLoadingTest
{
    /**
     * Made absolute so the same path works for Uri.fromFile and for the server's file read.
     */
    private static final File IMAGE = new File("src/test/assets/image.png").getAbsoluteFile();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set only by serve, so it stays null in tests that start no server.
     */
    private HttpServer server;

    @After
    public void tearDown()
    {
        // Glide.tearDown drops the Glide singleton, so the next test builds a fresh registry.
        Glide.tearDown();
        if (server != null)
            server.stop(0);
    }

    /**
     * Serves the image at /image.png, after the given delay.
     */
    private String serve(long delay) throws Exception
    {
        // Port 0 lets the system pick a free port, which is read back for the returned address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try
            {
                // The delay slows the response; the HTTP loader test uses 1000 ms so that a 100 ms
                // timeout fails.
                Thread.sleep(delay);
            }
            catch (InterruptedException ignored)
            {
            }
            byte[] body = Files.readAllBytes(IMAGE.toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/image.png";
    }

    private Bitmap load(String source, FitCenter transformation) throws Exception
    {
        ImageView view = new ImageView(context);
        // Fixed layout parameters give the request a 16 x 16 target size before the view is laid
        // out.
        view.setLayoutParams(new ViewGroup.LayoutParams(16, 16));

        ImageLoadHelper.load(context, view, source, transformation, android.R.color.darker_gray);
        // The placeholder color must be in place as soon as load returns, before any image
        // arrives.
        assertTrue(view.getDrawable() instanceof ColorDrawable);

        // Polls up to 500 times at 20 ms, about 10 seconds, idling the main looper so Glide's
        // main-thread callbacks run.
        for (int i = 0; i < 500 && view.getDrawable() instanceof ColorDrawable; i++)
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Drawable drawable = view.getDrawable();
        // A cross-fade leaves a TransitionDrawable whose layer 1 holds the new image.
        if (drawable instanceof TransitionDrawable)
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        return ((BitmapDrawable) drawable).getBitmap();
    }

    @Test
    public void loadsAnHttpUrlWithTheTransformation() throws Exception
    {
        Bitmap bitmap = load(serve(0), new FitCenter());

        // FitCenter scales the 8 x 4 image by the smaller ratio, min(16/8, 16/4) = 2, giving 16 x
        // 8.
        assertEquals(16, bitmap.getWidth());
        assertEquals(8, bitmap.getHeight());
    }

    @Test
    public void loadsAFilePathCropped() throws Exception
    {
        Bitmap bitmap = load(IMAGE.getPath(), null);

        // With no transformation the test expects the image to fill the whole 16 x 16 view.
        assertEquals(16, bitmap.getWidth());
        assertEquals(16, bitmap.getHeight());
    }

    @Test
    public void loadsAnAsset() throws Exception
    {
        assertEquals(16, load("assets://image.png", null).getHeight());
    }

    @Test
    public void emptySourceLeavesTheView()
    {
        ImageView view = new ImageView(context);

        // Both an empty and a null source must leave the view with no drawable, not even the
        // placeholder.
        ImageLoadHelper.load(context, view, "", android.R.color.darker_gray);
        ImageLoadHelper.load(context, view, null, android.R.color.darker_gray);

        assertNull(view.getDrawable());
    }

    @Test
    public void httpUrisGoThroughTheProjectsLoaders() throws Exception
    {
        // Delayed by 1000 ms so the 100 ms timeout set further down must fail.
        String address = serve(1000);
        ModelLoader<Uri, ?> loader = Glide.get(context).getRegistry().getModelLoaders(Uri.parse(address)).get(0);
        assertTrue(loader instanceof HttpUriLoader);
        assertTrue(loader.buildLoadData(Uri.parse(address), 16, 16, new Options()).sourceKey instanceof ImageUrl);
        // An upper-case HTTP scheme must not reach HttpUriLoader.
        for (ModelLoader<Uri, ?> other : Glide.get(context).getRegistry().getModelLoaders(Uri.parse("HTTP://127.0.0.1/a.png")))
            assertFalse(other instanceof HttpUriLoader);

        SourceLoader<ImageUrl, InputStream> streams = new HttpStreamLoader.Factory().createLoader(null);
        ImageUrl url = new ImageUrl(address);
        assertSame(url, streams.buildLoadData(url, 1, 1, new Options()).sourceKey);
        // An equal but new ImageUrl must give back the first instance as its key.
        assertSame(url, streams.buildLoadData(new ImageUrl(address), 1, 1, new Options()).sourceKey);

        AtomicReference<Exception> failure = new AtomicReference<>();
        // No wait follows, so the timeout failure must be reported before loadData returns.
        streams.buildLoadData(url, 1, 1, new Options().set(HttpStreamLoader.TIMEOUT, 100)).fetcher
                .loadData(Priority.HIGH, new DataFetcher.DataCallback<InputStream>()
                {
                    public void onDataReady(InputStream data)
                    {
                    }

                    public void onLoadFailed(Exception e)
                    {
                        failure.set(e);
                    }
                });
        assertNotNull(failure.get());
    }

    @Test
    public void localUrisGoThroughUriLoadersFactories()
    {
        Uri[] uris = {Uri.fromFile(IMAGE), Uri.parse("content://unnamed/image"), Uri.parse("android.resource://unnamed/1")};
        UriLoader<?>[] loaders = {
                new UriLoader<>(new UriLoader.StreamFactory(context.getContentResolver())),
                new UriLoader<>(new UriLoader.ParcelFileDescriptorFactory(context.getContentResolver())),
                new UriLoader<>(new UriLoader.AssetFileDescriptorFactory(context.getContentResolver()))};
        Class<?>[] types = {InputStream.class, ParcelFileDescriptor.class, AssetFileDescriptor.class};

        // Each factory must handle all three local schemes, must give a fetcher of its own data
        // type, and must reject http.
        for (int i = 0; i < loaders.length; i++)
        {
            for (Uri uri : uris)
            {
                assertTrue(loaders[i].handles(uri));
                assertEquals(types[i], loaders[i].buildLoadData(uri, 1, 1, new Options()).fetcher.getDataClass());
            }
            assertFalse(loaders[i].handles(Uri.parse("http://127.0.0.1/a.png")));
        }
    }

    private static class FixedTarget extends SizedTarget<Object>
    {
        FixedTarget()
        {
        }

        FixedTarget(int width, int height)
        {
            super(width, height);
        }

        @Override
        public void onResourceReady(Object resource, Transition<? super Object> transition)
        {
        }
    }

    @Test
    public void sizedTargetReportsItsSize()
    {
        int[] size = new int[2];
        SizeReadyCallback callback = (width, height) -> {
            size[0] = width;
            size[1] = height;
        };

        new FixedTarget(20, 10).getSize(callback);
        assertEquals(20, size[0]);
        assertEquals(10, size[1]);
        new FixedTarget().getSize(callback);
        // With no size given, both values are Integer.MIN_VALUE, which is Glide's
        // Target.SIZE_ORIGINAL.
        assertEquals(Integer.MIN_VALUE, size[0]);
        assertEquals(Integer.MIN_VALUE, size[1]);
        try
        {
            // A zero width must throw IllegalArgumentException, from either the constructor or
            // getSize; the AssertionError is reached only if neither throws.
            new FixedTarget(0, 10).getSize(callback);
            throw new AssertionError("no exception");
        }
        catch (IllegalArgumentException expected)
        {
        }
    }
}
