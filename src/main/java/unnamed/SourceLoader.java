package unnamed;

import com.bumptech.glide.load.model.ModelLoader;

/**
 * The project's name for Glide's ModelLoader.
 */
public interface SourceLoader<Model, Data> extends ModelLoader<Model, Data>
{
}
