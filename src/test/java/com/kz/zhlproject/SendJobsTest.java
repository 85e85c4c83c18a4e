/*
 * Sends a red packet the way a user does, from the find tab's menu through the map screen to the
 * form, and checks both a successful send and the form's validation toasts. openForm is the shared
 * route, pickPhoto and photo feed the form's photo grid, and the result is verified on the server
 * through the feed and detail endpoints, each posted with the logged-in user's token.
 */
package com.kz.zhlproject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;

import com.google.gson.Gson;
import com.kz.zhlproject.activity.MainActivity;
import com.kz.zhlproject.activity.SendRedBActivity;
import com.kz.zhlproject.activity.SendRedBMapActivity;
import com.kz.zhlproject.model.FindDetailModel;
import com.kz.zhlproject.model.FindListModel;
import com.kz.zhlproject.model.LoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending a red packet from the find tab, through the map and the form. */
@RunWith(RobolectricTestRunner.class)
public class SendJobsTest {

    /**
     * The login from setUp, the sender whose id the sent packet must carry.
     */
    private LoginModel me;

    @Before
    public void setUp() {
        TestHost.server();
        TestHost.setLocation(TestHost.LAT, TestHost.LNG);
        me = TestHost.logInNewUser();
    }

    @Test
    public void sendWithTwoPhotosAndFindItInTheFeed() throws IOException {
        SendRedBActivity form = openForm();
        // The map screen hands the place to the form as string extras; they must lie within 0.01
        // degrees of TestHost's location.
        double lat = Double.parseDouble(form.getIntent().getStringExtra("positionLat"));
        double lng = Double.parseDouble(form.getIntent().getStringExtra("positionLng"));
        assertEquals(TestHost.LAT, lat, 0.01);
        assertEquals(TestHost.LNG, lng, 0.01);
        // nanoTime modulo 100000 gives a suffix from 0 to 99999, so feedItem's title match is
        // unlikely to find another test's packet.
        String title = "照片红包" + System.nanoTime() % 100000;
        TestHost.type(form, R.id.ed_title, title);
        TestHost.type(form, R.id.ed_introduce, "两张照片");
        TestHost.type(form, R.id.ed_money, "0.50");
        TestHost.type(form, R.id.ed_num, "2");
        // Two photos of different sizes, so the detail's image list can be checked for order and
        // dimensions.
        pickPhoto(form, photo("a.png", 40, 30));
        pickPhoto(form, photo("b.png", 30, 60));
        // A new user has no balance: the first send is refused; sent again once a claimed packet of 1.00 pays for it.
        TestHost.click(form, R.id.tv_send);
        TestHost.waitForToast("发送红包失败");
        // The string packetFromXiaoming returns serves as the title feedItem looks up; claiming
        // that packet with getRedbagInsert must answer stateCode 200.
        String gift = FindJobsTest.packetFromXiaoming("1.00", "1");
        assertTrue(post("appUser/v1_0/homeUser/getRedbagInsert/", "redbagId", feedItem(gift).getRedbagId(),
                "userId", me.getResult().getUserId(), "requestId", "gift" + gift).contains("\"stateCode\":200"));
        TestHost.click(form, R.id.tv_send);
        TestHost.waitForToast("发送红包成功");
        // 1000 is the result code the form is expected to set on a successful send.
        assertEquals(1000, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());

        MainActivity main = TestHost.start(MainActivity.class);
        TestHost.click(main, R.id.ly_faxian);
        // The tile's count line must match the two packets typed into ed_num.
        assertEquals("共2个红包", TestHost.text(FindJobsTest.tile(
                FindJobsTest.findTab(main).getView().findViewById(R.id.lRecyclerView), title), R.id.tv_hb));
        FindListModel.ResultListBean sent = feedItem(title);
        assertEquals(me.getResult().getUserId(), sent.getUserId());
        FindDetailModel.ResultBean detail = new Gson().fromJson(post("appUser/v1_0/userRedbag/getInfo/",
                "redbagId", sent.getRedbagId(), "userId", me.getResult().getUserId()), FindDetailModel.class).getResult();
        assertEquals("0.50", detail.getRedbagMoney());
        // The server keeps the latitude the form was given, so it must match to 1e-9.
        assertEquals(lat, Double.parseDouble(detail.getRedbagPositionLat()), 1e-9);
        List<FindDetailModel.ResultBean.ImgListBean> imgs = detail.getImgList();
        assertEquals(2, imgs.size());
        assertEquals("40x30", imgs.get(0).getImgWidth() + "x" + imgs.get(0).getImgHeight());
        assertEquals("30x60", imgs.get(1).getImgWidth() + "x" + imgs.get(1).getImgHeight());
    }

