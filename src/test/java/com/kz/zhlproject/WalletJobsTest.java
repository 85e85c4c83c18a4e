package com.kz.zhlproject;

import android.content.Intent;
import android.os.Looper;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;

import static com.kz.zhlproject.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 21–24: the wallet's balance and bills, a top-up that the WeChat pay stand-in leaves unpaid, the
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
        assertTrue(TestHost.post("appUser/v1_0/homeShop/getRedbagInsert/", TestHost.userToken(), "shopId", "s1", "useRuleId", "rule1",
                "userId", userId, "requestId", "rq" + System.nanoTime()).contains("\"stateCode\":200"));

        MyQianbActivity wallet = TestHost.follow(TestHost.meTab(R.id.ly_my_money), MyQianbActivity.class);
        TestHost.waitFor("the balance", () -> "￥0.50".equals(text(wallet, R.id.tv_money)));

        TestHost.click(wallet, R.id.ry_zhd);
        OrderListActivity bills = TestHost.follow(wallet, OrderListActivity.class);
        View list = bills.findViewById(R.id.lRecyclerView);
        TestHost.waitFor("the bill", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewById(R.id.tv_money) != null;
        });
        assertEquals("领取商家红包", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("+0.50元", ((TextView) list.findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void topUpEndsUnpaidAndTheBalanceStays() {
        TestHost.logInNewUser();
        MyQianbActivity wallet = TestHost.follow(TestHost.meTab(R.id.ly_my_money), MyQianbActivity.class);
        TestHost.waitFor("the balance", () -> "￥0.00".equals(text(wallet, R.id.tv_money)));

        TestHost.click(wallet, R.id.tv_chongz);
        MyChongzActivity topUp = TestHost.follow(wallet, MyChongzActivity.class);
        GridView options = topUp.findViewById(R.id.gridview);
        TestHost.waitFor("the recharge options", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return options.getChildCount() == 3;
        });
        assertEquals("￥50.00", ((TextView) options.getChildAt(1).findViewById(R.id.tv_zuanshi)).getText().toString());
        TestHost.click(topUp, R.id.tv_chongz);
        TestHost.waitForToast("请选择充值金额");

        options.performItemClick(options.getChildAt(1), 1, 1);
        TestHost.click(topUp, R.id.tv_chongz);
        Intent[] pay = new Intent[1];
        TestHost.waitFor("the WeChat pay request", () -> (pay[0] = shadowOf(topUp).getNextStartedActivity()) != null);
        assertEquals(WXPayEntryActivity.class.getName(), pay[0].getComponent().getClassName());
        TestHost.start(WXPayEntryActivity.class, pay[0]);
        TestHost.waitForToast("取消支付");
        assertFalse(topUp.isFinishing());

        PersonMessageModel user = new Gson().fromJson(TestHost.post("appUser/v1_0/userBase/get/", TestHost.userToken(),
                "userId", CommonUtil.getLoginModel(TestHost.app()).getResult().getUserId()), PersonMessageModel.class);
        assertEquals("0.00", user.getResult().getUserBalance());
    }

    @Test
    public void withdrawalScreenOpensWithItsPinnedView() {
        TestHost.logInNewUser();
        MyQianbActivity wallet = TestHost.follow(TestHost.meTab(R.id.ly_my_money), MyQianbActivity.class);
        TestHost.click(wallet, R.id.tv_tix);
        MyTixActivity tix = TestHost.follow(wallet, MyTixActivity.class);
        assertEquals("提现", text(tix, R.id.tv_title));
        View way = tix.findViewById(2131230880);
        assertNotNull(way);
        assertEquals(R.id.ry_tix_way, way.getId());
        assertTrue(way.hasOnClickListeners());
    }

    @Test
    public void claimedCouponInTheListAndItsDetail() {
        String userId = TestHost.logInNewUser().getResult().getUserId();
        assertTrue(TestHost.post("appUser/v1_0/userCard/createUserCard/", TestHost.userToken(), "userId", userId, "shopCardId", "c2")
                .contains("\"stateCode\":200"));

        KqListActivity coupons = TestHost.follow(TestHost.meTab(R.id.ly_my_kq), KqListActivity.class);
        View list = coupons.findViewById(R.id.lRecyclerView);
        TestHost.waitFor("the coupon", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewById(R.id.tv_zhe) != null;
        });
        View row = list.findViewById(R.id.tv_zhe);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        assertEquals("8.5折", text(row, R.id.tv_zhe));
        assertEquals("满100元可用", text(row, R.id.tv_manj));
        assertEquals("8.5折优惠券", text(row, R.id.tv_title));
        // The card is good for 7 days from its claim.
        String validity = "有效期：" + LocalDate.now() + " - " + LocalDate.now().plusDays(7);
        assertEquals(validity, text(row, R.id.tv_address));
        assertTrue(text(row, R.id.tv_distance).matches("验证码：\\d{8}"));
        assertEquals(View.GONE, row.findViewById(R.id.img_ico).getVisibility());

        row.performClick();
        CouponDetailActivity detail = TestHost.follow(coupons, CouponDetailActivity.class);
        TestHost.waitFor("the coupon detail", () -> "8.5折优惠券".equals(text(detail, R.id.tv_coupon_name)));
        assertEquals("8.5折", text(detail, R.id.tv_money));
        assertEquals("满100元可用", text(detail, R.id.tv_limit_money));
        assertEquals(validity, text(detail, R.id.tv_date));
        assertEquals("满100元可用，领取后7天内有效", text(detail, R.id.tv_explain_content));
    }
}
