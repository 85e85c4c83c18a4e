/*
 * Drives the shops tab, shop search and the shop page under Robolectric on a tall w360dp-h1600dp
 * screen, with a new user logged in at TestHost's location before each test. Views are found by
 * the text they show through HomeJobsTest's static helpers, which also drive refreshes, the
 * network and navigation. Results are confirmed against the stub server through collected,
 * comments and direct posts, and tearDown calls closeShopPages after every test.
 */
package com.kz.zhlproject;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.Gson;
import com.kz.zhlproject.activity.MainActivity;
import com.kz.zhlproject.activity.SearchShopListActivity;
import com.kz.zhlproject.activity.ShopDetailActivity;
import com.kz.zhlproject.model.KqListModel;
import com.kz.zhlproject.model.ShopDetailPlListModel;
import com.kz.zhlproject.utils.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.kz.zhlproject.HomeJobsTest.closeShopPages;
import static com.kz.zhlproject.HomeJobsTest.followToShop;
import static com.kz.zhlproject.HomeJobsTest.offline;
import static com.kz.zhlproject.HomeJobsTest.pull;
import static com.kz.zhlproject.HomeJobsTest.rowOf;
import static com.kz.zhlproject.HomeJobsTest.shownText;
import static com.kz.zhlproject.HomeJobsTest.texts;
import static com.kz.zhlproject.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shops tab, shop search, and the shop page (collect, coupons, comments, info).
 * 老北京炸酱面馆 (s1) is the shop nearest to TestHost's location; its activity 开业大酬宾 holds the coupons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ShopJobsTest {

    /**
     * The name of shop s1, the one the tests wait for on screen.
     */
    private static final String SHOP = "老北京炸酱面馆";

    /**
     * The current user's id: set in setUp and replaced in claimCoupons after its second login, so
     * collected and the card list ask about that user.
     */
    private String userId;

    @Before
    public void setUp() {
        TestHost.server();
        TestHost.setLocation(TestHost.LAT, TestHost.LNG);
        userId = TestHost.logInNewUser().getResult().getUserId();
    }

    @After
    public void tearDown() {
        closeShopPages();
    }

    /** The tab's nearby shops, the nearest one's page with its info tab and phone, collect and uncollect. */
    @Test
    public void openShopFromTabAndCollectIt() {
        ShopDetailActivity shop = openShop();
        ((ViewPager) shop.findViewById(R.id.viewpager)).setCurrentItem(2);
        waitFor("the info tab", () -> shownText(shop.getWindow().getDecorView(), "北京市东城区东长安街1号") != null);
        assertNotNull(shownText(shop.getWindow().getDecorView(), "09:00-22:00"));
        // CALL_PHONE is granted first, so the phone row's click is expected to start ACTION_CALL
        // with the shop's tel: URI.
        shadowOf(TestHost.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        TestHost.click(shop, R.id.ry_phone);
        Intent call = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55501234", call.getDataString());

        TestHost.click(shop, R.id.top_save);
        // The request dialog closing marks the end of the collect; the second click on the same
        // button toggles it back, and the server's collect list must then lack s1.
        waitFor("the collect", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(collected().contains("\"shopId\":\"s1\""));
        TestHost.click(shop, R.id.top_save);
        waitFor("the uncollect", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(collected().contains("\"shopId\":\"s1\""));
    }

    /** Search by name (the code's message for an empty name); matches in every city, nearest first. */
    @Test
    public void searchShopsByName() {
        // From TestHost's Beijing location the three shops matching 茶 come back nearest first. A
        // refresh with no last known location shows the location toast; from Shanghai at 31.2304,
        // 121.4737 the Shanghai shop moves to the top.
        MainActivity main = shopsTab();
        TestHost.click(main, R.id.ly_top);
        SearchShopListActivity search = TestHost.follow(main, SearchShopListActivity.class);
        waitFor("the search field", () -> search.findViewById(R.id.btn_search) != null);
        TestHost.click(search, R.id.btn_search);
        TestHost.waitForToast("请输入商铺名称");
        TestHost.type(search, R.id.ed_kwp, "茶");
        TestHost.click(search, R.id.btn_search);
        RecyclerView list = search.findViewById(R.id.lRecyclerView);
        waitFor("the results", () -> shownText(list, "南京路奶茶") != null);
        assertEquals(Arrays.asList("鼓楼茶馆", "颐和园茶餐厅", "南京路奶茶"), texts(list, R.id.tv_title));

        // Pulled to refresh without a location fix, then again in Shanghai: the nearest match comes first.
        shadowOf((LocationManager) TestHost.app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        ((LRecyclerView) list).forceToRefresh();
        TestHost.waitForToast("定位权限被禁用，请授予应用定位权限");
        TestHost.setLocation(31.2304, 121.4737);
        ((LRecyclerView) list).forceToRefresh();
        waitFor("the Shanghai order", () -> texts(list, R.id.tv_title).indexOf("南京路奶茶") == 0);

        // A name that no shop has: the earlier matches go.
        TestHost.type(search, R.id.ed_kwp, "火锅");
        TestHost.click(search, R.id.btn_search);
        // An empty list shows a search with no match replaces the earlier results rather than
        // keeping them.
        waitFor("no results", () -> texts(list, R.id.tv_title).isEmpty());
    }

    /** The shop page closed before its reply comes. */
    @Test
    public void leavingTheShopPageBeforeItsReplyIsHarmless() throws InterruptedException {
        // Runs the whole lifecycle through destroy at once, then for 50 rounds advances the main
        // looper 20 ms and sleeps 20 ms of real time, about a second in which replies from
        // background threads can reach the destroyed page; the test passes if none of that throws.
        Intent open = new Intent(TestHost.app(), ShopDetailActivity.class).putExtra("shopId", "s1")
                .putExtra("lastPositionLng", "" + TestHost.LNG).putExtra("lastPositionLat", "" + TestHost.LAT);
        Robolectric.buildActivity(ShopDetailActivity.class, open).create().start().resume().pause().stop().destroy();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** A coupon claimed twice (2012's message the second time), and the coupon claim's other refusals. */
    @Test
    public void claimCoupons() {
        // 限量5元券 has one coupon: another user takes it.
        String other = TestHost.logInNewUser().getResult().getUserId();
        // The token here is the other user's, since they logged in last; the new login below makes
        // the test's own user current again.
        TestHost.post("appUser/v1_0/userCard/createUserCard/", TestHost.userToken(), "userId", other, "shopCardId", "c3");
        userId = TestHost.logInNewUser().getResult().getUserId();
        ShopDetailActivity shop = openShop();
        View page = shop.getWindow().getDecorView();
        // the city's recommended ads, each whole under the activity
        for (String ad : Arrays.asList("王府井咖啡新品上市", "烤鸭套餐8折")) {
            // One Rect per ad, refilled on each poll; the ad counts as shown only when its visible
            // part is its whole height.
            Rect shown = new Rect();
            waitFor(ad, () -> {
                TextView title = shownText(page, ad);
                return title != null && title.getGlobalVisibleRect(shown) && shown.height() == title.getHeight();
            });
        }
        // Opens the coupon list of the activity row titled 开业大酬宾 through its button.
        rowOf(shownText(page, "开业大酬宾")).findViewById(R.id.ly_btn).performClick();
        waitFor("the coupons", () -> shownText(page, "10元代金券") != null);

        // the session cookie stays through replies that set none
        CommonUtil.setUerMessageMore(TestHost.app(), "Cookie", "JSESSIONID=abc");
        // The six claims run in order: the first succeeds, the repeat is refused, and the others
        // hit a disabled, an exhausted, a not yet started and an expired coupon, each with its own
        // toast.
        claim(page, "10元代金券", "优惠券领取成功");
        claim(page, "10元代金券", "此卡券已被领取");
        claim(page, "停用优惠券", "此卡券卡券已失效");
        claim(page, "限量5元券", "此卡券卡券已被领完");
        claim(page, "下月专享券", "此卡券尚未开始领取");
        claim(page, "过期代金券", "此卡券已过期");
        List<KqListModel.ResultListBean> cards = new Gson().fromJson(TestHost.post("appUser/v1_0/userCard/getCardList/",
                TestHost.userToken(), "userId", userId, "page", "1", "rows", "20"), KqListModel.class).getResultList();
        // Only the one successful claim may end up in the user's cards, and the cookie set before
        // the claims must still be stored.
        assertEquals(1, cards.size());
        assertEquals("10元代金券", cards.get(0).getCardTitle());
        assertEquals("JSESSIONID=abc", CommonUtil.getUerMessage(TestHost.app(), "Cookie"));
    }

    /**
     * Logged out, the tab asks for no shops and its loading ends; logged in, a refresh that fails
     * without a network lets the next one through.
     */
    @Test
    public void shopsTabEndsItsLoadingWithoutAList() {
        // Without a stored login the tab's loading dialog must still close. After logging in, a
        // pull loads the shops; a pull made offline shows the network toast, and a pull from 0.01
        // degrees further north, about 1.1 km, must bring a changed distance, showing the failed
        // refresh did not block later ones.
        CommonUtil.clearUerMessage(TestHost.app());
        MainActivity main = TestHost.start(MainActivity.class);
        TestHost.click(main, R.id.ly_shp);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the loading to end", () -> !loading.isShowing());

        TestHost.logInNewUser();
        RecyclerView list = main.findViewById(R.id.lRecyclerView);
        pull(list);
        waitFor("the shops", () -> shownText(list, SHOP) != null);
        String distance = distance(list);
        offline(() -> {
            pull(list);
            TestHost.waitForToast("网络异常，请检查网络重新请求！");
        });
        TestHost.setLocation(TestHost.LAT + 0.01, TestHost.LNG);
        pull(list);
        waitFor("the shops from the new place", () -> shownText(list, SHOP) != null && !distance.equals(distance(list)));
    }

    /** The shop page the system restores (as after a rotation) shows its activities, comments and info. */
    @Test
    public void restoredShopPageShowsItsTabs() {
        MainActivity main = shopsTab();
        rowOf(shownText(main.getWindow().getDecorView(), SHOP)).performClick();
        // Builds the shop page from the intent main started and takes it through create, start and
        // resume with setup, so the test holds its controller for recreate.
        ActivityController<ShopDetailActivity> controller = Robolectric.buildActivity(ShopDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        try {
            ShopDetailActivity shop = controller.get();
            waitFor("the shop", () -> SHOP.equals(((TextView) shop.findViewById(R.id.top_title)).getText().toString()));
            ((ViewPager) shop.findViewById(R.id.viewpager)).setCurrentItem(2);
            waitFor("the info tab", () -> shownText(shop.getWindow().getDecorView(), "北京市东城区东长安街1号") != null);
            ((ViewPager) shop.findViewById(R.id.viewpager)).setCurrentItem(0);
            shadowOf(Looper.getMainLooper()).idle();

            // recreate destroys the page and builds a new instance from its saved state, as on a
            // rotation; controller.get then returns the new instance, which is why page and tabs
            // are looked up again.
            controller.recreate();
            View page = controller.get().getWindow().getDecorView();
            ViewPager tabs = controller.get().findViewById(R.id.viewpager);
            waitFor("the activities", () -> shownText(page, "开业大酬宾") != null);
            tabs.setCurrentItem(1);
            waitFor("the comments", () -> shownText(page, "面很筋道，酱香浓郁。") != null);
            tabs.setCurrentItem(2);
            waitFor("the info", () -> shownText(page, "北京市东城区东长安街1号") != null);
        } finally {
            // Closes the page in finally, so a failed wait still ends its lifecycle.
            controller.pause().stop().destroy();
        }
    }

    /** The shop page left while its comments are on the way; their reply goes nowhere. */
    @Test
    public void leavingTheShopPageBeforeItsCommentsArrive() {
        MainActivity main = shopsTab();
        rowOf(shownText(main.getWindow().getDecorView(), SHOP)).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // A list because the lambdas can only capture effectively final variables: the first
        // callback stores the built controller, the second takes it back to close the page.
        List<ActivityController<ShopDetailActivity>> page = new ArrayList<>();
        HomeJobsTest.leaveBeforeReplies("appShop/v1_0/shopComment/getList/", 1,
                () -> page.add(Robolectric.buildActivity(ShopDetailActivity.class, open).setup()),
                () -> page.get(0).pause().stop().destroy());
    }

    /** A comment added through InputPopWindow is listed first, and deleted through BottomMenuDialog. */
    @Test
    public void addAndDeleteComment() {
        // Page 1 of the pager is the comments tab. The new comment must head both the screen's
        // list and the server's list; the delete goes through the row's menu dialog, after which
        // the older comment is first again.
        ShopDetailActivity shop = openShop();
        ((ViewPager) shop.findViewById(R.id.viewpager)).setCurrentItem(1);
        View page = shop.getWindow().getDecorView();
        waitFor("the comments", () -> shownText(page, "面很筋道，酱香浓郁。") != null);
        page.findViewById(R.id.ed_comment).performClick();
        // Clicking the comment field opens a PopupWindow; Robolectric's application shadow returns
        // the most recent one.
        PopupWindow input = shadowOf(TestHost.app()).getLatestPopupWindow();
        ((TextView) input.getContentView().findViewById(R.id.et_sendmessage)).setText("环境不错，下次再来");
        input.getContentView().findViewById(R.id.btn_send).performClick();
        waitFor("the new comment", () -> shownText(page, "环境不错，下次再来") != null);
        RecyclerView list = (RecyclerView) rowOf(shownText(page, "环境不错，下次再来")).getParent();
        assertEquals(Arrays.asList("环境不错，下次再来", "面很筋道，酱香浓郁。"), texts(list, R.id.tv_comment));
        assertEquals("环境不错，下次再来", comments().get(0).getCommentCenter());

        rowOf(shownText(page, "环境不错，下次再来")).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        shownText(menu.getWindow().getDecorView(), "确认删除").performClick();
        waitFor("the comment to go", () -> shownText(page, "环境不错，下次再来") == null);
        assertEquals("面很筋道，酱香浓郁。", comments().get(0).getCommentCenter());
    }

    private static MainActivity shopsTab() {
        MainActivity main = TestHost.start(MainActivity.class);
        TestHost.click(main, R.id.ly_shp);
        waitFor("the shops", () -> shownText(main.getWindow().getDecorView(), SHOP) != null);
        return main;
    }

    /** The shop page of the tab's nearest shop, opened from its row. */
    private static ShopDetailActivity openShop() {
        MainActivity main = shopsTab();
        RecyclerView list = (RecyclerView) rowOf(shownText(main.getWindow().getDecorView(), SHOP)).getParent();
        // From TestHost's location the tab lists these four shops nearest first.
        assertEquals(Arrays.asList(SHOP, "前门烤鸭店", "王府井咖啡", "西单书店"), texts(list, R.id.tv_title));
        rowOf(shownText(list, SHOP)).performClick();
        // followToShop yields the shop page the click started; its title matching SHOP marks the
        // shop reply as arrived.
        ShopDetailActivity shop = followToShop(main);
        waitFor("the shop", () -> SHOP.equals(((TextView) shop.findViewById(R.id.top_title)).getText().toString()));
        return shop;
    }

    /** The distance shown on the row of the nearest shop. */
    private static String distance(RecyclerView list) {
        return ((TextView) rowOf(shownText(list, SHOP)).findViewById(R.id.tv_distance)).getText().toString();
    }

    /**
     * Climbs from the coupon's title view up the parents until one holds a btn_lq, which is that
     * coupon's own row, then clicks it and waits for the expected toast.
     */
    private static void claim(View page, String coupon, String message) {
        View row = shownText(page, coupon);
        while (row.findViewById(R.id.btn_lq) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_lq).performClick();
        TestHost.waitForToast(message);
    }

    /**
     * Returns the server's raw JSON for the user's collected shops, first 20 with no name filter,
     * so tests check it by substring.
     */
    private String collected() {
        return TestHost.post("appUser/v1_0/userCollect/getList/", TestHost.userToken(), "userId", userId, "shopName", "",
                "page", "1", "rows", "20");
    }

    /**
     * Parses the first 20 comments of shop s1 from the server; the tests expect the newest at
     * index 0.
     */
    private static List<ShopDetailPlListModel.ResultListBean> comments() {
        return new Gson().fromJson(TestHost.post("appShop/v1_0/shopComment/getList/", TestHost.userToken(), "shopId", "s1", "page", "1",
                "rows", "20"), ShopDetailPlListModel.class).getResultList();
    }
}
