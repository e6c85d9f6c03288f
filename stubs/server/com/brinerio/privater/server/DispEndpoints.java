/* Part of the backend stand-in (stubs/server), which stands in for the app's backend server: the private
 * side's service accounts. The seed's merchants are the service accounts; a user follows them (the same
 * follows as the shop's merchant favourites) and gets their messages as pushes. The followed accounts
 * (AllDispActivity, DispActivity), the pushes and a message's page (DispMessageActivity,
 * DispMessageDetailActivity), an account's profile with follow and unfollow (MerchantActivity), and the
 * account search and ranking with its type and region pickers (activity/SearchActivity, RankActivity).
 * Answers are computed from the Store. */
package com.brinerio.privater.server;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class DispEndpoints {

    /** The page of the account search and ranking (the app asks start + 20 for the next). */
    static final int SEARCH_PAGE_SIZE = 20;

    private DispEndpoints() {
    }

    static void register(Backend backend) {
        // AllDispActivity, DispActivity: the accounts userId follows.
        backend.on("/dispUser.do", "listBy", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            List<Object> rows = new ArrayList<>();
            for (long id : u.dispFollows) {
                Store.Merchant m = s.merchant(id);
                rows.add(Json.obj("id", String.valueOf(id), "logoUrl", Store.FILES_URL + m.listImg + ".png",
                        "title", m.title, "orderLetter", m.cpsCode.substring(0, 1)));
            }
            return Json.ok("data", rows);
        });

        // DispMessageActivity, MainShopActivity: the messages pushed to userId and not yet taken.
        backend.on("/dispMessage.do", "newPush", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> message : u.dispPushes) {
                rows.add(Json.obj("messageId", message.get("messageId"), "title", message.get("title"),
                        "coverUrl", message.get("coverUrl"), "createTime", message.get("createTime"),
                        "dispMessageType", message.get("dispMessageType"), "dispUserId", message.get("dispUserId")));
            }
            return Json.ok("data", rows);
        });

        backend.on("/dispMessage.do", "removePushAll", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            u.dispPushes.clear();
            return Json.ok();
        });

        // DispMessageDetailActivity: a message with its text and picture blocks and its account's contacts.
        backend.on("/dispMessage.do", "info", (r, s) -> {
            for (Map<String, Object> message : s.dispMessages) {
                if (message.get("messageId").equals(r.get("messageId"))) {
                    Store.Merchant m = s.merchant(Long.parseLong((String) message.get("dispUserId")));
                    String createTime = LocalDateTime.ofInstant(Instant.ofEpochSecond(Long.parseLong((String) message.get("createTime"))),
                            ZoneId.systemDefault()).format(Store.TIME);
                    return Json.ok("data", Json.obj("title", message.get("title"), "createTime", createTime,
                            "coverUrl", message.get("coverUrl"), "content", message.get("content"), "contacts", contacts(m)));
                }
            }
            return Json.fail("消息不存在");
        });

        // MerchantActivity: the account's profile; action says which buttons userId gets.
        backend.on("/dispUser.do", "info", (r, s) -> {
            Store.Merchant m = s.merchant(r.getLong("dispUserId", -1));
            if (m == null) return Json.fail("服务号不存在");
            Store.User u = s.user(r.get("userId"));
            List<Object> photos = new ArrayList<>();
            for (String photo : m.photos) photos.add(Store.FILES_URL + photo + ".png");
            boolean followed = u != null && u.dispFollows.contains(m.dispUserId);
            return Json.ok("data", Json.obj("address", m.address, "content", m.content, "title", m.title,
                    "type", s.topCategoryOf(m.classId).text, "logoUrl", Store.FILES_URL + m.listImg + ".png",
                    "coverUrl", photos.get(0), "latitude", Double.parseDouble(m.latitude),
                    "longitude", Double.parseDouble(m.longitude), "cpsCode", m.cpsCode, "contacts", contacts(m),
                    "action", followed ? List.of("REMOVE", "MESSAGE_LIST") : List.of("FOLLOW"), "photos", photos));
        });

        backend.on("/dispFollowFecord.do", "follow", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            Store.Merchant m = s.merchant(r.getLong("dispUserId", -1));
            if (m == null) return Json.fail("服务号不存在");
            if (!u.dispFollows.add(m.dispUserId)) return Json.fail("已关注");
            return Json.ok();
        });

        backend.on("/dispFollowFecord.do", "cancelFollow", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null || !u.dispFollows.remove(r.getLong("dispUserId", -1))) return Json.fail("未关注");
            return Json.ok();
        });

        // RankActivity: the type picker (the top categories) and the region picker (three levels).
        backend.on("/dictionaries.do", "dispUserType", (r, s) -> {
            List<Object> types = new ArrayList<>();
            for (Store.Category c : s.seed.categories) types.add(Json.obj("id", c.id, "text", c.text));
            return Json.ok("data", types);
        });

        backend.on("/dictionaries.do", "dispUserRegion",
                (r, s) -> Json.ok("data", MerchantEndpoints.regionTree(s, "children", "children", "children")));

        // RankActivity, activity/SearchActivity: accounts by keyword, type and district, most followed first.
        backend.on("/dispUser.do", "search", (r, s) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Merchant m : s.seed.merchants) {
                String keyword = r.get("keyword");
                if (keyword != null && !m.title.contains(keyword)) continue;
                Store.Category type = s.topCategoryOf(m.classId);
                if (r.get("typeId") != null && type.id != r.getLong("typeId", -1)) continue;
                List<Long> place = MerchantEndpoints.place(s, MerchantEndpoints.page(s, m.dispUserId).region);
                if (r.get("regionId") != null && !place.contains(r.getLong("regionId", -1))) continue;
                int followers = 0;
                for (Store.User u : s.users.values()) followers += u.dispFollows.contains(m.dispUserId) ? 1 : 0;
                rows.add(Json.obj("dispFollowNum", followers, "title", m.title, "type", type.text,
                        "logoUrl", Store.FILES_URL + m.listImg + ".png", "coverUrl", Store.FILES_URL + m.photos.get(0) + ".png",
                        "region", regionName(s, place), "dispUserId", String.valueOf(m.dispUserId)));
            }
            rows.sort(Comparator.comparingInt((Map<String, Object> row) -> (Integer) row.get("dispFollowNum")).reversed());
            return Json.page(rows, r.getInt("start", 0), SEARCH_PAGE_SIZE);
        });
    }

    private static List<Object> contacts(Store.Merchant m) {
        List<Object> contacts = new ArrayList<>();
        for (String tel : m.tels) {
            contacts.add(Json.obj("name", m.title, "tel", tel, "hand", Store.FILES_URL + m.listImg + ".png"));
        }
        return contacts;
    }

    private static String regionName(Store s, List<Long> place) {
        for (Store.Region province : s.seed.regions) {
            for (Store.Region city : province.city) {
                for (Store.Region district : city.region) {
                    if (place.contains(district.id)) return city.text + district.text;
                }
            }
        }
        return "";
    }
}
