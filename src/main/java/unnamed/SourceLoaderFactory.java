package unnamed;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A Glide ModelLoaderFactory that builds its loader through createLoader, so Glide's registry can
 * hold the project's factories.
 */
public interface SourceLoaderFactory<Model, Data> extends ModelLoaderFactory<Model, Data>
{
    SourceLoader<Model, Data> createLoader(MultiLoaderFactory multiFactory);

    @Override
    default ModelLoader<Model, Data> build(MultiModelLoaderFactory multiFactory)
    {
        // Each build wraps Glide's factory in a new MultiLoaderFactory.
        return createLoader(new MultiLoaderFactory(multiFactory));
    }

    @Override
    default void teardown()
    {
    }
}
