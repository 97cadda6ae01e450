/*
 * Turns an ImageUrl into load data that fetches an InputStream over HTTP, with a timeout read from
 * the request options. The factory owns one ModelCache and shares it with every loader it creates.
 * Equal URLs therefore resolve to one cached ImageUrl instance, which serves as both the load key
 * and the fetch target.
 */
package unnamed;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.ModelCache;

import java.io.InputStream;

public class HttpStreamLoader implements SourceLoader<ImageUrl, InputStream> {
  /**
   * Memory-only option, so it does not affect disk cache keys; requests that leave it unset get
   * 2500.
   */
  public static final Option<Integer> TIMEOUT =
      Option.memory(
          "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout",
          2500);

  private final ModelCache<ImageUrl, ImageUrl> modelCache;

  public HttpStreamLoader(ModelCache<ImageUrl, ImageUrl> modelCache) {
    this.modelCache = modelCache;
  }

  @Override
  public SourceLoader.LoadData<InputStream> buildLoadData(ImageUrl model, int width, int height,
      Options options) {
    ImageUrl url = model;
    if (modelCache != null) {
      // Width and height are fixed at 0, so the lookup matches on the model alone; on a miss the
      // model itself is stored and used.
      url = modelCache.get(model, 0, 0);
      if (url == null) {
        modelCache.put(model, 0, 0, model);
        url = model;
      }
    }
    int timeout = options.get(TIMEOUT);
    return new SourceLoader.LoadData<>(url, new HttpUrlFetcher(url, timeout));
  }

  @Override
  public boolean handles(ImageUrl model) {
    return true;
  }

  /** The default factory for {@link HttpStreamLoader}. */
  public static class Factory implements SourceLoaderFactory<ImageUrl, InputStream> {
    /**
     * Created once per factory with size 500, so every loader from this factory shares the same
     * entries.
     */
    private final ModelCache<ImageUrl, ImageUrl> modelCache = new ModelCache<>(500L);

    @Override
    public SourceLoader<ImageUrl, InputStream> createLoader(MultiLoaderFactory multiFactory) {
      return new HttpStreamLoader(modelCache);
    }
  }
}
