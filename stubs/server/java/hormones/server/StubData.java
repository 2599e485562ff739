// Stands in for the app server's database: the catalogue from stubs/server/data/seed.json plus
// everything users do, kept in memory.
package hormones.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's state. Seed classes mirror seed.json; User, Comment and Order are made at run time.
 * Callers hold the lock on this object.
 */
final class StubData {

    /** The shape of seed.json. */
    static final class Seed {
        int voteRatio;
        Rewards rewards;
        Notice notice;
        List<Artist> artists;
        List<Portrait> portraits;
        List<Banner> banners;
        List<MbOffer> mbOffers;
        List<VipOffer> vipOffers;
        List<Task> tasks;
    }

    /** Mb given per check-in weekday (Monday first), for a first comment, a like and a free vote. */
    static final class Rewards {
        int[] checkIn;
        int firstComment;
        int like;
        int freeVote;
    }

    /** The home page's upgrade notice or alert; empty text shows nothing. */
    static final class Notice {
        String upgradeInfo = "";
        String alertMsg = "";
        String canCancel = "1";
        String linkUrl = "";
    }

    static final class Artist {
        String id;
        String nickName;
        String avatar;
        String experience;
        String sinaId;
        int heat;
    }

    /** A portrait set; seed order is newest first. "home" puts it on the home page. */
    static final class Portrait {
        String id;
        String artistId;
        String title;
        String introduction;
        String cover;
        boolean home;
        int heat;
        int price;
        int needNum;
        List<Tag> tags = new ArrayList<>();
        String video;
        String videoImg;
        String baiduUrl;
        String baiduPwd;
        List<Photo> photos = new ArrayList<>();
        /** Its comments, newest first. */
        transient List<Comment> comments = new ArrayList<>();
    }

    static final class Tag {
        String id;
        String name;
    }

    static final class Photo {
        String title;
        String file;
        boolean paid;
    }

    /** A home banner: type "portrait" opens portraitId, "link" opens linkUrl. */
    static final class Banner {
        String img;
        String type;
        String portraitId;
        String linkUrl;
    }

    static final class MbOffer {
        String rmb;
        int mb;
        String title;
        String remark;
    }

    static final class VipOffer {
        String vipType;
        String title;
        String price;
        int days;
        String remark;
        String info;
        String introduction;
    }

    /** A daily task ("share" or "praise") with its reward. */
    static final class Task {
        String type;
        String name;
        String info;
        int reward;
    }

    static final class User {
        String id;
        String phone;
        String password;
        /** "w", "q" or "s" with the account id, for social logins. */
        String bindType;
        String bindValue;
        String nickName = "";
        /** A file name under /files/, or a full URL from a social account. */
        String avatar = "";
        String sex = "1";
        String areaId = "";
        int mb;
        VipOffer vip;
        LocalDate vipUntil;
        final Set<String> follows = new LinkedHashSet<>();
        final Set<String> collects = new LinkedHashSet<>();
        final Set<String> viewed = new HashSet<>();
        final Set<String> commented = new HashSet<>();
        final Set<String> liked = new HashSet<>();
        /** portraitId to pay time, in buying order. */
        final Map<String, String> purchases = new LinkedHashMap<>();
        /** portraitId to tagId to votes cast. */
        final Map<String, Map<String, Integer>> votes = new HashMap<>();
        final Set<LocalDate> checkIns = new HashSet<>();
        /** task type to the last day it was rewarded. */
        final Map<String, LocalDate> tasksDone = new HashMap<>();
    }

    static final class Comment {
        String id;
        String userId;
        String content;
        int upNum;
    }

    static final class Order {
        String orderNo;
        String userId;
        /** "1" waiting for payment, "2" paid. */
        String status = "1";
        int mb;
        VipOffer vip;
    }

    final Seed seed;
    final Map<String, Artist> artists = new LinkedHashMap<>();
    final Map<String, Portrait> portraits = new LinkedHashMap<>();
    final Map<String, User> users = new HashMap<>();
    final Map<String, Comment> comments = new HashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    /** phone to the last verification code the server made for it. */
    final Map<String, String> codes = new HashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    /** Uploaded files served under /files/, by name. */
    final Map<String, byte[]> uploads = new HashMap<>();
    private int lastId = 10000;

    StubData(Path seedFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, Seed.class);
        }
        for (Artist a : seed.artists) {
            artists.put(a.id, a);
        }
        for (Portrait p : seed.portraits) {
            portraits.put(p.id, p);
        }
    }

    String newId() {
        return String.valueOf(++lastId);
    }

    User newUser() {
        User u = new User();
        u.id = newId();
        users.put(u.id, u);
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User bySocial(String type, String value) {
        for (User u : users.values()) {
            if (type.equals(u.bindType) && value.equals(u.bindValue)) {
                return u;
            }
        }
        return null;
    }

    List<Portrait> worksOf(String artistId) {
        List<Portrait> works = new ArrayList<>();
        for (Portrait p : portraits.values()) {
            if (p.artistId.equals(artistId)) {
                works.add(p);
            }
        }
        return works;
    }

    /** Votes one user cast on a portrait, on one tag or (tagId null) on all. */
    int votes(User u, Portrait p, String tagId) {
        Map<String, Integer> byTag = u.votes.get(p.id);
        int n = 0;
        if (byTag != null) {
            for (Map.Entry<String, Integer> e : byTag.entrySet()) {
                if (tagId == null || tagId.equals(e.getKey())) {
                    n += e.getValue();
                }
            }
        }
        return n;
    }

    /** All users' votes on a portrait, on one tag or (tagId null) on all. */
    int votes(Portrait p, String tagId) {
        int n = 0;
        for (User u : users.values()) {
            n += votes(u, p, tagId);
        }
        return n;
    }

    /**
     * -2 the vote has reached its needed number; -1 not open to this user yet (logged out, or the
     * photos not browsed); 0 the free first vote is due; 1 voted, so the video opens and further
     * votes are paid.
     */
    int voteStatus(User u, Portrait p) {
        if (votes(p, null) >= p.needNum) {
            return -2;
        }
        if (u == null || !u.viewed.contains(p.id)) {
            return -1;
        }
        return votes(u, p, null) > 0 ? 1 : 0;
    }

    /** Days of VIP left, or -1 when the user is no VIP. */
    int vipDays(User u) {
        if (u.vip == null || u.vipUntil == null) {
            return -1;
        }
        long days = ChronoUnit.DAYS.between(LocalDate.now(), u.vipUntil);
        return days > 0 ? (int) days : -1;
    }

    /** Applies a paid order: Mb to the balance, or VIP days added to the time left. */
    void pay(Order order) {
        User u = users.get(order.userId);
        order.status = "2";
        u.mb += order.mb;
        if (order.vip != null) {
            LocalDate from = vipDays(u) > 0 ? u.vipUntil : LocalDate.now();
            u.vip = order.vip;
            u.vipUntil = from.plusDays(order.vip.days);
        }
    }
}
