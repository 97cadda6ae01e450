/*
 * A Robolectric runner that swaps in target/test-app.apk as the resource apk, so tests can read
 * test assets through the app's AssetManager.
 */
package unnamed;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

/**
 * Runs tests against the resource apk whose assets are src/test/assets over src/main/assets.
 */
public class TestAssetsRunner extends RobolectricTestRunner
{
    public TestAssetsRunner(Class<?> testClass) throws InitializationError
    {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties()
    {
        Properties properties = new Properties();
        // The default properties are copied first, so only the apk entry changes.
        properties.putAll(super.getBuildSystemApiProperties());
        properties.setProperty("android_resource_apk", "target/test-app.apk");
        return properties;
    }
}
