package com.kz.zhlproject;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.kz.zhlproject.activity.MainActivity;
import com.kz.zhlproject.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts stubs/server, launches SplashActivity in Robolectric as the
 * launcher would, follows it to MainActivity and opens its four tabs, printing each screen it reaches
 * and writing a PNG of it under target/screens/. Not part of `mvn test` (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        System.out.println("stubs/server at " + TestHost.server().baseUrl());
        TestHost.setLocation(TestHost.LAT, TestHost.LNG);
        SplashActivity splash = TestHost.start(SplashActivity.class);
        show(splash, "splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = TestHost.follow(splash, MainActivity.class);
        settle();
        show(main, "home");
        int[] tabs = {R.id.ly_faxian, R.id.ly_shp, R.id.ly_me};
        String[] names = {"find", "shops", "me"};
        for (int i = 0; i < tabs.length; i++) {
            TestHost.click(main, tabs[i]);
            settle();
            show(main, names[i]);
        }
        // logged out, the me tab shows the login prompt over the screen
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (prompt != null && prompt.isShowing()) {
            write(prompt.getContentView(), "LoginPopW", "me-login");
        }
    }

    /** Lets requests to stubs/server come back and the screen draw. */
    private static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void show(Activity activity, String name) throws IOException {
        write(activity.getWindow().getDecorView(), activity.getClass().getSimpleName(), name);
    }

    private static void write(View root, String screen, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + screen + " (" + name + ") -> " + file);
    }
}
