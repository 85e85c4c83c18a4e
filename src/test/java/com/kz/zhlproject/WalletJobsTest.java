/*
 * Checks the wallet screens against the shared stubs/server. Each test first creates its data by
 * posting straight to the server, or for coupons by writing into the server's store through
 * reflection. It then opens the me tab, follows the started activities and waits on the main
 * looper until the screen shows the values. Several tests store a Cookie value before a screen
 * loads and assert it is unchanged afterwards. setUp runs TestHost.server() before anything else
 * so each test starts with fresh shared singletons.
 */
package com.kz.zhlproject;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kz.zhlproject.activity.CouponDetailActivity;
import com.kz.zhlproject.activity.KqListActivity;
import com.kz.zhlproject.activity.MyChongzActivity;
import com.kz.zhlproject.activity.MyQianbActivity;
import com.kz.zhlproject.activity.MyTixActivity;
import com.kz.zhlproject.activity.OrderListActivity;
import com.kz.zhlproject.model.PersonMessageModel;
import com.kz.zhlproject.utils.CommonUtil;
import com.kz.zhlproject.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

import static com.kz.zhlproject.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet's balance and bills, a top-up that the WeChat pay stand-in leaves unpaid, the
 * withdrawal screen, and the coupons list with a coupon's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Before
    public void setUp() {
        TestHost.server();
        TestHost.setLocation(TestHost.LAT, TestHost.LNG);
    }

    @Test
    public void balanceAfterAClaimAndItsBill() {
        String userId = TestHost.logInNewUser().getResult().getUserId();
        // The claim goes straight to the server with a requestId made unique by nanoTime. The 0.50
        // balance expected below is the amount this claim adds to a new user.
        assertTrue(TestHost.post("appUser/v1_0/homeShop/getRedbagInsert/", TestHost.userToken(), "shopId", "s1", "useRuleId", "rule1",
                "userId", userId, "requestId", "rq" + System.nanoTime()).contains("\"stateCode\":200"));

        MyQianbActivity wallet = TestHost.follow(TestHost.meTab(R.id.ly_my_money), MyQianbActivity.class);
        TestHost.waitFor("the balance", () -> "￥0.50".equals(text(wallet, R.id.tv_money)));

        // Set before opening the bills, so the check after loading shows the bill request left the
        // stored cookie as it was.
        CommonUtil.setUerMessageMore(TestHost.app(), "Cookie", "JSESSIONID=abc");
        TestHost.click(wallet, R.id.ry_zhd);
        OrderListActivity bills = TestHost.follow(wallet, OrderListActivity.class);
        View list = bills.findViewById(R.id.lRecyclerView);
        TestHost.waitFor("the bill", () -> {
            // The extra idleFor inside the check moves the looper clock further on each pass, so
            // the RecyclerView gets to lay out its rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewById(R.id.tv_money) != null;
        });
        assertEquals("领取商家红包", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("+0.50元", ((TextView) list.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("JSESSIONID=abc", CommonUtil.getUerMessage(TestHost.app(), "Cookie"));
    }

    @Test
    public void billsPastTheFirstPageLoadOnScroll() {
        String userId = TestHost.logInNewUser().getResult().getUserId();
        // 22 bills: a 3.00 red packet of seed user 小明 claimed, then 21 sent of 0.10 each, far from the other tests
        String token = TestHost.token();
        // Logging in with this token lets the posts that follow use it for seed user u1.
        TestHost.post("appUser/v1_0/userBase/login/", token, "phoneNum", "13800000001", "loginPwd", "123456");
        String[] packet = {"userId", "u1", "redbagTitle", "账单", "redbagCenter", "账单", "redbagMoney", "3.00", "redbagNum", "1",
                "redbagPositionLat", "1", "redbagPositionLng", "1"};
        TestHost.post("appUser/v1_0/userRedbag/insert/", token, packet);
        String own = TestHost.post("appUser/v1_0/userRedbag/getOwnList/", token, "userId", "u1", "page", "1", "rows", "1");
        // Keeps only the redbagId of the single packet listed with rows=1. If no redbagId appears,
        // replaceAll leaves the whole reply unchanged.
        String redbagId = own.replaceAll("(?s).*\"redbagId\":\"([^\"]+)\".*", "$1");
        assertTrue(TestHost.post("appUser/v1_0/homeUser/getRedbagInsert/", TestHost.userToken(), "redbagId", redbagId,
                "requestId", "rq" + System.nanoTime(), "userId", userId).contains("\"stateCode\":200"));
        // Index 1 is the userId value and index 7 the redbagMoney value, so the same pairs now
        // send 0.10 packets as the new user.
        packet[1] = userId;
        packet[7] = "0.10";
        for (int i = 0; i < 21; i++) {
            assertTrue(TestHost.post("appUser/v1_0/userRedbag/insert/", TestHost.userToken(), packet).contains("\"stateCode\":200"));
        }

        MyQianbActivity wallet = TestHost.follow(TestHost.meTab(R.id.ly_my_money), MyQianbActivity.class);
        TestHost.click(wallet, R.id.ry_zhd);
        RecyclerView list = TestHost.follow(wallet, OrderListActivity.class).findViewById(R.id.lRecyclerView);
        // newest first: the claim is the 22nd bill
        assertEquals("+3.00元", text(FindJobsTest.scrolledTo(list, 21), R.id.tv_money));
    }

    @Test
    public void topUpEndsUnpaidAndTheBalanceStays() {
        TestHost.logInNewUser();
        MyQianbActivity wallet = TestHost.follow(TestHost.meTab(R.id.ly_my_money), MyQianbActivity.class);
        TestHost.waitFor("the balance", () -> "￥0.00".equals(text(wallet, R.id.tv_money)));

        CommonUtil.setUerMessageMore(TestHost.app(), "Cookie", "JSESSIONID=abc");
        TestHost.click(wallet, R.id.tv_chongz);
        // Built here rather than through TestHost.follow, so the test keeps the controller and can
        // destroy the screen at the end.
        ActivityController<MyChongzActivity> controller = Robolectric.buildActivity(MyChongzActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup();
        MyChongzActivity topUp = controller.get();
        GridView options = topUp.findViewById(R.id.gridview);
        TestHost.waitFor("the recharge options", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Three recharge options are expected; the value check below reads the one at index 1.
            return options.getChildCount() == 3;
        });
        assertEquals("JSESSIONID=abc", CommonUtil.getUerMessage(TestHost.app(), "Cookie"));
        assertEquals("￥50.00", ((TextView) options.getChildAt(1).findViewById(R.id.tv_zuanshi)).getText().toString());
        // Paying before any option is chosen must raise the toast checked next instead of starting
        // a payment.
        TestHost.click(topUp, R.id.tv_chongz);
        TestHost.waitForToast("请选择充值金额");

        // Selects position 1 with id 1, the option whose amount was checked above.
        options.performItemClick(options.getChildAt(1), 1, 1);
        TestHost.click(topUp, R.id.tv_chongz);
        // A one-slot array lets the lambda keep the intent it polls for.
        Intent[] pay = new Intent[1];
        TestHost.waitFor("the WeChat pay request", () -> (pay[0] = shadowOf(topUp).getNextStartedActivity()) != null);
        assertEquals(WXPayEntryActivity.class.getName(), pay[0].getComponent().getClassName());
        // Runs the pay screen with the captured intent. The toast that follows and a top-up screen
        // that is still open show the payment ended unpaid.
        TestHost.start(WXPayEntryActivity.class, pay[0]);
        TestHost.waitForToast("取消支付");
        assertFalse(topUp.isFinishing());

        // The balance is read from the server, not from the screen, to show nothing was credited.
        PersonMessageModel user = new Gson().fromJson(TestHost.post("appUser/v1_0/userBase/get/", TestHost.userToken(),
                "userId", CommonUtil.getLoginModel(TestHost.app()).getResult().getUserId()), PersonMessageModel.class);
        assertEquals("0.00", user.getResult().getUserBalance());

        // Runs the screen through pause, stop and destroy; afterwards it must no longer be
        // registered on the default EventBus.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(topUp));
    }

    @Test
    public void withdrawalScreenOpensWithItsPinnedView() {
        TestHost.logInNewUser();
        MyQianbActivity wallet = TestHost.follow(TestHost.meTab(R.id.ly_my_money), MyQianbActivity.class);
        TestHost.click(wallet, R.id.tv_tix);
        MyTixActivity tix = TestHost.follow(wallet, MyTixActivity.class);
        assertEquals("提现", text(tix, R.id.tv_title));
        // The view found under this literal id must carry R.id.ry_tix_way and a click listener, so
        // the test fails if that resource gets a different number.
        View way = tix.findViewById(2131230880);
        assertNotNull(way);
        assertEquals(R.id.ry_tix_way, way.getId());
        assertTrue(way.hasOnClickListeners());
    }

    @Test
    public void claimedCouponInTheListAndItsDetail() {
        String userId = TestHost.logInNewUser().getResult().getUserId();
        // Gives the new user card c2 through the server before the list opens.
        assertTrue(TestHost.post("appUser/v1_0/userCard/createUserCard/", TestHost.userToken(), "userId", userId, "shopCardId", "c2")
                .contains("\"stateCode\":200"));

        KqListActivity coupons = TestHost.follow(TestHost.meTab(R.id.ly_my_kq), KqListActivity.class);
        View list = coupons.findViewById(R.id.lRecyclerView);
        TestHost.waitFor("the coupon", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewById(R.id.tv_zhe) != null;
        });
        View row = list.findViewById(R.id.tv_zhe);
        // Climbs from the discount text to the list's direct child, so the other texts are read
        // from that same row.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        assertEquals("8.5折", text(row, R.id.tv_zhe));
        assertEquals("满100元可用", text(row, R.id.tv_manj));
        assertEquals("8.5折优惠券", text(row, R.id.tv_title));
        // The card is good for 7 days from its claim.
        String validity = "有效期：" + LocalDate.now() + " - " + LocalDate.now().plusDays(7);
        assertEquals(validity, text(row, R.id.tv_address));
        // The code must be exactly eight digits after the label.
        assertTrue(text(row, R.id.tv_distance).matches("验证码：\\d{8}"));
        assertEquals(View.GONE, row.findViewById(R.id.img_ico).getVisibility());

        // The same cookie check as for the bills, this time around the detail request.
        CommonUtil.setUerMessageMore(TestHost.app(), "Cookie", "JSESSIONID=abc");
        row.performClick();
        CouponDetailActivity detail = TestHost.follow(coupons, CouponDetailActivity.class);
        TestHost.waitFor("the coupon detail", () -> "8.5折优惠券".equals(text(detail, R.id.tv_coupon_name)));
        assertEquals("JSESSIONID=abc", CommonUtil.getUerMessage(TestHost.app(), "Cookie"));
        assertEquals("8.5折", text(detail, R.id.tv_money));
        assertEquals("满100元可用", text(detail, R.id.tv_limit_money));
        assertEquals(validity, text(detail, R.id.tv_date));
        assertEquals("满100元可用，领取后7天内有效", text(detail, R.id.tv_explain_content));
    }

    @Test
    public void couponsPastTheFirstPageLoadOnScroll() throws ReflectiveOperationException {
        String userId = TestHost.logInNewUser().getResult().getUserId();
        // 22 coupons for the user: more than stubs/server's coupons can give (one of each), so put in its store
        Object store = field(TestHost.server(), "store");
        Object expired = ((Map<?, ?>) field(store, "cards")).get("c5");
        // addUserCard is looked up with the card's runtime class and a long, which here receives
        // the current time in milliseconds.
        Method add = store.getClass().getDeclaredMethod("addUserCard", String.class, expired.getClass(), long.class);
        add.setAccessible(true);
        // All 22 adds are made while holding the store's monitor.
        synchronized (store) {
            for (int i = 0; i < 22; i++) {
                add.invoke(store, userId, expired, System.currentTimeMillis());
            }
        }
        KqListActivity coupons = TestHost.follow(TestHost.meTab(R.id.ly_my_kq), KqListActivity.class);
        RecyclerView list = coupons.findViewById(R.id.lRecyclerView);
        // Position 21 is the 22nd and last card, so the list must load past its first page to
        // reach it.
        assertEquals("过期代金券", text(FindJobsTest.scrolledTo(list, 21), R.id.tv_title));
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own runtime class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
