/* Part of the backend stand-in (stubs/server), which stands in for the app's backend server: the private
 * side's own endpoints. The diamond balance (FindFragment, MeFragment, ChangeYellowActivity,
 * BlueCrashActivity), the WeChat binding for withdrawals (WXEntryActivity), changing a room's password (EditPasswordActivity) and making a second-level room
 * password for some of a room's members (CreateChildActivity). Answers are computed from the Store. */
package com.brinerio.privater.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PrivateEndpoints {

    private PrivateEndpoints() {
    }

    static void register(Backend backend) {
        // Blue and yellow diamonds of userId, and whether a WeChat account is bound for the withdrawals.
        backend.on("/user.do", "blueDiamond", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            return Json.ok("data", Json.obj("blueDiamond", u.blueDiamond, "yellowDiamond", u.yellowDiamond,
                    "isBinding", u.wxCode != null));
        });

        // WXEntryActivity: the WeChat authorisation code that binds userId's WeChat account (only recorded here).
        backend.on("/user.do", "binding", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            u.wxCode = r.get("code");
            return Json.ok();
        });

        // EditPasswordActivity: userId's room oldPrivatePassword gets privatePassword.
        backend.on("/user.do", "updatePrivatePassword", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            Store.PrivateRoom room = room(u, r.get("oldPrivatePassword"));
            if (room == null) return Json.fail("原始密码错误");
            String refused = refuse(s, r.get("privatePassword"));
            if (refused != null) return Json.fail(refused);
            room.password = r.get("privatePassword");
            return Json.ok();
        });

        // CreateChildActivity: a second room of userId under parentPassword, with the chosen members (rimUsers[]).
        backend.on("/userRelationship.do", "createChild", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            Store.PrivateRoom parent = room(u, r.get("parentPassword"));
            if (parent == null) return Json.fail("房间不存在");
            String refused = refuse(s, r.get("privatePassword"));
            if (refused != null) return Json.fail(refused);
            Store.PrivateRoom child = new Store.PrivateRoom();
            child.password = r.get("privatePassword");
            child.endDate = parent.endDate;
            child.isRun = parent.isRun;
            child.code = parent.code;
            List<String> chosen = r.all("rimUsers[]");
            for (Map<String, Object> member : parent.userList) {
                if (chosen.contains(member.get("imUser"))) child.userList.add(member);
            }
            u.rooms.add(child);
            return Json.ok();
        });
    }

    private static Store.PrivateRoom room(Store.User u, String password) {
        for (Store.PrivateRoom room : u.rooms) {
            if (room.password.equals(password)) return room;
        }
        return null;
    }

    /** Why a new room password cannot be used, or null: it is empty or some room has it already. */
    private static String refuse(Store s, String password) {
        if (password == null || password.isEmpty()) return "请填写密码";
        for (Store.User other : new ArrayList<>(s.users.values())) {
            if (room(other, password) != null) return "该密码已被使用";
        }
        return null;
    }
}
