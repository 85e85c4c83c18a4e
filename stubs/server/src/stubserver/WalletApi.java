// Stand-in for the app's backend (stubs/server): the wallet — bills, recharge options and pending recharge orders
// with the WeChat pay parameters. No payment is ever confirmed, so an order never credits the balance.
package stubserver;

import stubserver.StubServer.Obj;
import stubserver.StubServer.Req;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.USER;
import static stubserver.StubServer.env;
import static stubserver.StubServer.missing;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

/**
 * Each handler reads the shared Store and its seed, and order also appends an unpaid order to
 * store.orders before it builds the signed pay fields from the seed's pay settings.
 */
final class WalletApi {

    private WalletApi() {
    }

    static void routes(StubServer s) {
        s.route("appSys/v1_0/bill/getList/", USER, "onlyId", WalletApi::bills);
        s.route("webPay/v1_0/payment/getRechargeList/", USER, null, WalletApi::recharges);
        s.route("webPay/v1_0/payment/getOrderInfoByUser/", USER, "orderOwnerId", WalletApi::order);
    }

    /** The user's money movements (userType "1" = a user), newest first. */
    static Obj bills(Req r) {
        if (!"1".equals(r.p("userType"))) {
            return missing();
        }
        List<Obj> list = new ArrayList<>();
        for (Store.Bill b : r.store.bills) {
            if (b.userId.equals(r.user.userId)) {
                list.add(0, new Obj().with("billId", b.billId).with("userId", b.userId).with("billType", b.billType)
                        .with("billTypeStr", b.billTypeStr).with("billTitle", b.billTitle)
                        .with("billMoney", (b.money.signum() < 0 ? "" : "+") + Store.money(b.money))
                        .with("userBalance", Store.money(b.balance)).with("createTime", "" + b.time)
                        .with("createTimeStr", Store.dateTime(b.time)));
            }
        }
        return page(r, list);
    }

    static Obj recharges(Req r) {
        List<Obj> list = new ArrayList<>();
        for (Store.Recharge c : r.store.seed.recharges) {
            list.add(new Obj().with("rechargeId", c.rechargeId).with("rechargeShowName", c.rechargeShowName)
                    .with("isDiscount", c.isDiscount).with("showDiscount", c.showDiscount).with("rechargeDiscount", c.rechargeDiscount)
                    .with("showPrice", c.showPrice).with("realAddMoney", c.realAddMoney));
        }
        return ok().with("resultList", list);
    }

    /** A pending recharge order (orderType "2") and the signed parameters of its WeChat PayReq. */
    static Obj order(Req r) {
        if (!"2".equals(r.p("orderType"))) {
            return missing();
        }
        Store.Recharge recharge = null;
        for (Store.Recharge c : r.store.seed.recharges) {
            if (c.rechargeId.equals(r.p("payIndexId"))) {
                recharge = c;
            }
        }
        if (recharge == null) {
            return env(2010, "充值选项不存在");
        }
        Store.Order o = new Store.Order();
        o.orderId = r.store.id("o");
        o.userId = r.user.userId;
        o.rechargeId = recharge.rechargeId;
        o.money = new BigDecimal(recharge.showPrice);
        o.orderState = "0";
        o.time = Store.now();
        r.store.orders.add(o);
        Store.Pay pay = r.store.seed.pay;
        // The prepay id is made up here from the order time and random hex, whereas a real WeChat
        // Pay backend gets it from WeChat's unified order API.
        String prepayId = "wx" + Store.fmt(o.time, "yyyyMMddHHmmss") + Store.hex32().substring(0, 18);
        String nonce = Store.hex32();
        String timeStamp = "" + o.time / 1000;
        String sign = md5("appid=" + pay.appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + pay.partnerId
                + "&prepayid=" + prepayId + "&timestamp=" + timeStamp + "&key=" + pay.signKey).toUpperCase();
        return ok().with("result", new Obj().with("orderId", o.orderId).with("orderMoney", Store.money(o.money))
                .with("orderState", o.orderState).with("appId", pay.appId).with("partnerId", pay.partnerId)
                .with("prepayId", prepayId).with("packageValue", "Sign=WXPay").with("nonceStr", nonce)
                .with("timeStamp", timeStamp).with("sign", sign));
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
