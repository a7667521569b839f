/*
 * Runs the app from Splashscreen after TestCourse.setUp and waits three idle passes. It then draws
 * the window's decor view into a bitmap and saves it as target/screens/start.png. Last, it prints
 * the activity's name and every text found in the view tree. Native graphics mode and the fixed
 * 360x640dp xhdpi qualifiers give the drawing real pixels at a known size.
 */
package com.vallerix.elearning.testprep.mentric;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.vallerix.elearning.testprep.mentric.Activity.Splashscreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the app from its launcher activity with the API server
 * stand-in running, saves target/screens/start.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        TestCourse.setUp();
        Activity splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        TestCourse.idle(3);
        View root = splash.getWindow().getDecorView();
        // The bitmap matches the laid-out root; createBitmap throws if either size is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative path, resolved against the test's working directory.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/start.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + splash.getClass().getSimpleName() + " -> target/screens/start.png");
        for (String text : TestCourse.texts(root)) {
            System.out.println("  " + text);
        }
    }
}
