/*
 * Starts the stub server, launches whatever activity the package manager reports as the app's
 * launch entry, prints the texts of its window and renders that window into a PNG. The activity
 * class is read from the launch intent at runtime, so the test follows the manifest instead of
 * naming a screen.
 */
package com.ez.go.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.EzgoServer;

/** Launches the manifest's launcher activity, prints the texts on its screen and saves it as target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void launch() throws Exception {
        // The port comes from the ezgo.port system property and falls back to 18088 when that
        // property is unset or not a number.
        EzgoServer.start(Integer.getInteger("ezgo.port", 18088));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + launcher.getName());
        printTexts(root);
        // createBitmap rejects a zero width or height, so this relies on setup() having laid out
        // the decor view. NATIVE graphics mode is what lets draw() put real pixels into the
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create missing directories, so target/ must already exist or
        // the write fails.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first, in child order, printing each TextView's text on its own
     * indented line.
     */
    private static void printTexts(View v) {
        // A hidden or gone view is skipped together with its whole subtree, so texts inside it are
        // never printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty text falls back to the hint in parentheses. With no hint either, the result
            // is empty and nothing is printed.
            String text = t.getText().length() > 0 ? t.getText().toString() : String.valueOf(t.getHint() == null ? "" : "(" + t.getHint() + ")");
            if (!text.isEmpty()) {
                System.out.println("  " + text);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
