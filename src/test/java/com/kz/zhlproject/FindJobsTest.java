/*
 * Robolectric tests of the find feed in MainActivity and the red packet detail page, run against
 * TestHost's server. Each test seeds data by posting straight to the server, mostly red packets
 * sent by seed user u1 at the device's place, then taps through the real screens and waits on what
 * their rows show. setUp logs in a fresh user before each test, and packetFromXiaoming keeps a
 * static counter so titles stay apart on the shared server. The helpers row, tile and scrolledTo
 * scroll a RecyclerView and run the main looper, so rows are laid out before their text is read.
 */
package com.kz.zhlproject;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kz.zhlproject.activity.FindDetailActivity;
import com.kz.zhlproject.activity.MainActivity;
import com.kz.zhlproject.activity.RedBagRecordActivity;
import com.kz.zhlproject.fragment.FindListFragment;
import com.google.gson.Gson;
import com.kz.zhlproject.model.FindListModel;
import com.kz.zhlproject.model.LoginModel;
import com.kz.zhlproject.utils.CommonUtil;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.kz.zhlproject.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The find feed (claim a user's red packet) and a red packet's detail (comments, receivers). */
@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {

    /**
     * The user setUp logs in before each test; comment and receiver rows are checked against its
     * nickname and userId.
     */
    private LoginModel me;

    @Before
    public void setUp() {
        TestHost.server();
        // packetFromXiaoming drops packets at this same place with a 2000 range, so the feed seen
        // from here includes them.
        TestHost.setLocation(TestHost.LAT, TestHost.LNG);
        me = TestHost.logInNewUser();
    }

    @Test
    public void claimFromTheFeedShowsTheAmountOnTheDetail() {
        // One packet of 1.00, so this single claim takes it all: the header reads 1/1 and the
        // footer shows 1.00.
        String title = packetFromXiaoming("1.00", "1");
        FindDetailActivity detail = claimFromFeed(title);
        // The claim's intent carries the sender of the packet, seed user u1.
        assertEquals("u1", detail.getIntent().getStringExtra("redbagUserId"));
        TestHost.waitFor("header", () -> "红包个数（1/1）".equals(text(detail, R.id.tv_redB_num)));
        // The claim's result is asked for 10 s after the page opens; the footer is the last row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The footer is read at item count - 2, not at the final position.
        RecyclerView list = detail.findViewById(R.id.lRecyclerView);
        TestHost.waitFor("footer", () -> "已领取红包1.00元".equals(
                text(row(list, list.getAdapter().getItemCount() - 2), R.id.tv_hint)));
    }

    @Test
    public void commentReplyAndDeleteOnTheDetail() {
        // Three packets, so after this user's claim the detail still has packets left.
        FindDetailActivity detail = claimFromFeed(packetFromXiaoming("0.30", "3"));
        RecyclerView list = detail.findViewById(R.id.lRecyclerView);
        // A new packet has no comments yet, so the count shown starts at 0.
        TestHost.waitFor("header", () -> "共0条评论".equals(text(detail, R.id.tv_comment_num)));

        // Tapping the field opens the input popup that send() types into.
        detail.findViewById(R.id.ed_comment).performClick();
        send("恭喜发财");
        // Comment rows start at position 1, and the newest comment comes first.
        TestHost.waitFor("comment", () -> "恭喜发财".equals(text(row(list, 1), R.id.tv_comment)));
        assertEquals(me.getResult().getNickName(), text(row(list, 1), R.id.tv_name));

        // Tapping a comment answers it; the reply, now newest, takes row 1 and pushes the first
        // comment down to row 2.
        row(list, 1).findViewById(R.id.ly_comment).performClick();
        send("谢谢");
        TestHost.waitFor("reply", () -> "谢谢".equals(text(row(list, 1), R.id.tv_comment)));
        String nick = me.getResult().getNickName();
        // The user replies to their own comment, so both names in "nick回复nick" are the same.
        assertEquals(nick + "回复" + nick, text(row(list, 1), R.id.tv_name));

        // Deletes the original comment at row 2; the wait checks the reply stays on row 1 while
        // row 2 no longer shows the deleted text.
        row(list, 2).findViewById(R.id.ly_delete).performClick();
        TestHost.waitFor("delete", () -> "谢谢".equals(text(row(list, 1), R.id.tv_comment))
                && !"恭喜发财".equals(text(row(list, 2), R.id.tv_comment)));
        // The server now holds the reply only: a new page shows 1 comment.
        FindDetailActivity again = TestHost.start(FindDetailActivity.class, detail.getIntent());
        // A new page reads the count from the server rather than from the list already shown.
        TestHost.waitFor("comment count", () -> "共1条评论".equals(text(again, R.id.tv_comment_num)));
    }

    @Test
    public void commentsPastTheFirstPageLoadOnScroll() {
        FindDetailActivity detail = claimFromFeed(packetFromXiaoming("0.40", "4"));
        // 25 comments are more than a first page holds, so reaching the oldest needs a further
        // load.
        for (int i = 1; i <= 25; i++) {
            TestHost.post("appUser/v1_0/redbagComment/insert/", TestHost.userToken(), "redbagId",
                    detail.getIntent().getStringExtra("redbagId"), "userId", me.getResult().getUserId(), "commentCenter", "评论" + i);
        }
        // opened again, as from the records, without a claim
        Intent open = new Intent(detail.getIntent());
        // The copied intent keeps redbagId and the sender; only requestId goes, the extra that a
        // claim needs.
        open.removeExtra("requestId");
        RecyclerView list = TestHost.start(FindDetailActivity.class, open).findViewById(R.id.lRecyclerView);
        // Scrolling starts only once the first page is in, so scrolledTo works on a loaded list.
        TestHost.waitFor("first page", () -> list.getAdapter().getItemCount() > 21);
        // newest first: the second page holds the oldest five
        assertEquals("评论1", text(scrolledTo(list, 25), R.id.tv_comment));
    }

    @Test
    public void receiversListShowsTheClaimAndTheViewersAmount() {
        // 0.50 in two packets; this user's claim is expected to be 0.25, with one of the two
        // taken.
        FindDetailActivity detail = claimFromFeed(packetFromXiaoming("0.50", "2"));
        // The receivers strip must be visible before its first item can be tapped.
        TestHost.waitFor("receivers row", () -> detail.findViewById(R.id.ly_record).getVisibility() == View.VISIBLE);
        ((HListView) detail.findViewById(R.id.h_listview)).getChildAt(0).performClick();
        RedBagRecordActivity record = TestHost.follow(detail, RedBagRecordActivity.class);
        RecyclerView list = record.findViewById(R.id.lRecyclerView);
        TestHost.waitFor("receivers", () -> "已领取1个，共2个".equals(text(record, R.id.tv_num)));
        assertEquals("小明的红包", text(record, R.id.tv_title_top));
        assertEquals("0.25", text(record, R.id.tv_money));
        assertEquals(me.getResult().getNickName(), text(row(list, 1), R.id.tv_name));
        assertEquals("￥0.25", text(row(list, 1), R.id.tv_money));
    }

    @Test
    public void ownPacketOpensWithoutClaimAndAnAdOpensItsLink() {
        String token = TestHost.token();
        // The app logs in as the seed sender itself, with login model and token stored, so the
        // packet made next is the user's own.
        String json = TestHost.post("appUser/v1_0/userBase/login/", token, "phoneNum", "13800000001", "loginPwd", "123456");
        CommonUtil.setLoginModel(TestHost.app(), new Gson().fromJson(json, LoginModel.class));
        CommonUtil.setUerMessageMore(TestHost.app(), "zhou6Token", token);
        String title = packetFromXiaoming("0.20", "1");
        MainActivity main = TestHost.start(MainActivity.class);
        TestHost.click(main, R.id.ly_faxian);
        RecyclerView feed = findTab(main).getView().findViewById(R.id.lRecyclerView);
        tile(feed, title).performClick();
        FindDetailActivity detail = TestHost.follow(main, FindDetailActivity.class);
        // Opening one's own packet makes no claim: there is no requestId, and the header stays at
        // 0/1.
        assertNull(detail.getIntent().getStringExtra("requestId"));
        TestHost.waitFor("header", () -> "红包个数（0/1）".equals(text(detail, R.id.tv_redB_num)));

        // An ad tile in the feed opens its image address on the server through an ACTION_VIEW
        // intent instead of a detail page.
        tile(feed, "炸酱面第二碗半价").performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(TestHost.server().baseUrl() + "/files/ad_1.png", link.getDataString());
    }

    /** Scrolled to its end the feed shows its next page; back from another screen, its first page again. */
    @Test
    public void feedShowsTheNextPageAndTheFirstAgainOnReturn() {
        // a place away from the other tests' red packets
        double lat = 40.2;
        double lng = 116.8;
        String token = TestHost.token();
        TestHost.post("appUser/v1_0/userBase/login/", token, "phoneNum", "13800000001", "loginPwd", "123456");
        // 21 packets: one more than the 20 rows of a page, so page 2 holds exactly one; each
        // insert must return stateCode 200.
        for (int i = 1; i <= 21; i++) {
            assertTrue(TestHost.post("appUser/v1_0/userRedbag/insert/", token, "userId", "u1", "redbagTitle", "远处的红包" + i,
                    "redbagCenter", "大家好", "redbagMoney", "0.10", "redbagNum", "1", "redbagType", "1", "redbagRange", "2000",
                    "redbagPositionLat", "" + lat, "redbagPositionLng", "" + lng).contains("\"stateCode\":200"));
        }
        TestHost.setLocation(lat, lng);
        // The expected titles come straight from the server's pages, so the test does not depend
        // on how it orders them.
        String first = feedTitle(1, lat, lng);
        String next = feedTitle(2, lat, lng);

        // A controller is kept so that the activity can be paused and resumed below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TestHost.click(main, R.id.ly_faxian);
        RecyclerView feed = findTab(main).getView().findViewById(R.id.lRecyclerView);
        TestHost.waitFor("the first page", () -> first.equals(text(row(feed, 0), R.id.tv_introduce)));
        TestHost.waitFor("the next page", () -> {
            // Reaching the final row scrolls the feed to its end and makes it load more; page 2's
            // single item then lands at position 20, after page 1's twenty.
            row(feed, feed.getAdapter().getItemCount() - 1);
            return next.equals(text(row(feed, 20), R.id.tv_introduce));
        });
        // the page after it is empty: no load-more is left on its way
        TestHost.waitFor("the end of the feed", () -> "已经全部为你呈现了".equals(
                String.valueOf(((TextView) row(feed, feed.getAdapter().getItemCount() - 1)).getText())));
        // as when the user comes back from a red packet's page
        controller.pause().resume();
        // 21 items means page 1's 20 plus the final row, so the page 2 item is gone again.
        TestHost.waitFor("the first page again", () -> feed.getAdapter().getItemCount() == 21
                && first.equals(text(row(feed, 0), R.id.tv_introduce)));
    }

    /** After a failed location fix, a refresh once the device has its place loads the feed. */
    @Test
    public void refreshAfterAFailedFixLoadsTheFeed() {
        String title = packetFromXiaoming("0.10", "1");
        // With no last known GPS location the fix fails, and the toast below is expected after a
        // second.
        shadowOf((LocationManager) TestHost.app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MainActivity main = TestHost.start(MainActivity.class);
        TestHost.click(main, R.id.ly_faxian);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("定位权限被禁用，请授予应用定位权限", ShadowToast.getTextOfLatestToast());
        TestHost.setLocation(TestHost.LAT, TestHost.LNG);
        RecyclerView feed = findTab(main).getView().findViewById(R.id.lRecyclerView);
        // The pull-to-refresh comes after the location is set; tile fails the test if the packet
        // never shows.
        HomeJobsTest.pull(feed);
        tile(feed, title);
    }

    /** The feed left while its list is on the way; the reply goes nowhere. */
    @Test
    public void leavingTheFeedBeforeItsReplyArrives() {
        // A list lets the open and leave lambdas share the controller that open creates.
        List<ActivityController<MainActivity>> main = new ArrayList<>();
        // One request to the feed's address is held back; leave destroys the activity before it is
        // let through.
        HomeJobsTest.leaveBeforeReplies("appUser/v1_0/homeUser/getList/", 1, () -> {
            main.add(Robolectric.buildActivity(MainActivity.class).setup());
            TestHost.click(main.get(0).get(), R.id.ly_faxian);
        }, () -> main.get(0).pause().stop().destroy());
    }

    /** The title of the first item on the feed's page at the place, as the server sends it. */
    private static String feedTitle(int page, double lat, double lng) {
        // Posts the feed query the app makes, 20 rows a page, and reads the first title.
        return new Gson().fromJson(TestHost.post("appUser/v1_0/homeUser/getList/", TestHost.userToken(), "positionLat", "" + lat,
                "positionLng", "" + lng, "page", "" + page, "rows", "20"), FindListModel.class).getResultList().get(0).getRedbagTitle();
    }

    /**
     * Counts the packets made, so that titles made within the same nanosecond window still differ.
     */
    private static int packets;

    /** Seed user 小明 (u1, balance 100.00) sends a red packet at the device's place; its title. */
    static String packetFromXiaoming(String money, String num) {
        // For example nanoTime % 100000 = 12345 on the third call gives "红包12345-3".
        String title = "红包" + System.nanoTime() % 100000 + "-" + (++packets);
        String token = TestHost.token();
        // Logs this token in as u1 before the insert, which is made on u1's behalf.
        TestHost.post("appUser/v1_0/userBase/login/", token, "phoneNum", "13800000001", "loginPwd", "123456");
        String json = TestHost.post("appUser/v1_0/userRedbag/insert/", token, "userId", "u1", "redbagTitle", title,
                "redbagCenter", "大家好", "redbagMoney", money, "redbagNum", num, "redbagType", "1", "redbagRange", "2000",
                "redbagPositionLat", "" + TestHost.LAT, "redbagPositionLng", "" + TestHost.LNG);
        // On failure the message shows the server's reply.
        assertTrue(json, json.contains("\"stateCode\":200"));
        return title;
    }

    /** MainActivity's find tab, then the tap on the packet's tile: the claim opens its detail page. */
    private static FindDetailActivity claimFromFeed(String title) {
        MainActivity main = TestHost.start(MainActivity.class);
        TestHost.click(main, R.id.ly_faxian);
        RecyclerView feed = findTab(main).getView().findViewById(R.id.lRecyclerView);
        tile(feed, title).performClick();
        // Waits until the claim's reply has started an activity, which follow then builds.
        TestHost.waitFor("claim", () -> shadowOf(main).peekNextStartedActivity() != null);
        return TestHost.follow(main, FindDetailActivity.class);
    }

    static FindListFragment findTab(Activity main) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof FindListFragment) {
                return (FindListFragment) f;
            }
        }
        // Fails the test when MainActivity holds no FindListFragment.
        throw new AssertionError("no find tab");
    }

    /** The feed's tile showing this title, once the feed has loaded. */
    static View tile(RecyclerView feed, String title) {
        // More than one item, because the final item is not a tile and the loop below skips it.
        TestHost.waitFor("feed", () -> feed.getAdapter().getItemCount() > 1);
        for (int i = 0; i < feed.getAdapter().getItemCount() - 1; i++) {
            View tile = row(feed, i);
            if (title.equals(text(tile, R.id.tv_introduce))) {
                return tile;
            }
        }
        // fail throws, so the return below is never reached.
        fail("no tile " + title);
        return null;
    }

    /** The list's row at this adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling lets the scroll lay the row out; without it findViewByPosition can return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Scrolls down the list as a finger does, letting it load more, until the row at this position shows; the row. */
    static View scrolledTo(RecyclerView list, int position) {
        // A one-element array lets the lambda hand the found row back.
        View[] row = new View[1];
        TestHost.waitFor("row " + position, () -> {
            // Each poll scrolls a further 300 px, so loads the scroll triggers can add rows until
            // the position appears.
            list.scrollBy(0, 300);
            return (row[0] = list.getLayoutManager().findViewByPosition(position)) != null;
        });
        return row[0];
    }

    /** Types into the shown InputPopWindow and sends. */
    private static void send(String text) {
        // The popup opened by the tap before the call; sending must close it.
        PopupWindow input = shadowOf(TestHost.app()).getLatestPopupWindow();
        assertTrue(input.isShowing());
        ((TextView) input.getContentView().findViewById(R.id.et_sendmessage)).setText(text);
        input.getContentView().findViewById(R.id.btn_send).performClick();
        assertFalse(input.isShowing());
    }
}
