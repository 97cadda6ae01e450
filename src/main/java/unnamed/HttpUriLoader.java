/*
 * Accepts http and https Uris, converts each to an ImageUrl from its string form, and delegates to
 * the ImageUrl-to-InputStream loader that MultiLoaderFactory supplies. All fetching and model
 * caching happen in that delegate.
 */
package unnamed;

import android.net.Uri;

import com.bumptech.glide.load.Options;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HttpUriLoader<Data> implements SourceLoader<Uri, Data> {
  private static final Set<String> supportedSchemes =
      Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));

  private final SourceLoader<ImageUrl, Data> glideUrlLoader;

  public HttpUriLoader(SourceLoader<ImageUrl, Data> glideUrlLoader) {
    this.glideUrlLoader = glideUrlLoader;
  }

  @Override
  public SourceLoader.LoadData<Data> buildLoadData(Uri uri, int width, int height,
      Options options) {
    ImageUrl url = new ImageUrl(uri.toString());
    return glideUrlLoader.buildLoadData(url, width, height, options);
  }

  @Override
  public boolean handles(Uri uri) {
    // The scheme comparison is exact and case-sensitive, so an upper-case HTTP is rejected; a Uri
    // without a scheme yields null and is rejected too.
    return supportedSchemes.contains(uri.getScheme());
  }

  /**
   * Factory for loading {@link InputStream}s from http/https {@link Uri}s.
   */
  public static class Factory implements SourceLoaderFactory<Uri, InputStream> {
    @Override
    public SourceLoader<Uri, InputStream> createLoader(MultiLoaderFactory multiFactory) {
      return new HttpUriLoader<>(multiFactory.build(ImageUrl.class, InputStream.class));
    }
  }
}
