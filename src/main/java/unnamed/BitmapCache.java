/*
 * Contract for storing bitmaps under keys built from a bitmap or from width, height and config.
 */
package unnamed;

import android.graphics.Bitmap;

interface BitmapCache
{
    String getDirtyKey(int width, int height, Bitmap.Config config);

    String getKey(Bitmap bitmap);

    void put(Bitmap bitmap);

    int getSize(Bitmap bitmap);

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap removeLast();
}
