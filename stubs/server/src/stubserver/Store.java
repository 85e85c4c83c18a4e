// Stand-in for the app's backend (stubs/server): the in-memory state, loaded from seed.json and img/.
package stubserver;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import stubserver.StubServer.Obj;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

final class Store {

    static final long DAY = 24L * 3600 * 1000;

    // ---- records (the seed's field names) ----
    static final class User {
        String userId, phoneNum, loginPwd, openId, nickName, userName, sex, birthDate, userHeadImg;
        BigDecimal userBalance;
        long createTime;
    }
    static final class Slot { String timeRuleId, start, end; }
    static final class Rule {
        String redbagRuleId, redbagImg, redbagType, redbagMoney, isValid;
        int redbagNum, redbagRange;
        List<Slot> slots;
    }
    static final class Card {
        String shopCardId, cardTitle, cardType, cardMoney, cardRate, validMoney, cardExplain, isValid;
        int startDay, endDay, cardDays, cardMaxNum;
        transient String shopId, activityId;
        transient long start, end;
        transient int nowNum;
    }
    static final class Activity {
        String activityId, activityTitle, activitySummary, activityMedia, isValid;
        int startDay, endDay;
        List<Card> cards;
        transient long start, end;
    }
    static final class Ad {
        String advId, advType, advTitle, advInfo, advLink, advImg, isTop, isValid;
        int startDay, endDay;
        transient String shopId;
        transient long start, end;
    }
    static final class Shop {
        String shopId, shopName, shopSummary, shopLogo, shopBgimg, shopMedia, shopTelephone, businessTime, shopAddress,
                doorNum, cityCode, cityName, shopVipLevel;
        double lat, lng;
        Rule rule;
        List<Activity> activities;
        List<Ad> ads;
    }
    static final class Img { String name; int w, h; }
    static final class Redbag {
        String redbagId, userId, redbagTitle, redbagCenter, redbagMoney, redbagType;
        int redbagNum, redbagRange, startDay, endDay;
        double lat, lng;
        List<String> images;
        transient List<Img> imgs = new ArrayList<>();
        transient BigDecimal money, left;
        transient int nowNum;
        transient long start, end, createTime;
    }
    /** A claim: receiveType "1" = a user's red packet, "2" = a shop's. */
    static final class Receive {
        String receiveId, receiveType, fromId, senderId, userId, requestId, timeRuleId, day;
        BigDecimal money;
        long time;
    }
    static final class Comment {
        String commentId, shopId, redbagId, userId, commentCenter, parentCommentId, replyUserId;
        int day;
        long time;
    }
    static final class UserCard {
        String userCardId, userId, shopCardId, cardCode;
        int claimDay;
        long start, end;
    }
    static final class Bill {
        String billId, userId, billType, billTypeStr, billTitle;
        BigDecimal money, balance;
        long time;
    }
    static final class Order {
        String orderId, userId, rechargeId, orderState;
        BigDecimal money;
        long time;
    }
    static final class Feedback { String feedbackId, userId, messageContent, image; long time; }
    static final class Notice { String noticeId, noticeCenter, isShow; }
    static final class Recharge {
        String rechargeId, rechargeShowName, isDiscount, showDiscount, rechargeDiscount, showPrice, realAddMoney;
    }
    static final class Version { int versionCode; String versionName, apkName, apkInfo; }
    static final class Pay { String appId, partnerId, signKey; }
    static final class Sms { String code; long time; }
    /** A token from getToken; userId is set at login, registration and WeChat sign-in. */
    static final class Session { String userId, verifiedPhone; }

    /** The shape of seed.json. */
    static final class Seed {
        Version version;
        Pay pay;
        int shopDayLimit, smsValidMinutes;
        List<User> users;
        List<Shop> shops;
        List<Redbag> redbags;
        List<UserCard> userCards;
        List<Comment> shopComments, redbagComments;
        List<Notice> notices;
        List<Recharge> recharges;
    }

    // ---- state ----
    final Seed seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Shop> shops = new LinkedHashMap<>();
    final Map<String, Card> cards = new HashMap<>();
    final Map<String, Redbag> redbags = new LinkedHashMap<>();
    final List<Receive> receives = new ArrayList<>();
    final Map<String, Receive> results = new HashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<UserCard> userCards = new ArrayList<>();
    final List<Bill> bills = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Feedback> feedbacks = new ArrayList<>();
    final Map<String, Set<String>> collects = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, double[]> lastPositions = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, int[]> sizes = new HashMap<>();
    final Random random = new Random();
    String baseUrl;
    private int nextId = 100;

