/* Part of the backend stand-in (stubs/server), which stands in for the app's backend server: the forum
 * ("talk") endpoints. TabTalkActivity lists the forum classes (top and other), TalkListActivity a class's
 * topics, TalkDetailActivity one topic, AddTalkActivity posts one with the fileIds of its uploaded pictures,
 * MyTalkListActivity lists and removes the user's own. Topics live in the Store (seeded ones first); lists are
 * newest first. The app pages with start = currentPageNo * pageSize + 1, so start counts records from 1
 * (0 and 1 both mean the first). */
package com.brinerio.privater.server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ForumEndpoints {

    private ForumEndpoints() {
    }

    static void register(Backend backend) {
        backend.on("/shopTalkClass.do", "list", (r, s) -> {
            List<Object> top = new ArrayList<>();
            List<Object> other = new ArrayList<>();
            for (Store.ForumClass c : s.seed.forumClasses) {
                int totle = 0;
                for (Store.Talk t : s.talks) {
                    if (t.talkClassId == c.talkClassId) totle++;
                }
                (c.top ? top : other).add(Json.obj("talkClassId", c.talkClassId, "title", c.title, "sort", c.sort,
                        "img", s.img(c.img), "totle", totle));
            }
            return Json.ok("data", Json.obj("top", top, "other", other));
        });

        backend.on("/shopTalk.do", "list", (r, s) -> {
            long talkClassId = r.getLong("talkClassId", -1);
            List<Object> list = new ArrayList<>();
            for (Store.Talk t : newestFirst(s)) {
                if (t.talkClassId == talkClassId) list.add(talk(s, t, true));
            }
            return Json.page(list, Math.max(0, r.getInt("start", 0) - 1), StartEndpoints.PAGE_SIZE);
        });

        backend.on("/shopTalk.do", "info", (r, s) -> {
            Store.Talk t = find(s, r.getLong("talkId", -1));
            if (t == null) return Json.fail("话题不存在");
            return Json.ok("data", talk(s, t, true));
        });

        backend.on("/shopTalk.do", "add", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            long talkClassId = r.getLong("talkClassId", -1);
            boolean known = false;
            for (Store.ForumClass c : s.seed.forumClasses) {
                known |= c.talkClassId == talkClassId;
            }
            if (!known) return Json.fail("没有这个话题分类");
            Store.Talk t = new Store.Talk();
            t.talkId = s.nextTalkId++;
            t.talkClassId = talkClassId;
            t.userId = u.userId;
            t.author = u.name;
            t.headImg = u.headImg;
            t.isAnony = "true".equals(r.get("isAnony"));
            t.title = r.get("title");
            t.content = r.get("content");
            t.createTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            for (String fileId : r.all("imgId[]")) {
                if (!s.uploads.containsKey(fileId)) return Json.fail("图片不存在");
                t.imgs.add(fileId);
            }
            s.talks.add(t);
            return Json.ok("message", "发布成功", "talkId", t.talkId);
        });

        backend.on("/shopTalk.do", "myList", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (Store.Talk t : newestFirst(s)) {
                if (u.userId.equals(t.userId)) {
                    Map<String, Object> item = talk(s, t, false);
                    item.put("remarks", t.createTime);
                    list.add(item);
                }
            }
            return Json.page(list, Math.max(0, r.getInt("start", 0) - 1), StartEndpoints.PAGE_SIZE);
        });

        backend.on("/shopTalk.do", "remove", (r, s) -> {
            Store.Talk t = find(s, r.getLong("talkId", -1));
            if (t == null) return Json.fail("话题不存在");
            s.talks.remove(t);
            return Json.ok("message", "删除成功");
        });
    }

    private static List<Store.Talk> newestFirst(Store s) {
        List<Store.Talk> list = new ArrayList<>(s.talks);
        java.util.Collections.reverse(list);
        return list;
    }

    private static Store.Talk find(Store s, long talkId) {
        for (Store.Talk t : s.talks) {
            if (t.talkId == talkId) return t;
        }
        return null;
    }

    /** A topic as the app's talk parsers read it; an anonymous one shows no name and the default head. */
    private static Map<String, Object> talk(Store s, Store.Talk t, boolean withUser) {
        List<Object> imgs = new ArrayList<>();
        for (String key : t.imgs) {
            imgs.add(s.img(key));
        }
        Map<String, Object> item = Json.obj("talkId", t.talkId, "title", t.title, "content", t.content,
                "createTime", t.createTime, "imgs", imgs);
        if (withUser) {
            item.put("user", Json.obj("name", t.isAnony ? "匿名用户" : t.author,
                    "handImg", s.img(t.isAnony ? "head" : t.headImg)));
        }
        return item;
    }
}
