/* Part of the backend stand-in (stubs/server), which stands in for the app's backend server: the endpoints of
 * the external/ pages. The SMS step of registration, password reset and phone change (a device asks first,
 * then gets a code; the code goes to smsCodes as the SMS stand-in's do), the phone change, the nickname and
 * avatar, the news (from the seed), the user's channels, news collected and liked, and the user's articles.
 * Answers are computed from the Store in the shapes the app reads. */
package com.brinerio.privater.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ExternalEndpoints {

    /** Seconds before a device may ask for another SMS code. */
    static final int SMS_WAIT = 60;
    static final int PAGE_SIZE = 20;

    private ExternalEndpoints() {
    }

    static void register(Backend backend) {
        // RegisterActivity, FindPasswordActivity, EditEmailActivity: result 0 = wait "time" seconds, else captcha.
        backend.on("/userPhoneCode.do", "verifyDevice", (r, s) -> {
            int wait = smsWait(s, r.get("deviceOnlyCode"));
            return Json.ok("data", wait > 0 ? Json.obj("result", 0, "time", wait) : Json.obj("result", 1));
        });

        // The same screens after the captcha: an SMS code to phoneNumber.
        backend.on("/userPhoneCode.do", "sendSMS", (r, s) -> {
            String phone = r.get("phoneNumber");
            if (phone == null || !phone.matches("1\\d{10}")) return Json.fail("请输入正确的手机号");
            if (r.get("ticket") == null || r.get("ticket").isEmpty()) return Json.fail("请先完成验证");
            if (smsWait(s, r.get("deviceOnlyCode")) > 0) return Json.fail("发送太频繁，请稍后再试");
            s.smsDevices.put(r.get("deviceOnlyCode"), System.currentTimeMillis());
            s.smsSent(phone, String.format("%04d", new java.security.SecureRandom().nextInt(10000)));
            return Json.ok("data", Json.obj("msg", "验证码已发送", "time", SMS_WAIT));
        });

        // EditEmailActivity: the login phone becomes the new one, with the code sent to it.
        backend.on("/user.do", "updateEmail", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            String login = r.get("login");
            if (!s.smsCodeAccepted(login, r.get("code"))) return Json.fail("验证码错误");
            if (s.userByLogin(login) != null) return Json.fail("该手机号已注册");
            u.login = login;
            return Json.ok();
        });

        // PersonalFragment: a new nickname.
        backend.on("/user.do", "setName", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            if (r.get("name") == null || r.get("name").trim().isEmpty()) return Json.fail("请输入昵称");
            u.name = r.get("name");
            return Json.ok();
        });

        // ChoosePhoto: an uploaded picture becomes the avatar.
        backend.on("/user.do", "bindFile", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            if (!s.uploads.containsKey(r.get("fileId"))) return Json.fail("图片不存在");
            u.headImg = r.get("fileId");
            return Json.ok();
        });

        // NewsMainFragment, ContentFragment, SearchNewsActivity: the news of a channel ("" for all), newest first.
        backend.on("/user.do", "readNews", (r, s) -> {
            String channel = r.get("channel") == null ? "" : r.get("channel");
            List<Object> list = new ArrayList<>();
            for (int i = s.seed.news.size() - 1; i >= 0; i--) {
                Store.News n = s.seed.news.get(i);
                if (channel.isEmpty() || channel.equals(n.channel)) {
                    list.add(Json.obj("title", n.title, "content", n.content, "pic", s.img(n.pic).get("src"), "time", n.time));
                }
            }
            int start = Math.min(r.getInt("start", 0), list.size());
            return Json.obj("status", "0", "result", Json.obj("list",
                    new ArrayList<>(list.subList(start, Math.min(list.size(), start + PAGE_SIZE)))));
        });

        // CustomFragment, SelectChannelActivity: the user's channels (the seed's for a guest or a new user).
        backend.on("/newsClassUser.do", "newsClass", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            return Json.ok("data", u == null || u.newsChannels == null ? s.seed.newsChannels : u.newsChannels);
        });

        backend.on("/newsClassUser.do", "save", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            u.newsChannels = new ArrayList<>(r.all("titles[]"));
            return Json.ok();
        });

        // WebViewActivity: collect (a toggle) and like (a toggle, counted per news item).
        backend.on("/lqbz.do", "newsShoucangSave", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            boolean collected = u.newsCollected.add(r.get("content")) || !u.newsCollected.remove(r.get("content"));
            return Json.ok("isShoucang", collected);
        });

        backend.on("/lqbz.do", "newsZanSave", (r, s) -> {
            Store.User u = s.user(r.get("zanIds"));
            if (u == null) return Json.fail("请先登录");
            Set<String> zans = s.newsZans.computeIfAbsent(r.get("content"), k -> new HashSet<>());
            boolean isZan = zans.add(u.userId) || !zans.remove(u.userId);
            return Json.ok("zan", Json.obj("isZan", isZan, "zanNum", zans.size()));
        });

        // PublishFragment: the user's articles, newest first; EditNewsActivity adds one.
        backend.on("/userArticle.do", "list", (r, s) -> {
            List<Object> data = new ArrayList<>();
            for (int i = s.articles.size() - 1; i >= 0; i--) {
                Store.Article a = s.articles.get(i);
                if (!a.userId.equals(r.get("userId"))) continue;
                data.add(Json.obj("id", a.id, "title", a.title, "content", a.content, "pic", "", "createTime", a.createTime,
                        "keyWord", a.keyWord, "userArticleState", "AUDIT", "state", "AUDIT", "stateText", "审核中",
                        "time", a.createTime, "originalContent", List.of(Json.obj("text", a.content))));
            }
            int start = Math.min(r.getInt("start", 0), data.size());
            return Json.ok("data", new ArrayList<>(data.subList(start, Math.min(data.size(), start + PAGE_SIZE))));
        });

        backend.on("/userArticle.do", "save", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            if (r.get("title") == null || r.get("title").trim().isEmpty()) return Json.fail("请输入标题");
            Store.Article a = new Store.Article();
            a.id = s.nextId();
            a.userId = u.userId;
            a.title = r.get("title");
            a.keyWord = r.get("keyWord");
            a.content = r.get("content");
            a.createTime = Store.now();
            s.articles.add(a);
            return Json.ok();
        });

        backend.on("/userArticle.do", "del", (r, s) -> s.articles.removeIf(a -> String.valueOf(a.id).equals(r.get("id")))
                ? Json.ok() : Json.fail("文章不存在"));
    }

    /** Seconds the device still has to wait before another SMS code, or 0. */
    private static int smsWait(Store s, String device) {
        Long last = s.smsDevices.get(device);
        long waited = last == null ? SMS_WAIT : (System.currentTimeMillis() - last) / 1000;
        return (int) Math.max(0, SMS_WAIT - waited);
    }
}
