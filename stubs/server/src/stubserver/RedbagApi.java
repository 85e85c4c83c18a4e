// Stand-in for the app's backend (stubs/server): users' red packets — the find feed with ads, claiming, sending
// with photos, detail, comments, receivers and the user's sent and received records.
package stubserver;

import stubserver.StubServer.Obj;
import stubserver.StubServer.Part;
import stubserver.StubServer.Req;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.USER;
import static stubserver.StubServer.env;
import static stubserver.StubServer.missing;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

/**
 * Serves the stub backend's red-packet endpoints: routes binds each path to a handler that takes a
 * Req and returns an Obj envelope built with ok, env, missing or page. All handlers read and
 * change the shared Store through r.store: its red packets, receive records, comments, shops, ads
 * and the last position each user sent. feed is the one handler that records that position, and
 * claim, info and sent reuse it to measure distance. A packet's money moves in cents: send debits
 * the sender once, then each claim takes a share from left and counts up nowNum until every share
 * is taken.
 */
final class RedbagApi {

    /** How far (metres) the feed's ads reach. */
    private static final double AD_RANGE = 5000;
    /** Photo file names as SendRedBActivity writes them: <width>_<height>_<index>.<ext>. */
    private static final Pattern PHOTO = Pattern.compile("(\\d+)_(\\d+)_\\d+\\.\\w+");

    private RedbagApi() {
    }

    static void routes(StubServer s) {
        s.route("appUser/v1_0/homeUser/getList/", USER, null, RedbagApi::feed);
        s.route("appUser/v1_0/homeUser/getRedbagInsert/", USER, "userId", RedbagApi::claim);
        s.route("appUser/v1_0/userRedbag/insert/", USER, "userId", RedbagApi::send);
        s.route("appUser/v1_0/userRedbag/getInfo/", USER, "userId", RedbagApi::info);
        s.route("appUser/v1_0/userRedbag/getOwnList/", USER, "userId", RedbagApi::sent);
        s.route("appUser/v1_0/receiveRecord/getList/", USER, "userId", RedbagApi::received);
        s.route("appUser/v1_0/redbagReceive/getList/", USER, "userId", RedbagApi::receivers);
        s.route("appUser/v1_0/redbagComment/getList/", USER, null, RedbagApi::comments);
        s.route("appUser/v1_0/redbagComment/insert/", USER, "userId", RedbagApi::addComment);
        s.route("appUser/v1_0/redbagComment/delByUser/", USER, "userId", RedbagApi::deleteComment);
    }

    /**
     * Both ends count as running, so a packet is still claimable at exactly b.end.
     */
    private static boolean running(Store.Redbag b) {
        long now = Store.now();
        return b.start <= now && now <= b.end;
    }

    /**
     * Measures from the position the user last sent to feed, not from the request; it is NaN when
     * that user has no stored position yet.
     */
    private static double distance(Req r, Store.Redbag b) {
        double[] at = r.store.lastPositions.get(r.user.userId);
        return at == null ? Double.NaN : Store.distance(at[0], at[1], b.lat, b.lng);
    }

