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

        // LoginRegisterActivity, UpdateIconActivity: a multipart upload (part "upload"); the file is kept and
        // served under /files/ (fileId is its image key).
        backend.on("/fileInfo.do", "upLoadOnly", (r, s) -> {
            byte[] file = part(r, "upload");
            if (file == null) return Json.fail("没有文件");
            String fileId = "upload" + (s.uploads.size() + 1);
            s.uploads.put(fileId, file);
            return Json.ok("fileId", fileId, "src", s.img(fileId).get("src"));
        });

        // LoginRegisterActivity: the new user's profile, for the phone and uuid that loginKeep handed out.
        backend.on("/user.do", "registered", (r, s) -> {
            String login = r.get("login");
            if (login == null || !login.equals(s.pendingLogins.get(r.get("uuid")))) return Json.fail("请先用验证码登录");
            if (s.userByLogin(login) != null) return Json.fail("该手机号已注册");
            s.pendingLogins.remove(r.get("uuid"));
            Store.User u = s.createUser(login, r.get("name"), r.get("sex"));
            u.birthday = r.get("birthday");
            u.region = r.get("region");
            if (s.uploads.containsKey(r.get("headImgId"))) u.headImg = r.get("headImgId");
            return loggedIn(s, u);
        });
    }

    /** The content of the named part of a multipart/form-data body, or null. */
    static byte[] part(Req r, String name) {
        int at = r.contentType.indexOf("boundary=");
        if (at < 0) return null;
        String body = new String(r.body, java.nio.charset.StandardCharsets.ISO_8859_1);
        String boundary = "--" + r.contentType.substring(at + 9).replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end > 0 && part.substring(0, end).contains("name=\"" + name + "\"")) {
                return part.substring(end + 4, part.length() - 2).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    /** The Login answer of a logged-in user (status 20000). */
    static Object loggedIn(Store s, Store.User u) {
        return Json.ok("status", "20000", "userId", Long.parseLong(u.userId), "imUser", u.imUser,
                "imPassword", u.imPassword, "name", u.name, "sex", u.sex, "file", s.img(u.headImg));
    }
}
