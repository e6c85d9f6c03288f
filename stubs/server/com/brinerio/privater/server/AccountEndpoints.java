/* Part of the backend stand-in (stubs/server), which stands in for the app's backend server: the shop
 * account endpoints (login with phone and SMS code, first-time registration, profile, passwords, feedback).
 * Answers are computed from the Store in the shapes the app reads. */
package com.brinerio.privater.server;

import java.util.UUID;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(Backend backend) {
        // LoginShopActivity: login (phone), code (the SMS code), lastDevice. A known phone is logged in
        // (status 20000); a new one gets a uuid for LoginRegisterActivity (status 20001).
        backend.on("/user.do", "loginKeep", (r, s) -> {
            String login = r.get("login");
            if (!s.smsCodeAccepted(login, r.get("code"))) return Json.fail("验证码错误");
            Store.User u = s.userByLogin(login);
            if (u == null) {
                String uuid = UUID.randomUUID().toString();
                s.pendingLogins.put(uuid, login);
                return Json.ok("status", "20001", "uuid", uuid);
            }
            return loggedIn(s, u);
        });

        // LoginRegisterActivity: the new user's profile, for the phone and uuid that loginKeep handed out.
        backend.on("/user.do", "registered", (r, s) -> {
            String login = r.get("login");
            if (r.get("uuid") == null) {
                // RegisterActivity (external/): the phone, a password and the SMS code sent to the phone.
                if (!s.smsCodeAccepted(login, r.get("code"))) return Json.fail("验证码错误");
                if (s.userByLogin(login) != null) return Json.fail("该手机号已注册");
                s.createUser(login, login, "MAN").password = r.get("password");
                return Json.ok();
            }
            if (login == null || !login.equals(s.pendingLogins.get(r.get("uuid")))) return Json.fail("请先用验证码登录");
            if (s.userByLogin(login) != null) return Json.fail("该手机号已注册");
            s.pendingLogins.remove(r.get("uuid"));
            Store.User u = s.createUser(login, r.get("name"), r.get("sex"));
            u.birthday = r.get("birthday");
            u.region = r.get("region");
            if (s.uploads.containsKey(r.get("headImgId"))) u.headImg = r.get("headImgId");
            return loggedIn(s, u);
        });

        // MyMessageActivity: the profile.
        backend.on("/user.do", "myInfo", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            return Json.ok("data", Json.obj("headImg", s.img(u.headImg), "name", u.name, "phone", u.login,
                    "sex", u.sex, "region", u.region));
        });

        // MyMessageActivity (region, sex), UpdateNameActivity (name), UpdateIconActivity (headImgId).
        backend.on("/user.do", "updateInfo", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            String headImgId = r.get("headImgId");
            if (headImgId != null && !s.uploads.containsKey(headImgId)) return Json.fail("头像未上传");
            if (headImgId != null) u.headImg = headImgId;
            if (r.get("name") != null) u.name = r.get("name");
            if (r.get("sex") != null) u.sex = r.get("sex");
            if (r.get("region") != null) u.region = r.get("region");
            return Json.ok("message", "修改成功", "data", Json.obj("handImg", s.img(u.headImg), "phone", u.login,
                    "name", u.name, "sex", u.sex, "city", u.region));
        });

        // UpdatePwdActivity: the old password must match.
        backend.on("/user.do", "updateLoginPassword", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            if (u.password == null || !u.password.equals(r.get("oldPassword"))) return Json.fail("原密码错误");
            u.password = r.get("password");
            return Json.ok("message", "修改成功");
        });

        // LoginPwdActivity: a new password for the phone, with the SMS code sent to it.
        backend.on("/user.do", "comeLoginPassword", (r, s) -> {
            Store.User u = s.userByLogin(r.get("login"));
            if (u == null) return Json.fail("该手机号未注册");
            if (!s.smsCodeAccepted(u.login, r.get("code"))) return Json.fail("验证码错误");
            u.password = r.get("password");
            return Json.ok("message", "修改成功");
        });

        // UpdatePhoneActivity: the new phone (login), with the SMS code sent to it.
        backend.on("/user.do", "updatePhone", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            String login = r.get("login");
            if (u == null) return Json.fail("请先登录");
            if (!s.smsCodeAccepted(login, r.get("code"))) return Json.fail("验证码错误");
            if (s.userByLogin(login) != null) return Json.fail("该手机号已被使用");
            u.login = login;
            return Json.ok("message", "修改成功");
        });

        // MyAdviceActivity: feedback.
        backend.on("/feedback.do", "save", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            u.feedback.add(r.get("content"));
            return Json.ok("message", "提交成功");
        });
    }

    /** The Login answer of a logged-in user (status 20000). */
    static Object loggedIn(Store s, Store.User u) {
        return Json.ok("status", "20000", "userId", Long.parseLong(u.userId), "imUser", u.imUser,
                "imPassword", u.imPassword, "name", u.name, "sex", u.sex, "file", s.img(u.headImg));
    }
}
