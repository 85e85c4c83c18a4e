/*
 * Drives the app's account screens under Robolectric against the test server reached through
 * TestHost, clicking and typing into real activities and then checking both what the screens show
 * and what the server answers. Each test stores or clears a login through CommonUtil before
 * building MainActivity with main(), which builds it the way the splash screen would. Started
 * screens are picked up with follow or followWhenStarted, and a finished screen hands its result
 * back through returnResult so the caller can react as on a device. Every MainActivity built is
 * kept in mains so tearDown can destroy it, and tearDown also clears the WeChat union-id property
 * that two tests set.
 */
package com.kz.zhlproject;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kz.zhlproject.activity.BindPhoneActivity;
import com.kz.zhlproject.activity.BindPhoneNextActivity;
import com.kz.zhlproject.activity.ForgetPwdActivity;
import com.kz.zhlproject.activity.ForgetPwdNextActivity;
import com.kz.zhlproject.activity.LoginActivity;
import com.kz.zhlproject.activity.MainActivity;
import com.kz.zhlproject.activity.ModifyPasswordActivity;
import com.kz.zhlproject.activity.NotiftPwdSuccessActivity;
import com.kz.zhlproject.activity.RegisterActivity;
import com.kz.zhlproject.activity.SettingActivity;
import com.kz.zhlproject.activity.WxBindActivity;
import com.kz.zhlproject.activity.WxRegisterActivity;
import com.kz.zhlproject.model.LoginModel;
import com.kz.zhlproject.utils.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.kz.zhlproject.HomeJobsTest.shownText;
import static com.kz.zhlproject.TestHost.app;
import static com.kz.zhlproject.TestHost.click;
import static com.kz.zhlproject.TestHost.follow;
import static com.kz.zhlproject.TestHost.server;
import static com.kz.zhlproject.TestHost.type;
import static com.kz.zhlproject.TestHost.waitFor;
import static com.kz.zhlproject.TestHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: register, log in and out, forgot password, change password and phone, WeChat sign-in, forced logout, login prompt. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Holds every controller main() builds, so tearDown destroys each one even when a test stops
     * partway.
     */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    @Before
    public void setUp() {
        server();
        // Gives every test the same fixed device location, so screens that ask for a fix get
        // identical coordinates on each run.
        TestHost.setLocation(TestHost.LAT, TestHost.LNG);
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> main : mains) {
            main.destroy();
        }
        // System properties are JVM-wide, so a union id left by a WeChat test would otherwise
        // reach the tests run after it.
        System.clearProperty("zhlproject.wxUnionId");
    }

    @Test
    public void registerFromMainScreen() {
        MainActivity main = main().get();
        click(main, R.id.tv_register);
        RegisterActivity register = follow(main, RegisterActivity.class);
        String phone = TestHost.newPhone();
        type(register, R.id.ed_phone, phone);
        click(register, R.id.btn_code);
        waitFor("SMS code", () -> server().smsCode(phone) != null);
        type(register, R.id.ed_password, "abc123");
        type(register, R.id.ed_password_agin, "abc123");
        click(register, R.id.tv_register);
        // The first submit leaves the code field empty, so the screen refuses it with the prompt
        // to enter the code; the submit below fills it in.
        waitForToast("请输入验证码");

        type(register, R.id.ed_code, server().smsCode(phone));
        click(register, R.id.tv_register);
        waitFor("registered", register::isFinishing);
        // RegisterActivity finished with a result; handing it back makes MainActivity process the
        // registration before ly_login is checked.
        returnResult(register, main);
        assertEquals(phone, CommonUtil.getLoginModel(app()).getResult().getPhoneNum());
        assertEquals(View.GONE, main.findViewById(R.id.ly_login).getVisibility());
        // A server login with the same phone and password answering stateCode 200 shows the
        // account was stored with that password.
        assertTrue(loginReply(phone, "abc123").contains("\"stateCode\":200"));
    }

    @Test
    public void loginAndRegisterOpenBeforeTheLocationIsGranted() {
        // With both location permissions denied, the login and register screens must still open
        // from MainActivity.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = main().get();
        click(main, R.id.tv_login);
        follow(main, LoginActivity.class);
        click(main, R.id.tv_register);
        follow(main, RegisterActivity.class);
    }

    @Test
    public void logInWithWrongThenRightPassword() {
        LoginModel user = loggedOutUser();
        // A stored Cookie set before logging in; the last assertion checks that the login leaves
        // it unchanged.
        CommonUtil.setUerMessageMore(app(), "Cookie", "JSESSIONID=abc");
        MainActivity main = main().get();
        click(main, R.id.tv_login);
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.ed_phone, user.getResult().getPhoneNum());
        // 654321 is not the test users' password (123456, which logIn types), so the server
        // refuses it and no login is stored.
        type(login, R.id.ed_password, "654321");
        click(login, R.id.tv_login);
        waitForToast("用户密码错误");
        assertNull(CommonUtil.getLoginModel(app()));

        logIn(login, user, main);
        assertEquals(user.getResult().getUserId(), CommonUtil.getLoginModel(app()).getResult().getUserId());
        assertEquals(View.GONE, main.findViewById(R.id.ly_login).getVisibility());
        assertEquals("JSESSIONID=abc", CommonUtil.getUerMessage(app(), "Cookie"));
    }

    @Test
    public void logOutFromSettingsThenLogInAgain() {
        // other is registered and then cleared from the device, and logInNewUser stores a
        // different user, so the logout below concerns that second user.
        LoginModel other = loggedOutUser();
        TestHost.logInNewUser();
        ActivityController<MainActivity> controller = main();
        MainActivity main = controller.get();
        assertEquals(View.GONE, main.findViewById(R.id.ly_login).getVisibility());
        click(main, R.id.ly_me);
        click(main, R.id.ry_setting);
        SettingActivity setting = follow(main, SettingActivity.class);
        click(setting, R.id.tv_login);
        // Logout starts MainActivity again; the intent is fed to the existing controller with
        // newIntent, and idling runs the posted updates before ly_login is read.
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        controller.newIntent(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_login).getVisibility());
        assertNull(CommonUtil.getLoginModel(app()));

        click(main, R.id.tv_login);
        logIn(follow(main, LoginActivity.class), other, main);
        click(main, R.id.ly_me);
        // After logging back in as other, the me tab must show other's nickname.
        assertNotNull(shownText(main.getWindow().getDecorView(), other.getResult().getNickName()));
    }

    @Test
    public void forgotPasswordThenNewPasswordLogsIn() {
        String phone = loggedOutUser().getResult().getPhoneNum();
        MainActivity main = main().get();
        click(main, R.id.tv_login);
        LoginActivity login = follow(main, LoginActivity.class);
        click(login, R.id.ly_forget_psw);
        ForgetPwdActivity forget = follow(login, ForgetPwdActivity.class);
        type(forget, R.id.ed_phone, phone);
        click(forget, R.id.btn_code);
        waitFor("SMS code", () -> server().smsCode(phone) != null);
        type(forget, R.id.ed_code, server().smsCode(phone));
        click(forget, R.id.tv_register);
        // The next screen is started only after the code check's reply, so the test waits for the
        // start instead of reading it right after the click.
        ForgetPwdNextActivity next = followWhenStarted(forget, ForgetPwdNextActivity.class);
        type(next, R.id.ed_password, "newpass1");
        type(next, R.id.ed_password_next, "newpass1");
        click(next, R.id.tv_login);
        NotiftPwdSuccessActivity success = followWhenStarted(next, NotiftPwdSuccessActivity.class);
        assertEquals("找回成功", ((TextView) success.findViewById(R.id.tv_title)).getText().toString());

        // The LoginActivity is still open under the success screen; typing into it checks that the
        // new password now logs in.
        type(login, R.id.ed_phone, phone);
        type(login, R.id.ed_password, "newpass1");
        click(login, R.id.tv_login);
        waitFor("logged in", login::isFinishing);
        assertEquals(phone, CommonUtil.getLoginModel(app()).getResult().getPhoneNum());
    }

    @Test
    public void changePasswordChecksOldOne() {
        String phone = TestHost.logInNewUser().getResult().getPhoneNum();
        SettingActivity setting = TestHost.start(SettingActivity.class);
        click(setting, R.id.ry_password);
        ModifyPasswordActivity modify = follow(setting, ModifyPasswordActivity.class);
        // 000000 is not the old password, so the server refuses the change and the screen stays
        // open.
        type(modify, R.id.ed_password, "000000");
        type(modify, R.id.ed_new_pasword, "changed1");
        type(modify, R.id.ed_new_pasword_agin, "changed1");
        click(modify, R.id.tv_register);
        waitForToast("用户修改密码原密码输入错误");
        assertFalse(modify.isFinishing());

        type(modify, R.id.ed_password, "123456");
        click(modify, R.id.tv_register);
        waitForToast("修改成功");
        assertTrue(modify.isFinishing());
        // After the change, the new password answers 200 and the old one gets stateCode 2001
        // instead.
        assertTrue(loginReply(phone, "changed1").contains("\"stateCode\":200"));
        assertTrue(loginReply(phone, "123456").contains("\"stateCode\":2001"));
    }

    @Test
    public void changePhoneWithOldAndNewCodes() {
        String oldPhone = TestHost.logInNewUser().getResult().getPhoneNum();
        String newPhone = TestHost.newPhone();
        SettingActivity setting = TestHost.start(SettingActivity.class);
        click(setting, R.id.ry_phone);
        BindPhoneActivity bind = follow(setting, BindPhoneActivity.class);
        assertTrue(((TextView) bind.findViewById(R.id.tv_phone)).getText().toString().contains(oldPhone));
        click(bind, R.id.tv_btn);
        BindPhoneNextActivity next = follow(bind, BindPhoneNextActivity.class);
        // ed_id_code takes the old phone number, btn_code_old asks for a code to it, and btn_code
        // then asks for one to the new number.
        type(next, R.id.ed_id_code, oldPhone);
        click(next, R.id.btn_code_old);
        type(next, R.id.ed_phone, newPhone);
        click(next, R.id.btn_code);
        waitFor("SMS codes", () -> server().smsCode(oldPhone) != null && server().smsCode(newPhone) != null);
        String newCode = server().smsCode(newPhone);
        type(next, R.id.ed_code_old, server().smsCode(oldPhone));
        // wrongCode always differs from the real code: if the server sent 000000, 111111 is typed
        // instead.
        String wrongCode = newCode.equals("000000") ? "111111" : "000000";
        type(next, R.id.ed_code, wrongCode);
        click(next, R.id.tv_register);
        waitForToast("新手机号无效的短信验证码");

        type(next, R.id.ed_code, newCode);
        click(next, R.id.tv_register);
        waitForToast("手机号更换成功");
        // The next screen returns to BindPhoneActivity, which must then finish too; the stored
        // login and a server login both show the new number.
        returnResult(next, bind);
        assertTrue(bind.isFinishing());
        assertEquals(newPhone, CommonUtil.getLoginModel(app()).getResult().getPhoneNum());
        assertTrue(loginReply(newPhone, "123456").contains("\"stateCode\":200"));
    }

    @Test
    public void weChatUnknownIdRegisters() {
        // nanoTime makes the id new on each run, so the server has no account for it and the
        // WeChat button leads to WxRegisterActivity.
        String openId = "wx" + System.nanoTime();
        System.setProperty("zhlproject.wxUnionId", openId);
        MainActivity main = main().get();
        click(main, R.id.img_weix);
        WxRegisterActivity register = followWhenStarted(main, WxRegisterActivity.class);
        String phone = TestHost.newPhone();
        type(register, R.id.ed_phone, phone);
        click(register, R.id.btn_code);
        waitFor("SMS code", () -> server().smsCode(phone) != null);
        type(register, R.id.ed_password, "wxpass1");
        type(register, R.id.ed_password_agin, "wxpass1");
        type(register, R.id.ed_code, server().smsCode(phone));
        click(register, R.id.tv_register);
        waitFor("registered", register::isFinishing);
        returnResult(register, main);
        assertEquals(View.GONE, main.findViewById(R.id.ly_login).getVisibility());
        assertEquals(phone, CommonUtil.getLoginModel(app()).getResult().getPhoneNum());
        // The same id must now log in through the WeChat endpoint, and the reply must carry the
        // phone just registered.
        String wxLogin = TestHost.post("weixin/v1_0/user/userLoginByWx/", TestHost.token(), "openId", openId);
        assertTrue(wxLogin.contains("\"stateCode\":200") && wxLogin.contains(phone));
    }

    @Test
    public void weChatUnknownIdBindsAccountThenKnownIdLogsIn() {
        LoginModel user = loggedOutUser();
        System.setProperty("zhlproject.wxUnionId", "wx" + System.nanoTime());
        MainActivity main = main().get();
        click(main, R.id.img_weix);
        WxRegisterActivity register = followWhenStarted(main, WxRegisterActivity.class);
        click(register, R.id.tv_bind_pbone);
        WxBindActivity bind = follow(register, WxBindActivity.class);
        type(bind, R.id.ed_phone, user.getResult().getPhoneNum());
        type(bind, R.id.ed_password, "123456");
        click(bind, R.id.tv_login);
        waitFor("bound", bind::isFinishing);
        // Results go back in stack order, bind to register first and register to main second.
        returnResult(bind, register);
        returnResult(register, main);
        assertEquals(View.GONE, main.findViewById(R.id.ly_login).getVisibility());
        assertEquals(user.getResult().getUserId(), CommonUtil.getLoginModel(app()).getResult().getUserId());

        // the known id through the me tab's prompt, with the find tab opened before
        CommonUtil.clearUerMessage(app());
        // again is built with no stored login, so the me tab opens the login prompt instead of the
        // profile.
        MainActivity again = main().get();
        click(again, R.id.ly_faxian);
        click(again, R.id.ly_me);
        PopupWindow prompt = shadowOf(app()).getLatestPopupWindow();
        clickInPrompt(prompt, R.id.img_weix);
        assertFalse(prompt.isShowing());
        waitFor("logged in", () -> again.findViewById(R.id.ly_login).getVisibility() == View.GONE);
        assertEquals(user.getResult().getUserId(), CommonUtil.getLoginModel(app()).getResult().getUserId());
        // The bound id logs in straight from the prompt: no screen is started, and ly_login hides
        // once the reply is handled.
        assertNull(shadowOf(again).getNextStartedActivity());
        click(again, R.id.ly_faxian);
        // The find tab, opened before the login, now shows the 发红包 text.
        assertNotNull(shownText(again.getWindow().getDecorView(), "发红包"));
    }

    @Test
    public void unknownTokenForcesLogout() {
        TestHost.logInNewUser();
        // Replaces the stored token with one the server does not know; starting MainActivity must
        // then finish it, start MainActivity again and wipe the stored login and token.
        CommonUtil.setUerMessageMore(app(), "zhou6Token", "no-such-token");
        MainActivity main = main().get();
        waitFor("forced logout", main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(CommonUtil.getLoginModel(app()));
        assertEquals("", CommonUtil.getUerMessage(app(), "zhou6Token"));
    }

    @Test
    public void loginPromptLogsIn() {
        LoginModel user = loggedOutUser();
        MainActivity main = main().get();
        // sending a red packet needs the stored login
        click(main, R.id.ly_faxian);
        // Without a stored login, ly_menu opens a prompt popup instead of starting a screen.
        click(main, R.id.ly_menu);
        PopupWindow findPrompt = shadowOf(app()).getLatestPopupWindow();
        assertTrue(findPrompt != null && findPrompt.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        clickInPrompt(findPrompt, R.id.ly_cancel);
        assertFalse(findPrompt.isShowing());

        click(main, R.id.ly_me);
        PopupWindow prompt = shadowOf(app()).getLatestPopupWindow();
        // The me tab opens its own popup, a different one from the find tab's, and tv_me stays
        // unselected until a login exists.
        assertTrue(prompt != findPrompt && prompt.isShowing());
        assertFalse(main.findViewById(R.id.tv_me).isSelected());
        clickInPrompt(prompt, R.id.tv_login);
        assertFalse(prompt.isShowing());
        LoginActivity login = follow(main, LoginActivity.class);
        assertEquals("用户登录", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
        logIn(login, user, main);
        assertEquals(View.GONE, main.findViewById(R.id.ly_login).getVisibility());
        click(main, R.id.ly_me);
        assertTrue(main.findViewById(R.id.tv_me).isSelected());
        assertNotNull(shownText(main.getWindow().getDecorView(), user.getResult().getNickName()));
    }

    /** Clicks the popup's view with this id, then runs what the click posted. */
    private static void clickInPrompt(PopupWindow popup, int id) {
        // performClick runs the listener at once; idling then runs what it posted to the main
        // looper, such as dismissing the popup.
        popup.getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the user in on the login screen and hands its result back to the main screen. */
    private static void logIn(LoginActivity login, LoginModel user, MainActivity main) {
        type(login, R.id.ed_phone, user.getResult().getPhoneNum());
        // 123456 is the password the test users are created with.
        type(login, R.id.ed_password, "123456");
        click(login, R.id.tv_login);
        waitFor("logged in", login::isFinishing);
        returnResult(login, main);
    }

    /** MainActivity as SplashActivity starts it: IsLoginFlag tells whether a login is stored. */
    private ActivityController<MainActivity> main() {
        // IsLoginFlag is read from the stored login when main() is called, so callers must store
        // or clear the login first.
        Intent intent = new Intent(app(), MainActivity.class)
                .putExtra("IsLoginFlag", CommonUtil.getLoginModel(app()) != null);
        // setup() takes the activity through create, start and resume; idling then runs the work
        // those steps posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        mains.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** A registered user whose login is not stored. */
    private static LoginModel loggedOutUser() {
        LoginModel user = TestHost.logInNewUser();
        // The account stays on the server, but the device holds no login for it.
        CommonUtil.clearUerMessage(app());
        return user;
    }

    /**
     * For screens started only after a server reply: peekNextStartedActivity leaves the intent in
     * place, so follow can still take it afterwards.
     */
    private static <T extends Activity> T followWhenStarted(Activity from, Class<T> type) {
        waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, type);
    }

    /** Hands the finished activity's result to the one that started it for a result, as Android would. */
    private static void returnResult(Activity finished, Activity caller) {
        // Only a finished screen may hand back a result, so this fails first if it has not
        // finished.
        assertTrue(finished.isFinishing());
        // receiveResult matches the finished screen's intent to the caller's earlier
        // start-for-result and delivers the code and data to its onActivityResult.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String loginReply(String phone, String password) {
        // Logs in on the server directly, bypassing the screens, and returns the raw JSON reply
        // for the stateCode checks.
        return TestHost.post("appUser/v1_0/userBase/login/", TestHost.token(), "phoneNum", phone, "loginPwd", password);
    }
}
