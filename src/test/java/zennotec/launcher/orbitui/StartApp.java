/*
 * Brings the app up as it would appear on first launch: the stub server and the battery state are
 * set first, then MainActivity is built, started, resumed and made visible. The decor view is then
 * measured and laid out by hand at full screen size, drawn into a bitmap under native graphics,
 * saved as PNG, and walked by printTexts to list every visible non-empty text. The qualifiers give
 * 360 x 780 dp at xxhdpi, three pixels per dp, which is where 1080 x 2340 comes from.
 */
package zennotec.launcher.orbitui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * The start command (README): starts the web server stand-in at the app's base URL, gives the host
 * a battery as a device reports it, launches MainActivity under Robolectric, writes a screenshot of
 * its first screen to target/screenshot.png and prints the texts it shows. The screen is 1080 x 2340
 * px, the size the app's display metrics give. Not part of the suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        URI base = URI.create(ThemeUtils.WEBSITE_URL);
        // The server listens on the port of the app's own base URL, so the app's requests to that
        // URL reach it.
        StubServer server = StubServer.start(base.getPort(), new File("stubs/server/data"));
        System.out.println("Web server stand-in: " + server.baseUrl());
        // The host has no battery until told: 76%, on battery, as a device reports it.
        Application app = RuntimeEnvironment.getApplication();
        // The capacity property answers code that asks BatteryManager directly.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 76);
        // The sticky broadcast answers code that registers for ACTION_BATTERY_CHANGED; level 76
        // over scale 100 is 76%, and the discharging status means not on a charger.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 76)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the full 1080 x 2340 size, whatever size the window would give.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888);
        // Drawing relies on the measure and layout above; native graphics mode makes it render
        // real pixels.
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        printTexts(root);
    }

    /**
     * Walks the tree depth first, printing a TextView's text before visiting any of its children.
     */
    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden texts are
        // skipped.
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText();
            // Null and empty texts are not printed.
            if (text != null && text.length() > 0) {
                System.out.println("Text: " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
