package com.welvotra.compass.digital;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): `mvn -B test -Dtest=StartApp`. Robolectric creates the Application
 * that the manifest names; this launches the launcher activity, follows it to the screen it
 * opens, prints the texts that screen shows and writes a PNG screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        standin.WeatherStandInServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The launch intent names the manifest's launcher activity, and activityClass reads the
        // class from its component.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        System.out.println("Launcher: " + launcher.getClass().getName());
        // The launcher's first started activity is the screen; if the launcher started nothing,
        // next is null and activityClass throws.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // Idles so that work posted during the start, such as showing the sheet, has run before
        // the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getName());

        View decor = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        Screens.texts(decor, texts);
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        // A sheet that was closed is left out, as is a missing one.
        View sheetView = sheet != null && sheet.isShowing() ? sheet.getContentView() : null;
        if (sheetView != null) {
            texts.add("-- over it, a sheet:");
            Screens.texts(sheetView, texts);
        }
        for (String text : texts) {
            System.out.println("  " + text.replace("\n", " / "));
        }

        // The qualifiers give a 360 by 640 dp screen at xhdpi, which is 720 by 1280 pixels;
        // createBitmap throws IllegalArgumentException if the decor has no size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (sheetView != null) {
            // Drawn at the canvas origin, without the popup window's own offset, over the screen
            // already drawn.
            sheetView.getRootView().draw(canvas);
        }
        // The path is relative to the working directory; if the target directory is missing,
        // opening the stream throws FileNotFoundException.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // getComponent is null for an intent without an explicit component, which throws
        // NullPointerException here; asSubclass throws ClassCastException for classes that are not
        // activities.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }
}