    @Test
    public void emptyFieldsAndTooSmallPacketsShowTheFormsMessages() {
        // Each press of send reports the first empty field in the order title, description,
        // amount, count. Finally 0.9 split into 10 packets is 0.09 each, below the 0.1 minimum,
        // and since nothing was sent the result stays RESULT_CANCELED.
        SendRedBActivity form = openForm();
        TestHost.click(form, R.id.tv_send);
        TestHost.waitForToast("请填写标题");
        TestHost.type(form, R.id.ed_title, "标题");
        TestHost.click(form, R.id.tv_send);
        TestHost.waitForToast("请填写描述");
        TestHost.type(form, R.id.ed_introduce, "描述");
        TestHost.click(form, R.id.tv_send);
        TestHost.waitForToast("请填写红包金额");
        TestHost.type(form, R.id.ed_money, "0.9");
        TestHost.click(form, R.id.tv_send);
        TestHost.waitForToast("请填写红包个数");
        TestHost.type(form, R.id.ed_num, "10");
        TestHost.click(form, R.id.tv_send);
        TestHost.waitForToast("单个红包金额不能低于0.1元");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
    }

    /** The find tab's ly_menu, the map screen with the place's address in its title, then its tv_next. */
    private static SendRedBActivity openForm() {
        MainActivity main = TestHost.start(MainActivity.class);
        TestHost.click(main, R.id.ly_faxian);
        FindJobsTest.findTab(main).getView().findViewById(R.id.ly_menu).performClick();
        SendRedBMapActivity map = TestHost.follow(main, SendRedBMapActivity.class);
        // Waits until the map's title shows the resolved address before moving on to the form.
        TestHost.waitFor("address", () -> TestHost.text(map, R.id.tv_title).startsWith("北京市("));
        TestHost.click(map, R.id.tv_next);
        return TestHost.follow(map, SendRedBActivity.class);
    }

    /** Taps the grid's add tile and answers the picker with this file. */
    private static void pickPhoto(SendRedBActivity form, File file) {
        GridView grid = form.findViewById(R.id.gridview_photo);
        // The add tile is the grid's last item; its index grows as photos are added, so it is read
        // again on each call.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static File photo(String name, int width, int height) throws IOException {
        // A blank bitmap of the given size written as PNG to the app's cache directory; PNG keeps
        // the exact width and height the detail check expects.
        File file = new File(TestHost.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The find feed's item with this title, as the server sends it to the device's place. */
    private static FindListModel.ResultListBean feedItem(String title) {
        // Asks for page 1 with 1000 rows so one request covers the whole feed near TestHost's
        // location; a missing title fails the test with an AssertionError naming it.
        FindListModel feed = new Gson().fromJson(post("appUser/v1_0/homeUser/getList/", "positionLat", "" + TestHost.LAT,
                "positionLng", "" + TestHost.LNG, "page", "1", "rows", "1000"), FindListModel.class);
        for (FindListModel.ResultListBean item : feed.getResultList()) {
            if (title.equals(item.getRedbagTitle())) {
                return item;
            }
        }
        throw new AssertionError("not in the feed: " + title);
    }

    private static String post(String path, String... pairs) {
        // Every request goes out with the token of whoever is currently logged in.
        return TestHost.post(path, TestHost.userToken(), pairs);
    }
}
