package black.wallpapers.hd.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs the app in its host, Robolectric, from its launcher activity, follows
 * each activity it starts, and for each screen prints the activity's name and saves a picture of
 * its window under app/target/screens/. Run with `mvn test -Pstart` (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        File screens = new File("target/screens");
        screens.mkdirs();
        int n = 0;
        for (ActivityController<?> screen = Host.launch(); screen != null; screen = Host.follow()) {
            Activity activity = screen.get();
            Host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 12_000);
            File png = new File(screens, ++n + "-" + activity.getClass().getSimpleName() + ".png");
            View window = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + activity.getClass().getName() + " -> " + png.getAbsolutePath());
        }
    }
}
