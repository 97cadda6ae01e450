/*
 * Starts MainActivity through Robolectric and waits up to 10 seconds, idling the main looper,
 * until the text view shows the first radio's name and its stream URL from the bundled config.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    @After
    public void tearDown()
    {
        // Releases the manager the activity used, so its state does not carry into other tests.
        RadioConfigManager.getInstance(null).release();
    }

    @Test
    public void startShowsTheFirstRadioAndTheStreamUrl() throws Exception
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.text);

        long deadline = System.currentTimeMillis() + 10000;
        while (text.getText().length() == 0 && System.currentTimeMillis() < deadline)
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The name and the URL are separated by a newline.
        assertEquals("Smooth JAZZ FM\nhttps://stream.example.com/live.mp3", text.getText().toString());
    }
}
