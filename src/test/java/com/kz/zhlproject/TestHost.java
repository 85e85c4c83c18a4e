package com.kz.zhlproject;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kz.zhlproject.activity.MainActivity;
import com.kz.zhlproject.model.LoginModel;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.utils.SingleRequestQueue;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: stubs/server started once and the app pointed at it, the device's location,
 * a user logged in through the server, and waiting for the main looper.
 */
public final class TestHost {

    /** Near the seed shops in Beijing. */
    public static final double LAT = 39.9087, LNG = 116.3975;

    private static StubServer server;
    private static Application testApp;
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 100000));

    private TestHost() {
    }

    /**
     * Call first in each test: starts stubs/server once and points the app at it, and gives the test a
     * fresh default EventBus (the previous tests' screens stay registered on the old one), a fresh
     * Glide (the old one caches into the previous test's application; it is dropped, not shut down,
     * because the previous tests' views may still lay out and load on it), and none of the previous
     * tests' requests answering into their gone screens. Each test has an application of its own.
     */
    public static StubServer server() {
        if (testApp != app()) {
            testApp = app();
            try {
                for (java.lang.reflect.Field single : new java.lang.reflect.Field[]{
                        EventBus.class.getDeclaredField("defaultInstance"), Glide.class.getDeclaredField("glide")}) {
                    single.setAccessible(true);
                    single.set(null, null);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            SingleRequestQueue.getRequestQueue(app()).cancelAll(request -> true);
        }
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("zhlproject.apiHost", server.baseUrl());
        }
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants the location permission MainActivity asks for and puts the device at lat/lng. */
    public static void setLocation(double lat, double lng) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the main looper, moving its clock on so that views lay out, until the condition holds; fails after the limit. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    public static String newPhone() {
        return String.valueOf(13900000000L + phones.incrementAndGet());
    }

    /** Registers a new user through the server and stores its login and token as the app does. */
    public static LoginModel logInNewUser() {
        String token = token();
        String phone = newPhone();
        post("appUser/v1_0/userBase/insert/sendSMS/", token, "phoneNum", phone);
        String json = post("appUser/v1_0/userBase/insert/", token, "phoneNum", phone,
                "loginPwd", "123456", "smsCode", server().smsCode(phone));
        LoginModel login = new Gson().fromJson(json, LoginModel.class);
        CommonUtil.setLoginModel(app(), login);
        CommonUtil.setUerMessageMore(app(), "zhou6Token", token);
        return login;
    }

    /** The token the app stored for the logged-in user. */
    public static String userToken() {
        return CommonUtil.getUerMessage(app(), "zhou6Token");
    }

    /** MainActivity of the logged-in user with its me tab open, and the given entries clicked. */
    public static MainActivity meTab(int... entries) {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ly_me);
        for (int entry : entries) {
            click(main, entry);
        }
        return main;
    }

    /** A token from sys/sign/getToken, signed in the form the server checks. */
    public static String token() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String json = request("sys/sign/getToken/abc123", null, "timestamp=" + timestamp,
                "androidAcct:0123456789abcdef0123456789abcdef", timestamp);
        return new Gson().fromJson(json, com.kz.zhlproject.model.GetTokenModel.class).getResult().getToken();
    }

    /** A form POST to the server as the logged-in user; pairs of name and value. */
    public static String post(String path, String token, String... pairs) {
        StringBuilder body = new StringBuilder();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                body.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8")).append('&');
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return request(path, token, body.toString(), null, null);
    }

    private static String request(String path, String token, String body, String sign, String timestamp) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/zhou6Server/webApi/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) {
                c.setRequestProperty("zhou6Token", token);
            }
            if (sign != null) {
                c.setRequestProperty("sign", sign);
                c.setRequestProperty("timestamp", timestamp);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Starts the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " to start, got " + next,
                next != null && type.getName().equals(next.getComponent().getClassName()));
        return start(type, next);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with this id under view, or null. */
    public static String text(View view, int id) {
        View v = view == null ? null : view.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
