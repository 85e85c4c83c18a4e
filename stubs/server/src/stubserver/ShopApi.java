// Stand-in for the app's backend (stubs/server): shops — nearby shops with their red-packet rules, notices, the
// shop page, search, shop comments, collections, coupons and claiming a shop's red packet.
package stubserver;

import stubserver.StubServer.Obj;
import stubserver.StubServer.Req;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.OPEN;
import static stubserver.StubServer.USER;
import static stubserver.StubServer.env;
import static stubserver.StubServer.missing;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

final class ShopApi {

    private ShopApi() {
    }

    static void routes(StubServer s) {
        s.route("appUser/v1_0/homeShop/getList/", USER, null, ShopApi::nearby);
        s.route("appSys/v1_0/notice/getListShow/", OPEN, null, ShopApi::notices);
        s.route("appShop/v1_0/shop/getInfo/", USER, "userId", ShopApi::info);
        s.route("appShop/v1_0/shop/getListByShopName/", USER, null, ShopApi::search);
        s.route("appShop/v1_0/shopComment/getList/", USER, null, ShopApi::comments);
        s.route("appShop/v1_0/shopComment/create/", USER, "userId", ShopApi::addComment);
        s.route("appShop/v1_0/shopComment/delByUser/", USER, "userId", ShopApi::deleteComment);
        s.route("appUser/v1_0/userCollect/getList/", USER, "userId", ShopApi::collected);
        s.route("appUser/v1_0/userCollect/insert/", USER, "userId", ShopApi::collect);
        s.route("appUser/v1_0/userCollect/del/", USER, "userId", ShopApi::uncollect);
        s.route("appUser/v1_0/userCard/createUserCard/", USER, "userId", ShopApi::claimCard);
        s.route("appUser/v1_0/userCard/getCardList/", USER, "userId", ShopApi::cards);
        s.route("appUser/v1_0/userCard/getCardInfo/", USER, null, ShopApi::card);
        s.route("appUser/v1_0/homeShop/getRedbagInsert/", USER, "userId", ShopApi::claim);
        s.route("appUser/v1_0/homeShop/getRedbagData/", USER, null, ShopApi::claimResult);
    }

