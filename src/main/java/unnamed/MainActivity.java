/*
 * Single screen that, once created, loads the radio config on an IO executor and then posts back
 * to the main executor to write the radio name and stream URL into one text view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The launcher: loads the config off the main thread, then shows the radio's name and the stream
 * URL.
 */
public class MainActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final TextView text = findViewById(R.id.text);
        final Context context = getApplicationContext();
        final RadioConfigManager manager = RadioConfigManager.getInstance(context);
        final ExecutorProvider executors = ExecutorProvider.getInstance();

        // The config load runs here and must finish before the manager's radio and URL are read
        // below.
        executors.getIoExecutor().execute(() -> {
            manager.loadConfig(context);

            // The view is only changed on the main executor, after the load has completed.
            executors.getMainExecutor().execute(() -> {
                Radio radio = manager.getRadio();
                String url = manager.getStreamUrl();

                // A missing radio or URL shows as an empty line, not the text null; a null radio
                // with a URL shows a blank line and then the URL.
                text.setText(((radio != null)? radio.getName() : "") + "\n" + ((url != null)? url : ""));
            });
        });
    }
}