    Store(File dir) throws IOException {
        File[] imgs = new File(dir, "img").listFiles();
        if (imgs != null) {
            for (File f : imgs) {
                putFile(f.getName(), Files.readAllBytes(f.toPath()));
            }
        }
        try (Reader in = new InputStreamReader(Files.newInputStream(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        }
        for (User u : seed.users) {
            u.createTime = dayStart(-30);
            users.put(u.userId, u);
        }
        for (Shop s : seed.shops) {
            shops.put(s.shopId, s);
            for (Activity a : s.activities) {
                a.start = dayStart(a.startDay);
                a.end = dayEnd(a.endDay);
                for (Card c : a.cards) {
                    c.shopId = s.shopId;
                    c.activityId = a.activityId;
                    c.start = dayStart(c.startDay);
                    c.end = dayEnd(c.endDay);
                    cards.put(c.shopCardId, c);
                }
            }
            for (Ad ad : s.ads) {
                ad.shopId = s.shopId;
                ad.start = dayStart(ad.startDay);
                ad.end = dayEnd(ad.endDay);
            }
        }
        for (Redbag b : seed.redbags) {
            b.money = new BigDecimal(b.redbagMoney);
            b.left = b.money;
            b.start = dayStart(b.startDay);
            b.end = dayEnd(b.endDay);
            b.createTime = b.start;
            for (String name : b.images) {
                b.imgs.add(img(name, 0, 0));
            }
            if (b.imgs.isEmpty()) {
                b.imgs.add(img("redbag_default.png", 0, 0));
            }
            redbags.put(b.redbagId, b);
        }
        for (UserCard uc : seed.userCards) {
            addUserCard(uc.userId, cards.get(uc.shopCardId), dayStart(uc.claimDay));
        }
        for (Comment c : seed.shopComments) {
            addComment(c, dayStart(c.day) + 10 * 3600 * 1000L);
        }
        for (Comment c : seed.redbagComments) {
            addComment(c, dayStart(c.day));
        }
        putFile(seed.version.apkName, emptyApk());
    }

    // ---- ids, time, money, images ----
    String id(String prefix) {
        return prefix + (++nextId);
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** Wall-clock time from java.time (Robolectric redirects System.currentTimeMillis() of classes it loads). */
    static long now() {
        return Instant.now().toEpochMilli();
    }

    static String hex32() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static long dayStart(int offset) {
        return LocalDate.now().plusDays(offset).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static long dayEnd(int offset) {
        return dayStart(offset + 1) - 1000;
    }

    static String fmt(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    static String date(long time) {
        return fmt(time, "yyyy-MM-dd");
    }

    static String dateTime(long time) {
        return fmt(time, "yyyy-MM-dd HH:mm");
    }

    static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.DOWN).toPlainString();
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Kilometres with two decimals, as the screens show them with "km"; "" when the position is unknown. */
    static String km(double metres) {
        return Double.isNaN(metres) ? "" : String.format(Locale.US, "%.2f", metres / 1000);
    }

    String url(String name) {
        return name == null || name.isEmpty() ? "" : baseUrl + "/files/" + name;
    }

    void putFile(String name, byte[] data) {
        files.put(name, data);
        int[] size = {0, 0};
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            if (image != null) {
                size = new int[]{image.getWidth(), image.getHeight()};
            }
        } catch (IOException ignored) {
            // not an image
        }
        sizes.put(name, size);
    }

    /** An image entry with the given size, else the file's own size, never 0 wide. */
    Img img(String name, int w, int h) {
        Img img = new Img();
        img.name = name;
        int[] size = sizes.containsKey(name) ? sizes.get(name) : new int[]{0, 0};
        img.w = w > 0 && h > 0 ? w : size[0] > 0 ? size[0] : 100;
        img.h = w > 0 && h > 0 ? h : size[1] > 0 ? size[1] : 100;
        return img;
    }

    /** The download of the version record: an empty zip archive. */
    private static byte[] emptyApk() {
        byte[] zip = new byte[22];
        zip[0] = 'P';
        zip[1] = 'K';
        zip[2] = 5;
        zip[3] = 6;
        return zip;
    }

    // ---- users ----
    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phoneNum.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User userByOpenId(String openId) {
        for (User u : users.values()) {
            if (!openId.isEmpty() && openId.equals(u.openId)) {
                return u;
            }
        }
        return null;
    }

    static String stars(String yyyyMMdd) {
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] firstDay = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        LocalDate d = LocalDate.parse(yyyyMMdd);
        int m = d.getMonthValue();
        return d.getDayOfMonth() < firstDay[m - 1] ? names[m - 1] : names[m];
    }

    /** The user record: what the login model stores and the profile shows. */
    Obj userJson(User u) {
        return new Obj().with("userId", u.userId).with("phoneNum", u.phoneNum).with("nickName", u.nickName)
                .with("userName", u.userName).with("userHeadImg", url(u.userHeadImg)).with("sex", u.sex)
                .with("sexStr", "1".equals(u.sex) ? "男" : "女").with("birthDateStr", u.birthDate)
                .with("userStarsStr", stars(u.birthDate)).with("userBalance", money(u.userBalance))
                .with("isBindWx", u.openId == null || u.openId.isEmpty() ? "0" : "1")
                .with("createTime", "" + u.createTime).with("createTimeStr", dateTime(u.createTime));
    }

    /** Moves money to or from a user's balance and records the bill. */
    void bill(User u, BigDecimal amount, String type, String typeStr, String title) {
        u.userBalance = u.userBalance.add(amount);
        Bill b = new Bill();
        b.billId = id("b");
        b.userId = u.userId;
        b.billType = type;
        b.billTypeStr = typeStr;
        b.billTitle = title;
        b.money = amount;
        b.balance = u.userBalance;
        b.time = now();
        bills.add(b);
    }

    // ---- shops ----
    /** The rule's time slot covering now, when the rule is valid. */
    static Slot currentSlot(Rule r) {
        if (r == null || !"1".equals(r.isValid)) {
            return null;
        }
        LocalTime now = LocalTime.now().withNano(0);
        for (Slot s : r.slots) {
            if (!now.isBefore(LocalTime.parse(s.start)) && !now.isAfter(LocalTime.parse(s.end))) {
                return s;
            }
        }
        return null;
    }

    int shopCommentNum(String shopId) {
        int n = 0;
        for (Comment c : comments) {
            if (shopId.equals(c.shopId)) {
                n++;
            }
        }
        return n;
    }

    BigDecimal sumSent(String shopId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Receive r : receives) {
            if ("2".equals(r.receiveType) && shopId.equals(r.fromId)) {
                sum = sum.add(r.money);
            }
        }
        return sum;
    }

    boolean collected(String userId, String shopId) {
        return collects.containsKey(userId) && collects.get(userId).contains(shopId);
    }

    Set<String> collectsOf(String userId) {
        return collects.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    /** The fields every shop item carries; coordinates are added by the caller in the model's type. */
    Obj shopJson(Shop s, double metres) {
        return new Obj().with("shopId", s.shopId).with("shopName", s.shopName).with("shopSummary", s.shopSummary)
                .with("shopLogo", url(s.shopLogo)).with("shopBgimg", url(s.shopBgimg)).with("shopMedia", url(s.shopMedia))
                .with("shopStatus", "1").with("shopStatusStr", "正常").with("shopTelephone", s.shopTelephone)
                .with("businessTime", s.businessTime).with("shopAddress", s.shopAddress).with("doorNum", s.doorNum)
                .with("cityCode", s.cityCode).with("cityName", s.cityName).with("shopVipLevel", s.shopVipLevel)
                .with("shopVipLevelStr", "0".equals(s.shopVipLevel) ? "普通商户" : "VIP商户")
                .with("betweenDistance", km(metres)).with("shopCommentNum", "" + shopCommentNum(s.shopId))
                .with("sumSendMoney", money(sumSent(s.shopId)));
    }

    Obj ruleJson(Shop s) {
        Rule r = s.rule;
        List<Obj> slots = new ArrayList<>();
        for (Slot t : r.slots) {
            slots.add(new Obj().with("timeRuleId", t.timeRuleId).with("redbagRuleId", r.redbagRuleId)
                    .with("redbagStartTime", t.start).with("redbagEndTime", t.end));
        }
        return new Obj().with("redbagRuleId", r.redbagRuleId).with("shopId", s.shopId).with("redbagImg", r.redbagImg)
                .with("redbagType", r.redbagType).with("redbagMoney", r.redbagMoney).with("redbagNum", "" + r.redbagNum)
                .with("redbagRange", "" + r.redbagRange).with("isValid", r.isValid).with("redbagRuleType", "1")
                .with("sendCycle", "1").with("cycleWeek", "").with("cycleMonth", "").with("cycleSpecial", "")
                .with("timeRuleList", slots);
    }

    Obj adJson(Ad ad, double metres) {
        Shop s = shops.get(ad.shopId);
        Img image = img(ad.advImg, 0, 0);
        return new Obj().with("advId", ad.advId).with("advType", ad.advType).with("advSupplier", s.shopName)
                .with("advTitle", ad.advTitle).with("advInfo", ad.advInfo).with("advLink", url(ad.advLink))
                .with("advImg1", url(ad.advImg)).with("advImg2", url(ad.advImg)).with("advImg2Width", image.w)
                .with("advImg2Height", image.h).with("advImg3", url(ad.advImg)).with("shopId", s.shopId)
                .with("advStartTime", "" + ad.start).with("advEndTime", "" + ad.end).with("isValid", ad.isValid)
                .with("isTop", ad.isTop).with("advStartTimeStr", date(ad.start)).with("advEndTimeStr", date(ad.end))
                .with("createTime", "" + ad.start).with("betweenDistance", km(metres))
                .with("shopPositioneLng", "" + s.lng).with("shopPositioneLat", "" + s.lat)
                .with("shopLogo", url(s.shopLogo)).with("shopAddress", s.shopAddress).with("cityName", s.cityName);
    }

    /** Valid ads of the given type, with their shop, nearest to (lat, lng) first. */
    List<Ad> ads(String type, double lat, double lng) {
        List<Ad> list = new ArrayList<>();
        long now = now();
        for (Shop s : shops.values()) {
            for (Ad ad : s.ads) {
                if (type.equals(ad.advType) && "1".equals(ad.isValid) && ad.start <= now && now <= ad.end) {
                    list.add(ad);
                }
            }
        }
        list.sort(Comparator.comparingDouble(ad -> distance(lat, lng, shops.get(ad.shopId).lat, shops.get(ad.shopId).lng)));
        return list;
    }

    // ---- coupons ----
    UserCard addUserCard(String userId, Card c, long time) {
        UserCard uc = new UserCard();
        uc.userCardId = id("uc");
        uc.userId = userId;
        uc.shopCardId = c.shopCardId;
        uc.cardCode = digits(8);
        uc.start = time;
        uc.end = c.cardDays > 0 ? Math.min(time + c.cardDays * DAY, c.end) : c.end;
        c.nowNum++;
        userCards.add(uc);
        return uc;
    }

    Obj cardJson(Card c) {
        return new Obj().with("shopCardId", c.shopCardId).with("shopId", c.shopId).with("activityId", c.activityId)
                .with("cardTitle", c.cardTitle).with("cardType", c.cardType).with("cardTypeStr", "1".equals(c.cardType) ? "代金券" : "折扣券")
                .with("cardRule", "").with("cardRate", c.cardRate).with("cardMoney", c.cardMoney).with("validMoney", c.validMoney)
                .with("cardExplain", c.cardExplain).with("cardStartTime", "" + c.start).with("cardEndTime", "" + c.end)
                .with("cardDays", "" + c.cardDays).with("cardSendNum", "" + c.nowNum).with("cardNowNum", "" + c.nowNum)
                .with("cardMaxNum", "" + c.cardMaxNum).with("isValid", c.isValid)
                .with("cardStartTimeStr", date(c.start)).with("cardEndTimeStr", date(c.end));
    }

    Obj userCardJson(UserCard uc) {
        Card c = cards.get(uc.shopCardId);
        return cardJson(c).with("userCardId", uc.userCardId).with("userId", uc.userId).with("cardCode", uc.cardCode)
                .with("shopName", shops.get(c.shopId).shopName).with("shopLogo", url(shops.get(c.shopId).shopLogo))
                .with("userCardStartTime", "" + uc.start).with("userCardEndTime", "" + uc.end)
                .with("userCardStartTimeStr", date(uc.start)).with("userCardEndTimeStr", date(uc.end))
                .with("isOverdue", uc.end < now() ? "1" : "0");
    }

    // ---- comments ----
    void addComment(Comment c, long time) {
        c.commentId = id("cm");
        c.time = time;
        if (c.parentCommentId == null) {
            c.parentCommentId = "0";
        }
        comments.add(c);
    }

    Comment comment(String commentId) {
        for (Comment c : comments) {
            if (c.commentId.equals(commentId)) {
                return c;
            }
        }
        return null;
    }

    /** The comments on a shop (shopId set) or a red packet, newest first. */
    List<Comment> commentsOf(String shopId, String redbagId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (shopId != null ? shopId.equals(c.shopId) : redbagId.equals(c.redbagId)) {
                list.add(c);
            }
        }
        Collections.reverse(list);
        return list;
    }

    Obj commentJson(Comment c) {
        User u = users.get(c.userId);
        User reply = c.replyUserId == null ? null : users.get(c.replyUserId);
        Obj o = new Obj().with("commentId", c.commentId).with("userId", c.userId).with("commentCenter", c.commentCenter)
                .with("commentTime", "" + c.time).with("commentTimeStr", dateTime(c.time))
                .with("nickName", u.nickName).with("userHeadImg", url(u.userHeadImg));
        if (c.shopId != null) {
            return o.with("shopId", c.shopId);
        }
        return o.with("redbagId", c.redbagId).with("parentCommentId", c.parentCommentId)
                .with("replyNickName", reply == null ? "" : reply.nickName);
    }

    // ---- red packets ----
    /** Records a claim under the client's requestId and credits the receiver. */
    Receive receive(User u, String type, String fromId, String senderId, BigDecimal amount, String requestId, String title) {
        Receive r = new Receive();
        r.receiveId = id("rv");
        r.receiveType = type;
        r.fromId = fromId;
        r.senderId = senderId;
        r.userId = u.userId;
        r.requestId = requestId;
        r.money = amount;
        r.time = now();
        r.day = LocalDate.now().toString();
        receives.add(r);
        results.put(requestId, r);
        bill(u, amount, type, "1".equals(type) ? "领取用户红包" : "领取商家红包", title);
        return r;
    }

    List<Receive> receivesOf(String redbagId) {
        List<Receive> list = new ArrayList<>();
        for (Receive r : receives) {
            if ("1".equals(r.receiveType) && redbagId.equals(r.fromId)) {
                list.add(0, r);
            }
        }
        return list;
    }

    Obj imgJson(Redbag b, Img img, int sort) {
        return new Obj().with("redbagImgId", b.redbagId + "_" + sort).with("redbagId", b.redbagId)
                .with("redbagLink", url(img.name)).with("imgWidth", img.w).with("imgHeight", img.h).with("imgSort", "" + sort);
    }

    Obj redbagJson(Redbag b, double metres) {
        User u = users.get(b.userId);
        long now = now();
        boolean ended = b.nowNum >= b.redbagNum || now > b.end;
        List<Obj> imgs = new ArrayList<>();
        for (int i = 0; i < b.imgs.size(); i++) {
            imgs.add(imgJson(b, b.imgs.get(i), i + 1));
        }
        return new Obj().with("redbagId", b.redbagId).with("userId", b.userId).with("redbagTitle", b.redbagTitle)
                .with("redbagCenter", b.redbagCenter).with("redbagMoney", money(b.money)).with("redbagNum", "" + b.redbagNum)
                .with("redbagType", b.redbagType).with("redbagPositionLng", "" + b.lng).with("redbagPositionLat", "" + b.lat)
                .with("redbagRange", "" + b.redbagRange).with("redbagStartTime", "" + b.start).with("redbagEndTime", "" + b.end)
                .with("redbagValid", "1").with("createTime", "" + b.createTime).with("redbagStartTimeStr", dateTime(b.start))
                .with("redbagEndTimeStr", dateTime(b.end)).with("createTimeStr", dateTime(b.createTime))
                .with("redbagDistance", km(metres)).with("redbagNowNum", "" + b.nowNum)
                .with("commentNum", "" + commentsOf(null, b.redbagId).size()).with("redbagEndNum", "" + (b.redbagNum - b.nowNum))
                .with("redbagEndMoney", money(b.left)).with("redbagEndState", ended ? "1" : "0")
                .with("nickName", u.nickName).with("userHeadImg", url(u.userHeadImg))
                .with("redbagLink", url(b.imgs.get(0).name)).with("imgWidth", b.imgs.get(0).w).with("imgHeight", b.imgs.get(0).h)
                .with("imgList", imgs).with("isAdv", "0").with("advGoLink", "");
    }

    Obj receiveJson(Receive r) {
        User u = users.get(r.userId);
        return new Obj().with("receiveId", r.receiveId).with("redbagId", r.fromId).with("userId", r.userId)
                .with("receiveMoney", money(r.money)).with("receiveTime", "" + r.time).with("receiveTimeStr", dateTime(r.time))
                .with("nickName", u.nickName).with("userHeadImg", url(u.userHeadImg));
    }
}
