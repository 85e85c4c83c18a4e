/*
 * Drives the me tab, the profile editor, avatar upload, feedback and the settings screens under
 * Robolectric, each test starting from setUp's freshly logged-in user at TestHost's fixed
 * location. Tests act through TestHost's click, type and follow helpers, then wait on a condition
 * because replies arrive asynchronously. Each then checks the outcome where it is kept: the login
 * CommonUtil stores, the server's own endpoints, files fetched back over HTTP, or the server's
 * private store read by reflection. pickImage answers the image picker for both the avatar and the
 * feedback screens, and field backs lastFeedback.
 */
package com.kz.zhlproject;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;
import com.kz.zhlproject.activity.AboutUsActivity;
import com.kz.zhlproject.activity.FeedBackActivity;
import com.kz.zhlproject.activity.MainActivity;
import com.kz.zhlproject.activity.PersonMessageActivity;
import com.kz.zhlproject.activity.SettingActivity;
import com.kz.zhlproject.model.LoginModel;
import com.kz.zhlproject.model.PersonMessageModel;
import com.kz.zhlproject.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static com.kz.zhlproject.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab, the profile, settings and feedback, logged in, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * The login made in setUp; its nickname, phone, user id and head image are what the screens
     * are compared with.
     */
    private LoginModel login;

    /**
     * Runs before each test, so every test has its own new user, logged in at TestHost.LAT and
     * TestHost.LNG.
     */
    @Before
    public void setUp() {
        TestHost.server();
        TestHost.setLocation(TestHost.LAT, TestHost.LNG);
        login = TestHost.logInNewUser();
    }

    /**
     * Saves the profile twice. The first save changes only the names, and the stored login must
     * keep the profile's star sign. The second also picks the second sex item and a birth date;
     * the picker's month is zero-based, so updateDate(1995, 4, 20) is 20 May, which the server
     * reports as 1995-05-20 with 金牛座 and sex code 0 for 女.
     */
    @Test
    public void profileSavedAndMeTabFollows() {
        MainActivity main = TestHost.meTab();
        assertEquals(login.getResult().getNickName(), text(main, R.id.tv_name));
        TestHost.click(main, R.id.ry_person_info);
        PersonMessageActivity person = TestHost.follow(main, PersonMessageActivity.class);
        // Waits for the login's phone number to appear in tv_bind_pbone, meaning the profile reply
        // has filled the form before the test types into it.
        TestHost.waitFor("the profile", () -> login.getResult().getPhoneNum().equals(text(person, R.id.tv_bind_pbone)));
        assertEquals("男 " + login.getResult().getNickName(), text(person, R.id.tv_sex) + " " + text(person, R.id.tv_nickname));

        // saved without picking a birth date: the login keeps the profile's star sign
        TestHost.type(person, R.id.tv_name, "张小明");
        TestHost.type(person, R.id.tv_nickname, "小明");
        TestHost.click(person, R.id.tv_sure);
        TestHost.waitFor("the me tab's nickname", () -> "小明".equals(text(main, R.id.tv_name)));
        // Read from the login CommonUtil stores, not the setUp copy, since the save is expected to
        // update that one.
        assertEquals("摩羯座", CommonUtil.getLoginModel(TestHost.app()).getResult().getUserStarsStr());

        TestHost.type(person, R.id.tv_nickname, "小明同学");
        TestHost.click(person, R.id.tv_sex);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestHost.click(person, R.id.tv_birth);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1995, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialogs posted to the main looper so the picked sex and date reach
        // their text views before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("女", text(person, R.id.tv_sex));
        assertEquals("金牛座", text(person, R.id.tv_star));
        TestHost.click(person, R.id.tv_sure);
        TestHost.waitFor("the me tab's nickname", () -> "小明同学".equals(text(main, R.id.tv_name)));

        // Asks the server for the saved user directly, so the check covers what was stored rather
        // than what the screen shows.
        PersonMessageModel.ResultBean user = new Gson().fromJson(TestHost.post("appUser/v1_0/userBase/get/",
                TestHost.userToken(), "userId", login.getResult().getUserId()),
                PersonMessageModel.class).getResult();
        assertEquals("张小明 小明同学 0 女 1995-05-20 金牛座", user.getUserName() + " " + user.getNickName() + " "
                + user.getSex() + " " + user.getSexStr() + " " + user.getBirthDateStr() + " " + user.getUserStarsStr());
    }

    /**
     * An upload refused under an expired token must leave the stored head image; with the real
     * token restored, the next upload must replace it with a URL that serves back exactly the
     * bytes picked.
     */
    @Test
    public void avatarUploadedAndStoredInLogin() throws IOException {
        MainActivity main = TestHost.meTab();
        TestHost.click(main, R.id.img_top);
        PersonMessageActivity person = TestHost.follow(main, PersonMessageActivity.class);
        String before = login.getResult().getUserHeadImg();
        // an upload the server refuses (the session has expired) leaves the stored avatar
        TestHost.waitFor("the profile", () -> login.getResult().getPhoneNum().equals(text(person, R.id.tv_bind_pbone)));
        String token = TestHost.userToken();
        CommonUtil.setUerMessageMore(TestHost.app(), "zhou6Token", "expired-token");
        pickImage(person, R.id.img_top);
        TestHost.waitForToast("头像上传失败");
        assertEquals(before, CommonUtil.getLoginModel(TestHost.app()).getResult().getUserHeadImg());

        CommonUtil.setUerMessageMore(TestHost.app(), "zhou6Token", token);
        byte[] png = pickImage(person, R.id.img_top);
        TestHost.waitFor("the new avatar in the login",
                () -> !before.equals(CommonUtil.getLoginModel(TestHost.app()).getResult().getUserHeadImg()));
        String url = CommonUtil.getLoginModel(TestHost.app()).getResult().getUserHeadImg();
        assertArrayEquals(png, fetch(url));
    }

    /**
     * Sending with no text must show the empty-content toast. With an image and text the send
     * succeeds and closes the screen, and the server's newest feedback must carry this user's id,
     * the text and a file name whose contents equal the picked PNG.
     */
    @Test
    public void feedbackWithTextAndImage() throws Exception {
        SettingActivity setting = settings();
        TestHost.click(setting, R.id.ry_feedback);
        FeedBackActivity feedback = TestHost.follow(setting, FeedBackActivity.class);
        TestHost.click(feedback, R.id.tv_menu);
        TestHost.waitForToast("请输入反馈内容");

        byte[] png = pickImage(feedback, R.id.img_upload);
        TestHost.type(feedback, R.id.ed_text, "领红包后余额没有变化");
        TestHost.click(feedback, R.id.tv_menu);
        TestHost.waitForToast("信息反馈成功");
        assertTrue(feedback.isFinishing());

        Object stored = lastFeedback();
        assertEquals(login.getResult().getUserId() + " 领红包后余额没有变化",
                field(stored, "userId") + " " + field(stored, "messageContent"));
        // The stored image field is a file name, served by the stub server under its /files/ path.
        assertArrayEquals(png, fetch(TestHost.server().baseUrl() + "/files/" + field(stored, "image")));
    }

    /**
     * Waiting for a cache entry ending in .0 makes the cache size non-zero before settings opens.
     * The label must then be whole bytes with no leading zero, such as 512B, or kilobytes with two
     * decimals, such as 3.25KB; 0B fails it.
     */
    @Test
    public void settingsClearCacheAndAbout() {
        MainActivity main = TestHost.meTab();
        File cache = new File(main.getCacheDir(), "image_manager_disk_cache");
        TestHost.waitFor("the me tab's avatar in Glide's disk cache",
                () -> Arrays.stream(files(cache)).anyMatch(name -> name.endsWith(".0")));
        TestHost.click(main, R.id.ry_setting);
        SettingActivity setting = TestHost.follow(main, SettingActivity.class);
        assertTrue(text(setting, R.id.tv_cache), text(setting, R.id.tv_cache).matches("[1-9]\\d*B|\\d+\\.\\d\\dKB"));
        TestHost.click(setting, R.id.ry_clear);
        TestHost.waitFor("the disk cache cleared", () -> files(cache).length == 0);
        // Advances the main looper's clock by three seconds so work scheduled after the clear runs
        // before the label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0B", text(setting, R.id.tv_cache));

        TestHost.click(setting, R.id.ry_about);
        AboutUsActivity about = TestHost.follow(setting, AboutUsActivity.class);
        assertEquals("当前版本：1.0", text(about, R.id.tv_version));
    }

    /** The settings screen, opened from the me tab. */
    private static SettingActivity settings() {
        MainActivity main = TestHost.meTab();
        TestHost.click(main, R.id.ry_setting);
        return TestHost.follow(main, SettingActivity.class);
    }

    /**
     * File.list returns null when the directory does not exist yet; an empty array keeps the
     * waitFor predicates from failing on null.
     */
    private static String[] files(File dir) {
        String[] names = dir.list();
        return names == null ? new String[0] : names;
    }

    /** Clicks the view that opens the image picker and answers it with a small PNG; returns its bytes. */
    private static byte[] pickImage(Activity activity, int id) throws IOException {
        TestHost.click(activity, id);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The same file name is used on every call, so each pick overwrites the previous PNG.
        File png = new File(activity.getCacheDir(), "picked.png");
        // A 16 by 16 red image compressed to PNG; the bytes returned are read back from the file,
        // so they equal exactly what was written.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
        return Files.readAllBytes(png.toPath());
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The feedback stubs/server stored last (no request lists feedback, so it is read from the server's store). */
    private static Object lastFeedback() throws ReflectiveOperationException {
        // Reaches the server's private store field and its feedbacks list by reflection, taking
        // the last element as the newest record.
        List<?> feedbacks = (List<?>) field(field(TestHost.server(), "store"), "feedbacks");
        return feedbacks.get(feedbacks.size() - 1);
    }

    /**
     * getDeclaredField finds only fields declared on the owner's own class, not inherited ones,
     * and throws NoSuchFieldException if the name is absent; setAccessible lets private fields be
     * read.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
