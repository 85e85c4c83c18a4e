package com.kz.zhlproject;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.android.volley.Network;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.kz.zhlproject.activity.MainActivity;
import com.kz.zhlproject.activity.ShopDetailActivity;
import com.kz.zhlproject.fragment.HomeFragment;
import com.kz.zhlproject.fragment.HomeMapFragment;
import com.kz.zhlproject.model.LoginModel;
import com.kz.zhlproject.utils.SingleRequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import static com.kz.zhlproject.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's map and list of nearby shop red packets, its notices, and claiming.
 * At TestHost's location the city's shops with a red packet now are, nearest first, 老北京炸酱面馆 (s1,
 * a fixed 0.50), 前门烤鸭店 (s3, one packet a slot), 王府井咖啡 (s2) and 西单书店 (s4).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeJobsTest {

    private static final String CLAIM = "appUser/v1_0/homeShop/getRedbagInsert/";

    private static final List<ActivityController<ShopDetailActivity>> shopPages = new ArrayList<>();

    @Before
    public void setUp() {
        TestHost.server();
        TestHost.setLocation(TestHost.LAT, TestHost.LNG);
    }

    @After
    public void tearDown() {
        closeShopPages();
    }

    /** Notices and markers on the map; the nearest marker's claim shows its amount on the shop page. */
    @Test
    public void mapMarkerClaimShowsAmountOnShopPage() {
        LoginModel user = TestHost.logInNewUser();
        MainActivity main = TestHost.start(MainActivity.class);
        TextView notices = main.findViewById(R.id.tv_hint);
        waitFor("notices", notices::isShown);
        assertEquals("1.欢迎使用红包地图，附近商家红包等你来领！  2.发红包送好运，分享给好友一起领。  ", notices.getText().toString());
        MapView map = main.findViewById(R.id.home_map);
        waitFor("markers", () -> map.getChildCount() == 4);
        List<String> icons = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            icons.add(marker(map, i).getTitle());
        }
        assertEquals(Arrays.asList("redbagImg1", "redbagImg3", "redbagImg2", "redbagImg4"), icons);
        waitFor("the markers within the map", () -> {
            for (int i = 0; i < map.getChildCount(); i++) {
                View m = map.getChildAt(i);
                if (m.getWidth() == 0 || m.getX() < 0 || m.getY() < 0
                        || m.getX() + m.getWidth() > map.getWidth() || m.getY() + m.getHeight() > map.getHeight()) {
                    return false;
                }
            }
            return true;
        });

        map.getChildAt(0).performClick();
        ShopDetailActivity shop = followToShop(main);
        View page = shop.getWindow().getDecorView();
        waitFor("the shop", () -> "老北京炸酱面馆".equals(((TextView) shop.findViewById(R.id.top_title)).getText().toString()));
        waitFor("红包加载中", () -> shownText(page, "红包加载中") != null);
        // the activity's coupons tab open while the amount comes
        rowOf(shownText(page, "开业大酬宾")).findViewById(R.id.ly_btn).performClick();
        waitFor("the coupons", () -> shownText(page, "10元代金券") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor("the amount", () -> shownText(page, "已领取红包0.50元") != null);
        // The rows were bound again, on their introduction tab.
        View activity = rowOf(shownText(page, "开业大酬宾"));
        assertTrue(activity.findViewById(R.id.ly_js).isSelected());
        assertTrue(activity.findViewById(R.id.top_content).isShown());
        assertNull(shownText(page, "10元代金券"));
        String profile = TestHost.post("appUser/v1_0/userBase/get/", TestHost.userToken(),
                "userId", user.getResult().getUserId());
        assertTrue(profile.contains("\"userBalance\":\"0.50\""));
    }

    /** A shop page opened by a claim and recreated (as after a rotation) still shows the amount. */
    @Test
    public void restoredClaimPageShowsTheAmount() {
        TestHost.logInNewUser();
        MainActivity main = TestHost.start(MainActivity.class);
        MapView map = main.findViewById(R.id.home_map);
        waitFor("markers", () -> map.getChildCount() == 4);
        map.getChildAt(0).performClick();
        waitFor("an activity to start", () -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<ShopDetailActivity> shop = Robolectric.buildActivity(ShopDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        shopPages.add(shop);
        waitFor("the shop", () -> shownText(shop.get().getWindow().getDecorView(), "开业大酬宾") != null);
        shop.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor("the amount", () -> shownText(shop.get().getWindow().getDecorView(), "已领取红包0.50元") != null);
    }

    /**
     * The list shows the map's shops; a row claims (again: the 4000 message; a slot whose packets are
     * gone: 4001's); ly_map brings the map back and img_refresh reloads it.
     */
    @Test
    public void listClaimsAndSwitching() {
        // 前门烤鸭店 gives one packet a slot: another user takes it.
        String other = TestHost.logInNewUser().getResult().getUserId();
        TestHost.post(CLAIM, TestHost.userToken(), "shopId", "s3", "useRuleId", "rule3",
                "userId", other, "requestId", "other" + System.nanoTime());
        TestHost.logInNewUser();
        MainActivity main = TestHost.start(MainActivity.class);
        TestHost.click(main, R.id.ly_list);
        assertEquals(View.GONE, main.findViewById(R.id.img_refresh).getVisibility());
        View root = main.getWindow().getDecorView();
        waitFor("the list", () -> shownText(root, "西单书店") != null);
        RecyclerView list = (RecyclerView) rowOf(shownText(root, "西单书店")).getParent();
        assertEquals(Arrays.asList("老北京炸酱面馆", "前门烤鸭店", "王府井咖啡", "西单书店"), texts(list, R.id.tv_title));

        rowOf(shownText(root, "西单书店")).performClick();
        Intent claimed = nextStarted(main);
        assertEquals("s4", claimed.getStringExtra("shopId"));
        assertNotNull(claimed.getStringExtra("requestId"));
        rowOf(shownText(root, "西单书店")).performClick();
        TestHost.waitForToast("该红包当日已领取（同一商铺同一时间段）");
        assertNull(nextStarted(main).getStringExtra("requestId"));
        rowOf(shownText(root, "前门烤鸭店")).performClick();
        TestHost.waitForToast("商铺该时段的红包已领完");
        assertEquals("s3", nextStarted(main).getStringExtra("shopId"));

        TestHost.click(main, R.id.ly_map);
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_refresh).getVisibility());
        MapView map = main.findViewById(R.id.home_map);
        waitFor("markers", () -> map.isShown() && map.getChildCount() == 4);
        View first = map.getChildAt(0);
        TestHost.click(main, R.id.img_refresh);
        waitFor("new markers", () -> map.getChildCount() == 4 && map.getChildAt(0) != first);
    }

    /** Moved where no shop's red packets reach, a refresh leaves no marker of the old list. */
    @Test
    public void markersGoWhenNoShopIsInReach() {
        TestHost.logInNewUser();
        MainActivity main = TestHost.start(MainActivity.class);
        MapView map = main.findViewById(R.id.home_map);
        waitFor("markers", () -> map.getChildCount() == 4);
        TestHost.setLocation(39.80, 116.20);
        TestHost.click(main, R.id.img_refresh);
        waitFor("the markers to go", () -> map.getChildCount() == 0);
    }

    /** The main screen the system restores (as after a rotation) shows one home tab, with its restored map alone. */
    @Test
    public void restoredHomeTabShowsOneMap() {
        TestHost.logInNewUser();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("markers", () -> ((MapView) main.get().findViewById(R.id.home_map)).getChildCount() == 4);
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int homeTabs = 0;
        for (Fragment tab : main.get().getFragmentManager().getFragments()) {
            if (tab instanceof HomeFragment) {
                homeTabs++;
                int maps = 0;
                for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                    if (child instanceof HomeMapFragment && !child.isHidden()) {
                        maps++;
                    }
                }
                assertEquals(1, maps);
            }
        }
        assertEquals(1, homeTabs);
    }

    /** The map and list leave while their notices and shops are on the way; their replies go nowhere. */
    @Test
    public void leavingTheHomeTabBeforeItsRepliesArrive() {
        TestHost.logInNewUser();
        List<ActivityController<MainActivity>> main = new ArrayList<>();
        // the map's notices and shops; the list's, to the same addresses, wait for them in the queue
        leaveBeforeReplies("", 2, () -> {
            main.add(Robolectric.buildActivity(MainActivity.class).setup());
            TestHost.click(main.get(0).get(), R.id.ly_list);
        }, () -> main.get(0).pause().stop().destroy());
    }

    /**
     * Opens a screen while its requests to addresses ending with path ("" for all) are held on their way, as on a
     * slow network; once that many are held, leaves the screen, lets them go and waits for their replies. The
     * screen must be made in open: its requests go to a queue of this network.
     */
    static void leaveBeforeReplies(String path, int requests, Runnable open, Runnable leave) {
        CountDownLatch go = new CountDownLatch(1);
        AtomicInteger held = new AtomicInteger();
        Network network = new BasicNetwork(new HurlStack());
        RequestQueue queue = withNetwork(request -> {
            if (request.getUrl().endsWith(path)) {
                held.incrementAndGet();
                try {
                    go.await();
                } catch (InterruptedException e) {
                    throw new NoConnectionError(e);
                }
            }
            return network.performRequest(request);
        });
        try {
            open.run();
            waitFor(requests + " requests on their way", () -> held.get() >= requests);
            leave.run();
            go.countDown();
            untilRepliesArrive(queue);
        } finally {
            go.countDown();
            withoutNetwork(queue);
        }
    }

    /** Runs the steps without a network: each request of the app fails as with no connection. */
    static void offline(Runnable steps) {
        RequestQueue queue = withNetwork(request -> {
            throw new NoConnectionError();
        });
        try {
            steps.run();
        } finally {
            withoutNetwork(queue);
        }
    }

    /** Waits until the queue has handed out every request it was given, but those cancelled. */
    private static void untilRepliesArrive(RequestQueue queue) {
        Set<?> requests;
        try {
            Field field = RequestQueue.class.getDeclaredField("mCurrentRequests");
            field.setAccessible(true);
            requests = (Set<?>) field.get(queue);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        waitFor("the replies", () -> {
            synchronized (requests) {
                for (Object request : requests) {
                    if (!((Request<?>) request).isCanceled()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private static Object appQueue;

    /** Gives the app a queue of its own over this network, in place of its usual one, which withoutNetwork puts back. */
    private static RequestQueue withNetwork(Network network) {
        RequestQueue queue = new RequestQueue(new NoCache(), network);
        queue.start();
        appQueue = setAppQueue(queue);
        return queue;
    }

    private static void withoutNetwork(RequestQueue queue) {
        setAppQueue(appQueue);
        queue.stop();
    }

    private static Object setAppQueue(Object queue) {
        try {
            Field field = SingleRequestQueue.class.getDeclaredField("mQueue");
            field.setAccessible(true);
            Object before = field.get(null);
            field.set(null, queue);
            return before;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** A downward pull at the top of the list, as a user refreshes it. */
    static void pull(View list) {
        float down = 10;
        float up = down + 200 * list.getResources().getDisplayMetrics().density;
        long at = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 50, down, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(at, at + 100, MotionEvent.ACTION_MOVE, 50, up, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(at, at + 200, MotionEvent.ACTION_UP, 50, up, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Marker marker(MapView map, int index) {
        for (int i = 0; i < map.getChildCount(); i++) {
            Marker marker = (Marker) map.getChildAt(i).getTag();
            if (String.valueOf(index).equals(marker.getSnippet())) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + index);
    }

    /** TestHost.follow to the shop page that from starts once the server has answered; closeShopPages ends it. */
    static ShopDetailActivity followToShop(Activity from) {
        Intent next = nextStarted(from);
        assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ShopDetailActivity> page = Robolectric.buildActivity(ShopDetailActivity.class, next).setup();
        shopPages.add(page);
        return page.get();
    }

    /** Destroys the shop pages the test opened, so that their comment lists leave EventBus. */
    static void closeShopPages() {
        for (ActivityController<ShopDetailActivity> page : shopPages) {
            page.pause().stop().destroy();
        }
        shopPages.clear();
    }

    private static Intent nextStarted(Activity from) {
        waitFor("an activity to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The shown TextView under root with exactly this text, or null. */
    static TextView shownText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the views with this id in the rows of a list, top to bottom. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The list row that holds the view. */
    static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
