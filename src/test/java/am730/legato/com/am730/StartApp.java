package am730.legato.com.am730;

import am730.legato.com.am730.activity.SplashActivity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn -Pstart test), not a test: launches SplashActivity against the stand-in
 * back end, follows the screens the app opens until it rests, saves a screenshot of that screen to
 * target/start.png and prints its visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity screen = driver.launch(SplashActivity.class, null);
            // Each follow gives the screen the current one opened, or null once it opens no more,
            // so the loop ends on the screen where the app rests.
            for (Activity next; (next = driver.follow(screen)) != null; ) screen = next;
            AppDriver.screenshot(screen, "target/start.png");
            System.out.println("Screen: " + screen.getClass().getSimpleName() + " (screenshot: target/start.png)");
            for (String text : AppDriver.visibleText(screen.getWindow().getDecorView())) System.out.println("  " + text);
        } finally {
            // In finally so the driver is stopped even when a launch, follow or screenshot step
            // throws.
            driver.stop();
        }
    }
}
