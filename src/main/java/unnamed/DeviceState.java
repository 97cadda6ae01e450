/*
 * Static checks of device state: whether a network connection is currently up, and whether
 * external storage is usable, with a failure reported as an IOException.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.IOException;

public class DeviceState
{
    public static boolean isOnline(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service and no active network both end up as null, which counts as
        // offline.
        NetworkInfo network = (manager != null)? manager.getActiveNetworkInfo() : null;

        return network != null && network.isConnected();
    }

    /**
     * Throws when external storage is not mounted.
     */
    public static void checkStorage() throws IOException
    {
        String state = Environment.getExternalStorageState();

        // Every state other than mounted throws, including mounted read-only, and the message
        // carries the state string.
        if (!Environment.MEDIA_MOUNTED.equals(state))
            throw new IOException("external storage is " + state);
    }
}