    /** Running red packets whose range reaches the position, and ads of shops near it, nearest first. */
    static Obj feed(Req r) {
        double lat = r.dbl("positionLat");
        double lng = r.dbl("positionLng");
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return missing();
        }
        // The position is stored before anything is listed, so a later claim or info by this user
        // measures from here.
        r.store.lastPositions.put(r.user.userId, new double[]{lat, lng});
        List<Map.Entry<Double, Obj>> items = new ArrayList<>();
        for (Store.Redbag b : r.store.redbags.values()) {
            double d = Store.distance(lat, lng, b.lat, b.lng);
            // Each packet has its own reach (redbagRange), unlike ads, which all use AD_RANGE.
            if (running(b) && d <= b.redbagRange) {
                items.add(new SimpleEntry<>(d, r.store.redbagJson(b, d)));
            }
        }
        for (Store.Ad ad : r.store.ads("1", lat, lng)) {
            Store.Shop s = r.store.shops.get(ad.shopId);
            Store.Img img = r.store.img(ad.advImg, 0, 0);
            double d = Store.distance(lat, lng, s.lat, s.lng);
            if (d <= AD_RANGE) {
                // An ad is shaped like a packet row so the feed can mix both: isAdv "1" marks it,
                // redbagNum is "0", and the shop stands in for the sender.
                items.add(new SimpleEntry<>(d, new Obj().with("redbagId", ad.advId).with("userId", s.shopId).with("redbagTitle", ad.advTitle)
                        .with("redbagCenter", ad.advInfo).with("redbagNum", "0").with("redbagDistance", Store.km(d))
                        .with("nickName", s.shopName).with("userHeadImg", r.store.url(s.shopLogo))
                        .with("redbagLink", r.store.url(ad.advImg)).with("imgWidth", img.w).with("imgHeight", img.h)
                        .with("createTime", "" + ad.start).with("createTimeStr", Store.dateTime(ad.start))
                        .with("isAdv", "1").with("advGoLink", r.store.url(ad.advLink))));
            }
        }
        // List.sort is stable, so items at equal distance keep their order: packets before ads,
        // each in store order.
        items.sort(Map.Entry.comparingByKey());
        List<Obj> list = new ArrayList<>();
        for (Map.Entry<Double, Obj> item : items) {
            list.add(item.getValue());
        }
        return page(r, list);
    }

    /** The amount of the next claim: an equal share, or a random one for type "2"; the last claim takes the rest. */
    private static BigDecimal share(Req r, Store.Redbag b) {
        // rest is at least 1 here because claim rejects a packet whose nowNum has reached
        // redbagNum before calling this.
        int rest = b.redbagNum - b.nowNum;
        // left has scale 2 (send sets it and each claim subtracts a scale-2 amount), so this gives
        // whole cents, e.g. 1.00 becomes 100.
        long left = b.left.movePointRight(2).longValue();
        // Equal split floors, and the last claim takes what is left: 1.00 among 3 gives 33, 33 and
        // 34 cents.
        long cents = left / rest;
        if (rest == 1) {
            cents = left;
        } else if ("2".equals(b.redbagType)) {
            // The draw lies between 1 and max(1, bound - 1) cents, where bound is the smaller of
            // left - rest + 1 and twice the mean. With 100 cents and 4 claims left, bound is
            // min(97, 50) = 50, so the share is 1 to 49 cents. The left - rest + 1 cap leaves at
            // least one cent for each later claim.
            cents = 1 + (long) (r.store.random.nextDouble() * Math.max(1, Math.min(left - rest + 1, 2 * left / rest) - 1));
        }
        return BigDecimal.valueOf(cents, 2);
    }

    /** Claim a user's red packet. */
    static Obj claim(Req r) {
        if (!r.has("redbagId", "requestId")) {
            return missing();
        }
        Store.Redbag b = r.store.redbags.get(r.p("redbagId"));
        if (b == null) {
            return env(5000, "红包不存在");
        }
        // Order of checks sets which error a caller sees: an earlier claim (5003) is reported
        // before own packet (5004), expiry or range (5001) and no shares left (5002).
        for (Store.Receive x : r.store.receivesOf(b.redbagId)) {
            if (x.userId.equals(r.user.userId)) {
                return env(5003, "已领取过该红包");
            }
        }
        if (b.userId.equals(r.user.userId)) {
            return env(5004, "不能领取自己的红包");
        }
        if (!running(b) || distance(r, b) > b.redbagRange) {
            return env(5001, "红包已失效");
        }
        if (b.nowNum >= b.redbagNum) {
            return env(5002, "红包已领完");
        }
        BigDecimal amount = share(r, b);
        // The share comes off left and nowNum counts up before the receive record is written, so
        // the next claim's share sees both.
        b.left = b.left.subtract(amount);
        b.nowNum++;
        r.store.receive(r.user, "1", b.redbagId, b.userId, amount, r.p("requestId"), b.redbagTitle);
        return ok();
    }

    /** A new red packet with its photos; its money leaves the sender's balance. */
    static Obj send(Req r) {
        double lat = r.dbl("redbagPositionLat");
        double lng = r.dbl("redbagPositionLng");
        if (!r.has("redbagTitle", "redbagCenter", "redbagMoney", "redbagNum") || Double.isNaN(lat) || Double.isNaN(lng)) {
            return missing();
        }
        BigDecimal money;
        int num;
        try {
            // Amounts are cut, not rounded, to cents: "1.239" becomes 1.23.
            money = new BigDecimal(r.p("redbagMoney").trim()).setScale(2, RoundingMode.DOWN);
            num = Integer.parseInt(r.p("redbagNum").trim());
        } catch (NumberFormatException e) {
            return missing();
        }
        // Each packet must hold at least 0.10 per share: 5 shares need 0.50 or more. num below 1
        // is refused here too, which also keeps share from dividing by zero.
        if (num < 1 || money.compareTo(new BigDecimal("0.10").multiply(BigDecimal.valueOf(num))) < 0) {
            return env(300, "单个红包金额不能低于0.1元");
        }
        if (r.user.userBalance.compareTo(money) < 0) {
            return env(2009, "余额不足");
        }
        Store.Redbag b = new Store.Redbag();
        b.redbagId = r.store.id("r");
        b.userId = r.user.userId;
        b.redbagTitle = r.p("redbagTitle");
        b.redbagCenter = r.p("redbagCenter");
        // "1" is the equal split; "2" asks share for random amounts.
        b.redbagType = r.has("redbagType") ? r.p("redbagType") : "1";
        b.redbagNum = num;
        b.redbagRange = r.num("redbagRange", 2000);
        b.lat = lat;
        b.lng = lng;
        b.money = money;
        b.left = money;
        b.createTime = Store.now();
        b.start = b.createTime;
        // A packet runs from its creation for Store.DAY.
        b.end = b.createTime + Store.DAY;
        for (Part part : r.files("userRedBag")) {
            // A name such as 640_480_0.jpg gives width 640 and height 480; any other name is
            // stored with 0 by 0.
            Matcher m = PHOTO.matcher(part.fileName);
            boolean sized = m.matches();
            String name = AccountApi.storeFile(r, part, "redbag_" + b.redbagId);
            b.imgs.add(r.store.img(name, sized ? Integer.parseInt(m.group(1)) : 0, sized ? Integer.parseInt(m.group(2)) : 0));
        }
        // Without an uploaded photo the packet gets redbag_default.png, so imgs is never empty
        // after send.
        if (b.imgs.isEmpty()) {
            b.imgs.add(r.store.img("redbag_default.png", 0, 0));
        }
        r.store.redbags.put(b.redbagId, b);
        // The full amount is debited once here with a negated sum; claims later pay out of left,
        // not out of this balance.
        r.store.bill(r.user, money.negate(), "3", "发红包", b.redbagTitle);
        return ok();
    }

    /** One red packet with its photos and receivers. */
    static Obj info(Req r) {
        Store.Redbag b = r.store.redbags.get(r.p("redbagId"));
        if (b == null) {
            return env(5000, "红包不存在");
        }
        List<Obj> receivers = new ArrayList<>();
        for (Store.Receive x : r.store.receivesOf(b.redbagId)) {
            receivers.add(r.store.receiveJson(x));
        }
        // The receivers list is attached to the packet row, and distance is NaN when the viewer
        // has not sent a position to feed.
        return ok().with("result", r.store.redbagJson(b, distance(r, b)).with("userRedbagReceiveList", receivers));
    }

    /** The red packets the user sent, newest first, with their total in resultText. */
    static Obj sent(Req r) {
        List<Store.Redbag> own = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Store.Redbag b : r.store.redbags.values()) {
            if (b.userId.equals(r.user.userId)) {
                own.add(b);
                // The total adds each packet's full money, including any still unclaimed in left.
                total = total.add(b.money);
            }
        }
        // Newest first by createTime; packets created at the same time keep their store order.
        own.sort(Comparator.comparingLong((Store.Redbag b) -> b.createTime).reversed());
        List<Obj> list = new ArrayList<>();
        for (Store.Redbag b : own) {
            list.add(r.store.redbagJson(b, distance(r, b)));
        }
        return page(r, list).with("resultText", Store.money(total));
    }

    /** What the user received from shops' and users' red packets, newest first, with the total in resultText. */
    static Obj received(Req r) {
        List<Obj> list = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Store.Receive x : r.store.receives) {
            if (x.userId.equals(r.user.userId)) {
                Obj o = new Obj().with("receiveId", x.receiveId).with("receiveType", x.receiveType).with("fromId", x.fromId)
                        .with("userId", x.senderId).with("receiveUserId", x.userId).with("receiveMoney", Store.money(x.money))
                        .with("receiveTime", "" + x.time).with("receiveTimeStr", Store.dateTime(x.time));
                // receiveType "1" is a user's packet, so fromId names a red packet and senderId
                // its sender. Any other type names a shop in fromId, and the shop's name serves as
                // the title.
                if ("1".equals(x.receiveType)) {
                    Store.User sender = r.store.users.get(x.senderId);
                    o.with("receiveTypeStr", "用户红包").with("nickName", sender.nickName)
                            .with("userHeadImg", r.store.url(sender.userHeadImg)).with("redbagTitle", r.store.redbags.get(x.fromId).redbagTitle);
                } else {
                    Store.Shop s = r.store.shops.get(x.fromId);
                    o.with("receiveTypeStr", "商家红包").with("nickName", s.shopName).with("userHeadImg", r.store.url(s.shopLogo))
                            .with("shopName", s.shopName).with("shopLogo", r.store.url(s.shopLogo)).with("redbagTitle", s.shopName);
                }
                // Inserting at the front reverses the store's order of receives, which gives the
                // newest-first order named above.
                list.add(0, o);
                total = total.add(x.money);
            }
        }
        return page(r, list).with("resultText", Store.money(total));
    }

    /** The receivers of a red packet, the count in resultText and the viewer's own amount in result. */
    static Obj receivers(Req r) {
        Store.Redbag b = r.store.redbags.get(r.p("redbagId"));
        if (b == null) {
            return env(5000, "红包不存在");
        }
        List<Obj> list = new ArrayList<>();
        Obj mine = null;
        for (Store.Receive x : r.store.receivesOf(b.redbagId)) {
            list.add(r.store.receiveJson(x));
            if (x.userId.equals(r.user.userId)) {
                // mine stays null when the viewer has no claim on this packet, so result is null
                // in that case.
                mine = new Obj().with("receiveMoney", Store.money(x.money));
            }
        }
        // resultText counts every receiver, not just those on the requested page.
        return page(r, list).with("resultText", "" + list.size()).with("result", mine);
    }

    static Obj comments(Req r) {
        if (!r.store.redbags.containsKey(r.p("redbagId"))) {
            return env(5000, "红包不存在");
        }
        List<Obj> list = new ArrayList<>();
        // The null first argument with the packet id selects this packet's comments.
        for (Store.Comment c : r.store.commentsOf(null, r.p("redbagId"))) {
            list.add(r.store.commentJson(c));
        }
        return page(r, list);
    }

    /** A comment, or a reply when parentCommentId names a comment of the same red packet. */
    static Obj addComment(Req r) {
        if (!r.has("redbagId", "commentCenter")) {
            return missing();
        }
        if (!r.store.redbags.containsKey(r.p("redbagId"))) {
            return env(5000, "红包不存在");
        }
        Store.Comment c = new Store.Comment();
        c.redbagId = r.p("redbagId");
        c.userId = r.user.userId;
        c.commentCenter = r.p("commentCenter");
        // "0" marks a top-level comment; any other value must name a comment on this same packet.
        c.parentCommentId = r.has("parentCommentId") ? r.p("parentCommentId") : "0";
        if (!"0".equals(c.parentCommentId)) {
            Store.Comment parent = r.store.comment(c.parentCommentId);
            if (parent == null || !c.redbagId.equals(parent.redbagId)) {
                return env(2010, "评论不存在");
            }
            // A reply records the parent's author so the reply can name who it answers.
            c.replyUserId = parent.userId;
        }
        r.store.addComment(c, Store.now());
        return ok().with("result", r.store.commentJson(c));
    }

    /** The comment's author or the red packet's sender may delete it. */
    static Obj deleteComment(Req r) {
        Store.Comment c = r.store.comment(r.p("commentId"));
        // A comment with no redbagId is reported as not found here, even when it exists in the
        // store.
        if (c == null || c.redbagId == null) {
            return env(2010, "评论不存在");
        }
        // Either the author or the packet's sender passes; anyone else gets 2003.
        if (!c.userId.equals(r.user.userId) && !r.store.redbags.get(c.redbagId).userId.equals(r.user.userId)) {
            return env(2003, "无权删除该评论");
        }
        r.store.comments.remove(c);
        return ok();
    }
}
