/*
 * Builds load data for file, android.resource and content Uris, keyed by an ObjectKey that wraps
 * the Uri, with the DataFetcher supplied by a DataFetcherFactory. Each nested factory plays both
 * roles. As a SourceLoaderFactory it creates a UriLoader and passes itself as the fetcher factory.
 * As a DataFetcherFactory it builds a fetcher that reads through its ContentResolver, as a
 * ParcelFileDescriptor, an InputStream or an AssetFileDescriptor. The loader itself never touches
 * the ContentResolver; it only routes the Uri.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriLoader<Data> implements SourceLoader<Uri, Data> {
  /**
   * The scheme match is exact and case-sensitive. A Uri without a scheme yields null, which the
   * set does not contain, and http or https Uris are not handled here.
   */
  private static final Set<String> supportedSchemes =
      Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
          ContentResolver.SCHEME_FILE,
          ContentResolver.SCHEME_ANDROID_RESOURCE,
          ContentResolver.SCHEME_CONTENT)));

  private final DataFetcherFactory<Data> dataFetcherFactory;

  public UriLoader(DataFetcherFactory<Data> dataFetcherFactory) {
    this.dataFetcherFactory = dataFetcherFactory;
  }

  @Override
  public SourceLoader.LoadData<Data> buildLoadData(Uri uri, int width, int height,
      Options currentOptions) {
    // Width, height and options play no part, so one Uri gets the same key at any requested size.
    return new SourceLoader.LoadData<>(
        new ObjectKey(uri),
        dataFetcherFactory.build(uri));
  }

  @Override
  public boolean handles(Uri uri) {
    return supportedSchemes.contains(uri.getScheme());
  }

  /**
   * Loads {@link android.os.ParcelFileDescriptor}s from {@link android.net.Uri}s.
   */
  public static class ParcelFileDescriptorFactory
      implements SourceLoaderFactory<Uri, ParcelFileDescriptor>, DataFetcherFactory<ParcelFileDescriptor> {
    private final ContentResolver contentResolver;

    public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
      this.contentResolver = contentResolver;
    }

    @Override
    public DataFetcher<ParcelFileDescriptor> build(Uri uri) {
      return new FileDescriptorLocalUriFetcher(contentResolver, uri);
    }

    @Override
    public SourceLoader<Uri, ParcelFileDescriptor> createLoader(MultiLoaderFactory multiFactory) {
      // Passes itself as the fetcher factory, so every loader it creates shares its
      // ContentResolver; the other two factories do the same.
      return new UriLoader<>(this);
    }
  }

  /**
   * Loads {@link InputStream}s from {@link android.net.Uri}s.
   */
  public static class StreamFactory implements SourceLoaderFactory<Uri, InputStream>, DataFetcherFactory<InputStream> {
    private final ContentResolver contentResolver;

    public StreamFactory(ContentResolver contentResolver) {
      this.contentResolver = contentResolver;
    }

    @Override
    public DataFetcher<InputStream> build(Uri uri) {
      return new StreamLocalUriFetcher(contentResolver, uri);
    }

    @Override
    public SourceLoader<Uri, InputStream> createLoader(MultiLoaderFactory multiFactory) {
      return new UriLoader<>(this);
    }
  }

  /**
   * Loads {@link AssetFileDescriptor}s from {@link Uri}s.
   */
  public static final class AssetFileDescriptorFactory
      implements SourceLoaderFactory<Uri, AssetFileDescriptor>,
          DataFetcherFactory<AssetFileDescriptor> {
    private final ContentResolver contentResolver;

    public AssetFileDescriptorFactory(ContentResolver contentResolver) {
      this.contentResolver = contentResolver;
    }

    @Override
    public DataFetcher<AssetFileDescriptor> build(Uri uri) {
      return new AssetFileDescriptorLocalUriFetcher(contentResolver, uri);
    }

    @Override
    public SourceLoader<Uri, AssetFileDescriptor> createLoader(MultiLoaderFactory multiFactory) {
      return new UriLoader<>(this);
    }
  }

  /**
   * Builds the fetcher for one Uri; the three nested factories implement it, so UriLoader works
   * the same for every data type.
   */
  public interface DataFetcherFactory<Data> {
    DataFetcher<Data> build(Uri uri);
  }
}