    /** The shops nearest to (lat, lng) first; the given order when the position is unknown. */
    private static List<Store.Shop> nearest(Collection<Store.Shop> shops, double lat, double lng) {
        List<Store.Shop> list = new ArrayList<>(shops);
        if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
            list.sort(Comparator.comparingDouble(s -> Store.distance(lat, lng, s.lat, s.lng)));
        }
        return list;
    }

    private static double distance(Store.Shop s, double lat, double lng) {
        return Double.isNaN(lat) || Double.isNaN(lng) ? Double.NaN : Store.distance(lat, lng, s.lat, s.lng);
    }

    /** A shop item of the search and collection lists (coordinates as strings). */
    private static Obj listItem(Req r, Store.Shop s, double lat, double lng) {
        return r.store.shopJson(s, distance(s, lat, lng)).with("shopPositioneLng", "" + s.lng).with("shopPositioneLat", "" + s.lat)
                .with("isCollect", r.store.collected(r.user.userId, s.shopId) ? "1" : "0");
    }

    /** Shops of the city whose red-packet rule has a slot now and reaches the position, nearest first. */
    static Obj nearby(Req r) {
        double lat = r.dbl("positionLat");
        double lng = r.dbl("positionLng");
        if (!r.has("cityCode") || Double.isNaN(lat) || Double.isNaN(lng)) {
            return missing();
        }
        List<Obj> list = new ArrayList<>();
        for (Store.Shop s : nearest(r.store.shops.values(), lat, lng)) {
            double d = distance(s, lat, lng);
            if (s.cityCode.equals(r.p("cityCode")) && Store.currentSlot(s.rule) != null && d <= s.rule.redbagRange) {
                list.add(r.store.shopJson(s, d).with("shopPositioneLat", s.lat).with("shopPositioneLng", s.lng)
                        .with("useRulePojo", r.store.ruleJson(s)));
            }
        }
        return ok().with("resultList", list);
    }

    static Obj notices(Req r) {
        List<Obj> list = new ArrayList<>();
        for (Store.Notice n : r.store.seed.notices) {
            if ("1".equals(n.isShow)) {
                list.add(new Obj().with("noticeId", n.noticeId).with("noticeCenter", n.noticeCenter));
            }
        }
        return ok().with("resultList", list);
    }

    /** The shop for the user, with its activities and coupons and the city's recommended ads. */
    static Obj info(Req r) {
        Store.Shop s = r.store.shops.get(r.p("shopId"));
        if (s == null) {
            return env(2010, "商户不存在");
        }
        double lat = r.dbl("lastPositionLat");
        double lng = r.dbl("lastPositionLng");
        long now = Store.now();
        List<Obj> activities = new ArrayList<>();
        for (Store.Activity a : s.activities) {
            if ("1".equals(a.isValid)) {
                List<Obj> cards = new ArrayList<>();
                for (Store.Card c : a.cards) {
                    cards.add(r.store.cardJson(c));
                }
                activities.add(new Obj().with("activityId", a.activityId).with("shopId", s.shopId).with("activityTitle", a.activityTitle)
                        .with("activityMedia", r.store.url(a.activityMedia)).with("activitySummary", a.activitySummary)
                        .with("activityStartTime", "" + a.start).with("activityEndTime", "" + a.end).with("isValid", a.isValid)
                        .with("isOverdue", a.end < now ? "1" : "0").with("activityStartTimeStr", Store.date(a.start))
                        .with("activityEndTimeStr", Store.date(a.end)).with("shopCardList", cards));
            }
        }
        List<Obj> ads = new ArrayList<>();
        boolean known = !Double.isNaN(lat) && !Double.isNaN(lng);
        for (Store.Ad ad : r.store.ads("2", known ? lat : s.lat, known ? lng : s.lng)) {
            Store.Shop owner = r.store.shops.get(ad.shopId);
            if (owner.cityCode.equals(s.cityCode)) {
                ads.add(r.store.adJson(ad, distance(owner, lat, lng)));
            }
        }
        return ok().with("result", r.store.shopJson(s, distance(s, lat, lng)).with("shopPositioneLng", "" + s.lng)
                .with("shopPositioneLat", "" + s.lat).with("isCollect", r.store.collected(r.user.userId, s.shopId) ? "1" : "0")
                .with("shopActivityList", activities).with("businessAdvList", ads));
    }

    /** Shops whose name contains the text, nearest first. */
    static Obj search(Req r) {
        if (!r.has("shopName")) {
            return missing();
        }
        double lat = r.dbl("lastPositionLat");
        double lng = r.dbl("lastPositionLng");
        List<Obj> list = new ArrayList<>();
        for (Store.Shop s : nearest(r.store.shops.values(), lat, lng)) {
            if (s.shopName.contains(r.p("shopName").trim())) {
                list.add(listItem(r, s, lat, lng));
            }
        }
        return page(r, list);
    }

    static Obj comments(Req r) {
        if (!r.store.shops.containsKey(r.p("shopId"))) {
            return env(2010, "商户不存在");
        }
        List<Obj> list = new ArrayList<>();
        for (Store.Comment c : r.store.commentsOf(r.p("shopId"), null)) {
            list.add(r.store.commentJson(c));
        }
        return page(r, list);
    }

    static Obj addComment(Req r) {
        if (!r.has("commentCenter")) {
            return missing();
        }
        if (!r.store.shops.containsKey(r.p("shopId"))) {
            return env(2010, "商户不存在");
        }
        Store.Comment c = new Store.Comment();
        c.shopId = r.p("shopId");
        c.userId = r.user.userId;
        c.commentCenter = r.p("commentCenter");
        r.store.addComment(c, Store.now());
        return ok().with("result", r.store.commentJson(c));
    }

    static Obj deleteComment(Req r) {
        Store.Comment c = r.store.comment(r.p("commentId"));
        if (c == null || c.shopId == null) {
            return env(2010, "评论不存在");
        }
        if (!c.userId.equals(r.user.userId)) {
            return env(2003, "只能删除自己的评论");
        }
        r.store.comments.remove(c);
        return ok();
    }

    /** The user's collected shops whose name contains shopName, nearest first. */
    static Obj collected(Req r) {
        double lat = r.dbl("lastPositionLat");
        double lng = r.dbl("lastPositionLng");
        List<Store.Shop> shops = new ArrayList<>();
        for (String shopId : r.store.collectsOf(r.user.userId)) {
            shops.add(r.store.shops.get(shopId));
        }
        List<Obj> list = new ArrayList<>();
        for (Store.Shop s : nearest(shops, lat, lng)) {
            if (s.shopName.contains(r.p("shopName").trim())) {
                list.add(listItem(r, s, lat, lng));
            }
        }
        return page(r, list);
    }

    static Obj collect(Req r) {
        if (!r.store.shops.containsKey(r.p("shopId"))) {
            return env(2010, "商户不存在");
        }
        r.store.collectsOf(r.user.userId).add(r.p("shopId"));
        return ok();
    }

    static Obj uncollect(Req r) {
        return r.store.collectsOf(r.user.userId).remove(r.p("shopId")) ? ok() : env(2010, "未收藏该商户");
    }

    /** Claim a coupon; the user card gets its own code and the coupon counts it. */
    static Obj claimCard(Req r) {
        Store.Card c = r.store.cards.get(r.p("shopCardId"));
        long now = Store.now();
        if (c == null) {
            return env(2017, "商户卡券信息不存在");
        }
        if (!"1".equals(c.isValid)) {
            return env(2013, "优惠券已失效");
        }
        if (now < c.start) {
            return env(2015, "优惠券尚未开始领取");
        }
        if (now > c.end) {
            return env(2016, "优惠券已过期");
        }
        for (Store.UserCard uc : r.store.userCards) {
            if (uc.userId.equals(r.user.userId) && uc.shopCardId.equals(c.shopCardId)) {
                return env(2012, "优惠券已被领取");
            }
        }
        if (c.nowNum >= c.cardMaxNum) {
            return env(2014, "优惠券已被领完");
        }
        r.store.addUserCard(r.user.userId, c, now);
        return ok();
    }

    /** The user's coupons, newest first, expired ones flagged. */
    static Obj cards(Req r) {
        List<Obj> list = new ArrayList<>();
        for (Store.UserCard uc : r.store.userCards) {
            if (uc.userId.equals(r.user.userId)) {
                list.add(0, r.store.userCardJson(uc));
            }
        }
        return page(r, list);
    }

    static Obj card(Req r) {
        for (Store.UserCard uc : r.store.userCards) {
            if (uc.userCardId.equals(r.p("userCardId")) && uc.userId.equals(r.user.userId)) {
                return ok().with("result", r.store.userCardJson(uc));
            }
        }
        return env(2010, "优惠券不存在");
    }

    /** Claim the red packet of the shop's current time slot. */
    static Obj claim(Req r) {
        if (!r.has("shopId", "useRuleId", "requestId")) {
            return missing();
        }
        Store.Shop s = r.store.shops.get(r.p("shopId"));
        Store.Slot slot = s == null || !s.rule.redbagRuleId.equals(r.p("useRuleId")) ? null : Store.currentSlot(s.rule);
        if (slot == null) {
            return env(4003, "红包已失效");
        }
        String today = LocalDate.now().toString();
        int slotCount = 0;
        int userCount = 0;
        boolean mine = false;
        for (Store.Receive x : r.store.receives) {
            if ("2".equals(x.receiveType) && today.equals(x.day)) {
                boolean sameSlot = x.fromId.equals(s.shopId) && slot.timeRuleId.equals(x.timeRuleId);
                slotCount += sameSlot ? 1 : 0;
                userCount += x.userId.equals(r.user.userId) ? 1 : 0;
                mine |= sameSlot && x.userId.equals(r.user.userId);
            }
        }
        if (mine) {
            return env(4000, "该红包当日已领取（同一商铺同一时间段）");
        }
        if (slotCount >= s.rule.redbagNum) {
            return env(4001, "商铺该时段的红包已领完");
        }
        if (userCount >= r.store.seed.shopDayLimit) {
            return env(4002, "用户每日领取商铺红包已达数量上限");
        }
        BigDecimal max = new BigDecimal(s.rule.redbagMoney);
        BigDecimal amount = "2".equals(s.rule.redbagType)
                ? BigDecimal.valueOf(1 + r.store.random.nextInt(max.movePointRight(2).intValue()), 2) : max;
        Store.Receive x = r.store.receive(r.user, "2", s.shopId, s.shopId, amount, r.p("requestId"), s.shopName);
        x.timeRuleId = slot.timeRuleId;
        return ok();
    }

    /** The amount claimed under a requestId (shop and user red packets alike). */
    static Obj claimResult(Req r) {
        Store.Receive x = r.store.results.get(r.p("requestId"));
        if (x == null || !x.userId.equals(r.user.userId)) {
            return env(2010, "领取记录不存在");
        }
        return ok().with("result", new Obj().with("resultMoney", Store.money(x.money)).with("receiveType", x.receiveType)
                .with("fromId", x.fromId));
    }
}
