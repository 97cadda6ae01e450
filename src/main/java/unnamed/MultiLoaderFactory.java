/*
 * Wraps Glide's MultiModelLoaderFactory so the project's factories can ask it for existing loaders
 * and get them back typed as SourceLoader.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Hands on to the MultiModelLoaderFactory that Glide gives.
 */
public class MultiLoaderFactory
{
    private final MultiModelLoaderFactory multiFactory;

    public MultiLoaderFactory(MultiModelLoaderFactory multiFactory)
    {
        this.multiFactory = multiFactory;
    }

    public <Model, Data> SourceLoader<Model, Data> build(Class<Model> modelClass, Class<Data> dataClass)
    {
        // The delegate is looked up once per build call, and each request made through the
        // returned loader reuses it.
        final ModelLoader<Model, Data> loader = multiFactory.build(modelClass, dataClass);

        // Passes every call straight through, so its behaviour is exactly the Glide loader's; it
        // only changes the type to SourceLoader.
        return new SourceLoader<Model, Data>()
        {
            @Override
            public LoadData<Data> buildLoadData(Model model, int width, int height, Options options)
            {
                return loader.buildLoadData(model, width, height, options);
            }

            @Override
            public boolean handles(Model model)
            {
                return loader.handles(model);
            }
        };
    }
}
