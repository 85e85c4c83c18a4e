/*
 * Checks the collected-shop list and its search, and the red-packet records screen with its
 * received and sent tabs, against the test server reached through TestHost. Tests seed data by
 * posting straight to the server with a user's token, then open the screens and poll the view tree
 * with waitForText, find, texts and row until the replies are laid out. Both records tabs stay as
 * children of ly_content with only one visible, so shownTab picks the visible one. Several tests
 * destroy a screen while its requests are pending and then keep the looper running, so late
 * replies reach a destroyed screen.
 */
package com.kz.zhlproject;

import android.app.Activity;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.Gson;
import com.kz.zhlproject.activity.FindDetailActivity;
import com.kz.zhlproject.activity.MainActivity;
import com.kz.zhlproject.activity.RedbagAllRecordActivity;
import com.kz.zhlproject.activity.SaveShopListActivity;
import com.kz.zhlproject.activity.SaveShopSearchListActivity;
import com.kz.zhlproject.activity.ShopDetailActivity;
import com.kz.zhlproject.model.LoginModel;
import com.kz.zhlproject.model.RedBagFaModel;
import com.kz.zhlproject.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Collected shops (list, open, delete, search) and the red-packet records' two tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectJobsTest {

    @Before
    public void setUp() {
        TestHost.server();
        // Gives every test the same fixed device location, against which the lists compute
        // distances.
        TestHost.setLocation(TestHost.LAT, TestHost.LNG);
    }

    @Test
    public void collectedShopsListOpenDeleteAndSearch() {
        String userId = TestHost.logInNewUser().getResult().getUserId();
        String token = TestHost.userToken();
        // s2 is collected before s1, so the order checked below comes from distance and not from
        // insertion order.
        TestHost.post("appUser/v1_0/userCollect/insert/", token, "userId", userId, "shopId", "s2");
        TestHost.post("appUser/v1_0/userCollect/insert/", token, "userId", userId, "shopId", "s1");

        SaveShopListActivity saved = TestHost.follow(TestHost.meTab(R.id.ry_save), SaveShopListActivity.class);
        View list = saved.findViewById(R.id.lRecyclerView);
        // Waiting for the further shop's title means both rows are drawn before their order is
        // read.
        waitForText(list, R.id.tv_title, "王府井咖啡");
        // Nearest first: 老北京炸酱面馆 is about 0.26 km from the device, 王府井咖啡 further.
        assertEquals(Arrays.asList("老北京炸酱面馆", "王府井咖啡"), texts(list, R.id.tv_title));
        View first = row(find(list, R.id.tv_title, "老北京炸酱面馆"));
        assertEquals("0.26km", ((TextView) first.findViewById(R.id.tv_distance)).getText().toString());

        first.performClick();
        Intent open = shadowOf(saved).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), open.getComponent().getClassName());
        // The shop page gets the clicked row's shop id and the latitude as the string 39.91.
        assertEquals("s1", open.getStringExtra("shopId"));
        assertEquals("39.91", open.getStringExtra("lastPositionLat"));

        // img_right in the row uncollects the shop; the row goes once the server's reply has been
        // handled.
        first.findViewById(R.id.img_right).performClick();
        TestHost.waitFor("the deleted row to go", () -> find(list, R.id.tv_title, "老北京炸酱面馆") == null);
        assertEquals(Arrays.asList("王府井咖啡"), texts(list, R.id.tv_title));

        TestHost.click(saved, R.id.ly_top);
        SaveShopSearchListActivity search = TestHost.follow(saved, SaveShopSearchListActivity.class);
        View found = search.findViewById(R.id.lRecyclerView);
        // ed_kwp sits inside the list view, so finding it with empty text shows the list has been
        // laid out.
        waitForText(found, R.id.ed_kwp, "");
        TestHost.click(search, R.id.btn_search);
        // An empty keyword gives a prompt instead of a search.
        TestHost.waitForToast("请输入商铺名称");
        TestHost.type(search, R.id.ed_kwp, "咖啡");
        TestHost.click(search, R.id.btn_search);
        waitForText(found, R.id.tv_title, "王府井咖啡");
        // The uncollected shop is no longer among the collections the search looks in.
        TestHost.type(search, R.id.ed_kwp, "炸酱");
        TestHost.click(search, R.id.btn_search);
        // With 老北京炸酱面馆 uncollected, no collected shop matches 炸酱, so the search ends with the
        // no-data toast.
        TestHost.waitForToast("暂无数据信息");

        // Nothing is collected any more: the collections pulled to refresh show none.
        TestHost.post("appUser/v1_0/userCollect/del/", token, "userId", userId, "shopId", "s2");
        ((LRecyclerView) list).forceToRefresh();
        TestHost.waitFor("the list to empty", () -> find(list, R.id.tv_title, "王府井咖啡") == null);
    }

    @Test
    public void collectedSearchRunsAgainOnReturnAndRefresh() {
        String userId = TestHost.logInNewUser().getResult().getUserId();
        String token = TestHost.userToken();
        TestHost.post("appUser/v1_0/userCollect/insert/", token, "userId", userId, "shopId", "s3");
        TestHost.post("appUser/v1_0/userCollect/insert/", token, "userId", userId, "shopId", "s4");
        // Built directly instead of through the me tab, so the controller can drive pause, stop,
        // restart and resume below.
        ActivityController<SaveShopSearchListActivity> controller = Robolectric.buildActivity(SaveShopSearchListActivity.class).setup();
        SaveShopSearchListActivity search = controller.get();
        LRecyclerView found = search.findViewById(R.id.lRecyclerView);
        waitForText(found, R.id.ed_kwp, "");
        TestHost.type(search, R.id.ed_kwp, "店");
        TestHost.click(search, R.id.btn_search);
        // 店 matches both collected shops, so both titles must appear.
        waitForText(found, R.id.tv_title, "西单书店");
        waitForText(found, R.id.tv_title, "前门烤鸭店");

        // Its page opened, the shop uncollected there, and back: the search runs again from its first page.
        row(find(found, R.id.tv_title, "西单书店")).performClick();
        assertEquals("s4", shadowOf(search).getNextStartedActivity().getStringExtra("shopId"));
        // The uncollect reaches the server while the screen is stopped, so the row can only drop
        // out through a new search when the screen comes back.
        controller.pause().stop();
        TestHost.post("appUser/v1_0/userCollect/del/", token, "userId", userId, "shopId", "s4");
        controller.restart().resume();
        TestHost.waitFor("the uncollected shop to go", () -> find(found, R.id.tv_title, "西单书店") == null);
        assertEquals(Arrays.asList("前门烤鸭店"), texts(found, R.id.tv_title));

        // A refresh without a location fix, then one with it.
        TestHost.post("appUser/v1_0/userCollect/insert/", token, "userId", userId, "shopId", "s4");
        // With no last-known GPS location, the refresh ends in the permission toast; after
        // setLocation the same refresh brings s4 back.
        shadowOf((LocationManager) TestHost.app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        found.forceToRefresh();
        TestHost.waitForToast("定位权限被禁用，请授予应用定位权限");
        TestHost.setLocation(TestHost.LAT, TestHost.LNG);
        found.forceToRefresh();
        waitForText(found, R.id.tv_title, "西单书店");
    }

    @Test
    public void leavingCollectionsBeforeTheirRepliesIsHarmless() {
        TestHost.logInNewUser();
        ActivityController<SaveShopListActivity> saved = Robolectric.buildActivity(SaveShopListActivity.class).setup();
        // The location fix sends the list request; the screen goes before its reply.
        shadowOf(Looper.getMainLooper()).idle();
        // Destroyed before the reply to the list request arrives.
        saved.pause().stop().destroy();
        ActivityController<SaveShopSearchListActivity> search = Robolectric.buildActivity(SaveShopSearchListActivity.class).setup();
        waitForText(search.get().findViewById(R.id.lRecyclerView), R.id.ed_kwp, "");
        TestHost.type(search.get(), R.id.ed_kwp, "咖啡");
        TestHost.click(search.get(), R.id.btn_search);
        // The search screen is destroyed straight after its search is sent, again before the
        // reply.
        search.pause().stop().destroy();
        // About a second in all, 50 rounds of 20 ms looper idling plus 20 ms real sleep, lets the
        // pending replies arrive and be delivered to the destroyed screens; the test passes if
        // nothing throws.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void recordsShowReceivedAndSentWithTotals() {
        LoginModel other = TestHost.logInNewUser();
        String otherId = other.getResult().getUserId();
        String otherToken = TestHost.userToken();
        // other claims two shop packets and sends one packet of 0.80 split into 2.
        claimShop(otherToken, otherId, "s1", "rule1");
        claimShop(otherToken, otherId, "s4", "rule4");
        send(otherToken, otherId, "同乐红包", "0.80", "2");
        // other has sent only this one packet, so the first entry of its own list is that packet.
        String otherRedbag = new Gson().fromJson(TestHost.post("appUser/v1_0/userRedbag/getOwnList/", otherToken,
                "userId", otherId, "page", "1", "rows", "20"), RedBagFaModel.class).getResultList().get(0).getRedbagId();

        // logInNewUser now stores a second user, who is the one viewing the records.
        String userId = TestHost.logInNewUser().getResult().getUserId();
        String token = TestHost.userToken();
        claimShop(token, userId, "s1", "rule1");
        TestHost.post("appUser/v1_0/homeUser/getList/", token, "positionLat", "" + TestHost.LAT,
                "positionLng", "" + TestHost.LNG, "page", "1", "rows", "20");
        // nanoTime makes the requestId distinct for each grab; the grab must be accepted with
        // stateCode 200.
        assertTrue(TestHost.post("appUser/v1_0/homeUser/getRedbagInsert/", token, "redbagId", otherRedbag,
                "userId", userId, "requestId", "rq" + System.nanoTime()).contains("\"stateCode\":200"));
        send(token, userId, "我的红包", "0.60", "3");

        RedbagAllRecordActivity records = TestHost.follow(TestHost.meTab(R.id.ry_hb_recard), RedbagAllRecordActivity.class);
        View received = shownTab(records);
        // 0.50 from the shop and half of the other user's 0.80, newest first under the total.
        waitForText(received, R.id.tv_money, "￥0.90");
        assertEquals(Arrays.asList(other.getResult().getNickName(), "老北京炸酱面馆"), texts(received, R.id.tv_name));
        // The total comes first, then the rows: 0.40 + 0.50 = 0.90.
        assertEquals(Arrays.asList("￥0.90", "￥0.40", "￥0.50"), texts(received, R.id.tv_money));

        // Shop rows open ShopDetailActivity with the shop id and latitude, while the packet row
        // opens FindDetailActivity with its packet and sender ids.
        row(find(received, R.id.tv_name, "老北京炸酱面馆")).performClick();
        Intent shop = shadowOf(records).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("s1", shop.getStringExtra("shopId"));
        assertEquals("" + TestHost.LAT, shop.getStringExtra("lastPositionLat"));
        row(find(received, R.id.tv_name, other.getResult().getNickName())).performClick();
        Intent packet = shadowOf(records).getNextStartedActivity();
        assertEquals(FindDetailActivity.class.getName(), packet.getComponent().getClassName());
        assertEquals(otherRedbag, packet.getStringExtra("redbagId"));
        assertEquals(otherId, packet.getStringExtra("redbagUserId"));

        TestHost.click(records, R.id.tv_redB_fa);
        View sent = shownTab(records);
        waitForText(sent, R.id.tv_title, "我的红包");
        // Only one packet was sent, so the total and its row both read 0.60, and none of its 3
        // parts has been taken yet.
        assertEquals(Arrays.asList("￥0.60", "￥0.60"), texts(sent, R.id.tv_money));
        assertEquals("红包个数（0/3）", ((TextView) row(find(sent, R.id.tv_title, "我的红包")).findViewById(R.id.tv_num)).getText().toString());
        row(find(sent, R.id.tv_title, "我的红包")).performClick();
        Intent mine = shadowOf(records).getNextStartedActivity();
        assertEquals(FindDetailActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(userId, mine.getStringExtra("redbagUserId"));
        // The opened packet's id must fetch this user's packet titled 我的红包 from the server.
        assertTrue(TestHost.post("appUser/v1_0/userRedbag/getInfo/", token, "redbagId", mine.getStringExtra("redbagId"),
                "userId", userId).contains("\"redbagTitle\":\"我的红包\""));

        // Turned on the sent tab: the screen takes back its two tabs instead of adding more, and shows one.
        ActivityController<RedbagAllRecordActivity> turned = Robolectric.buildActivity(RedbagAllRecordActivity.class,
                records.getIntent()).setup();
        TestHost.click(turned.get(), R.id.tv_redB_fa);
        // Recreating the activity restores its fragments; since ly_content must then hold exactly
        // 2 children, the screen takes the restored tabs back instead of adding new ones.
        turned.recreate();
        ViewGroup content = turned.get().findViewById(R.id.ly_content);
        shownTab(turned.get());
        assertEquals(2, content.getChildCount());
        assertEquals(1, visibleChildren(content));
        // Switching tabs after the recreate must still leave exactly one tab shown, and that tab
        // must load the sent list.
        TestHost.click(turned.get(), R.id.tv_redB_fa);
        waitForText(shownTab(turned.get()), R.id.tv_title, "我的红包");
        assertEquals(1, visibleChildren(content));
    }

    /** Scrolled to its end, the sent tab shows the next page of 小明's (u1) many red packets. */
    @Test
    public void sentRecordsLoadTheNextPage() {
        String token = TestHost.token();
        // Logs in as the seeded phone 13800000001 by hand and stores both the login and the token,
        // since the account u1 is used instead of a new one.
        String json = TestHost.post("appUser/v1_0/userBase/login/", token, "phoneNum", "13800000001", "loginPwd", "123456");
        CommonUtil.setLoginModel(TestHost.app(), new Gson().fromJson(json, LoginModel.class));
        CommonUtil.setUerMessageMore(TestHost.app(), "zhou6Token", token);
        // away from the device, so that the other tests' find feeds do not show them
        for (int i = 1; i <= 21; i++) {
            // 21 packets is one more than the 20 rows per page, so page 2 has at least one entry.
            assertTrue(TestHost.post("appUser/v1_0/userRedbag/insert/", token, "userId", "u1", "redbagTitle", "小明的红包" + i,
                    "redbagCenter", "记录", "redbagMoney", "0.10", "redbagNum", "1", "redbagType", "1", "redbagRange", "2000",
                    "redbagPositionLat", "40.1", "redbagPositionLng", "116.6").contains("\"stateCode\":200"));
        }
        // The first titles of pages 1 and 2, in the order the server returns them.
        String first = sentTitle(token, 1);
        String next = sentTitle(token, 2);

        RedbagAllRecordActivity records = TestHost.follow(TestHost.meTab(R.id.ry_hb_recard), RedbagAllRecordActivity.class);
        TestHost.click(records, R.id.tv_redB_fa);
        View sent = shownTab(records);
        waitForText(sent, R.id.tv_title, first);
        RecyclerView list = (RecyclerView) row(find(sent, R.id.tv_title, first)).getParent();
        // scrolled to the end, then back to the 21st row, under the header
        TestHost.waitFor("the next page", () -> {
            // Asking for the last position and then position 21 moves the list to its end and
            // back, each retry giving the next page time to load.
            FindJobsTest.row(list, list.getAdapter().getItemCount() - 1);
            // Position 0 is the header and 1 to 20 hold page one, so 21 is page two's first row.
            View row = FindJobsTest.row(list, 21);
            return row != null && find(row, R.id.tv_title, next) != null;
        });
    }

    /** Without a network, each records tab's loading ends with the error message. */
    @Test
    public void recordsEndTheirLoadingOffline() {
        TestHost.logInNewUser();
        MainActivity main = TestHost.meTab();
        // Inside offline there is no network; each tab opens its own loading dialog, and each must
        // close once its request fails.
        HomeJobsTest.offline(() -> {
            TestHost.click(main, R.id.ry_hb_recard);
            RedbagAllRecordActivity records = TestHost.follow(main, RedbagAllRecordActivity.class);
            Dialog received = ShadowDialog.getLatestDialog();
            TestHost.waitFor("the received tab's loading to end", () -> !received.isShowing());
            TestHost.click(records, R.id.tv_redB_fa);
            Dialog sent = ShadowDialog.getLatestDialog();
            // A different dialog shows that the sent tab started its own load instead of reusing
            // the received tab's.
            assertNotSame(received, sent);
            TestHost.waitFor("the sent tab's loading to end", () -> !sent.isShowing());
        });
    }

    /** The records left while both tabs' lists are on the way; their replies go nowhere. */
    @Test
    public void leavingTheRecordsBeforeTheirRepliesArrive() {
        TestHost.logInNewUser();
        MainActivity main = TestHost.meTab(R.id.ry_hb_recard);
        // The intent started by the me tab's click is reused to build the records screen directly.
        Intent open = shadowOf(main).getNextStartedActivity();
        List<ActivityController<RedbagAllRecordActivity>> records = new ArrayList<>();
        // The first block opens both tabs, so both lists are requested, and the second destroys
        // the screen before their replies.
        HomeJobsTest.leaveBeforeReplies("", 2, () -> {
            records.add(Robolectric.buildActivity(RedbagAllRecordActivity.class, open).setup());
            TestHost.click(records.get(0).get(), R.id.tv_redB_fa);
        }, () -> records.get(0).pause().stop().destroy());
    }

    /** The title of the first of u1's sent red packets on the page. */
    private static String sentTitle(String token, int page) {
        // Fetches page page of u1's own sent list, 20 rows per page, and returns its first title.
        return new Gson().fromJson(TestHost.post("appUser/v1_0/userRedbag/getOwnList/", token, "userId", "u1",
                "page", "" + page, "rows", "20"), RedBagFaModel.class).getResultList().get(0).getRedbagTitle();
    }

    private static void claimShop(String token, String userId, String shopId, String ruleId) {
        // Claims a shop's packet under a use rule and asserts stateCode 200; nanoTime keeps each
        // requestId distinct.
        assertTrue(TestHost.post("appUser/v1_0/homeShop/getRedbagInsert/", token, "shopId", shopId, "useRuleId", ruleId,
                "userId", userId, "requestId", "rq" + System.nanoTime()).contains("\"stateCode\":200"));
    }

    private static void send(String token, String userId, String title, String money, String num) {
        // Sends a packet of type 1, range 2000, placed at the device's location, asserting that
        // the server accepts it.
        assertTrue(TestHost.post("appUser/v1_0/userRedbag/insert/", token, "userId", userId, "redbagTitle", title,
                "redbagCenter", title, "redbagMoney", money, "redbagNum", num, "redbagType", "1", "redbagRange", "2000",
                "redbagPositionLat", "" + TestHost.LAT, "redbagPositionLng", "" + TestHost.LNG).contains("\"stateCode\":200"));
    }

    /** The view of the records tab shown now (the other tab's fragment is hidden). */
    private static View shownTab(Activity records) {
        ViewGroup content = records.findViewById(R.id.ly_content);
        // The wait ensures a tab is visible, so the unbounded loop below finds one before running
        // past the last child.
        TestHost.waitFor("a records tab", () -> {
            for (int i = 0; i < content.getChildCount(); i++) {
                if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
            return false;
        });
        for (int i = 0; ; i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                return content.getChildAt(i);
            }
        }
    }

    private static int visibleChildren(ViewGroup group) {
        int visible = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                visible++;
            }
        }
        return visible;
    }

    /** Waits, letting the lists lay out, until a view with the id under root shows the text. */
    private static void waitForText(View root, int id, String text) {
        // Polls until the tree under root holds a TextView with this id and exact text.
        TestHost.waitFor("\"" + text + "\" shown", () -> find(root, id, text) != null);
    }

    private static TextView find(View view, int id, String text) {
        // Depth-first search that returns the first matching TextView in child order, or null if
        // there is none.
        if (view.getId() == id && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the views with the id under root, in screen order. */
    private static List<String> texts(View root, int id) {
        // Idles 20 ms first so posted layout work runs before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        List<String> texts = new ArrayList<>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        // Collects depth-first, so the list follows child order: for a list, the rows from top to
        // bottom.
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    /** The list row holding the view. */
    private static View row(View view) {
        // view must sit inside a RecyclerView; the climb stops at the direct child of the nearest
        // RecyclerView ancestor.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
