/* Part of the backend stand-in (stubs/server), which stands in for the app's backend server: the user's
 * delivery addresses (MyAddressActivity lists them, AddMyAddressActivity loads, saves and deletes one). At
 * most one address is the default; the order confirmation shows it. */
package com.brinerio.privater.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AddressEndpoints {

    private AddressEndpoints() {
    }

    static void register(Backend backend) {
        backend.on("/shopUserAddress.do", "list", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            List<Object> list = new ArrayList<>();
            for (Store.Address a : u.addresses) {
                list.add(json(a));
            }
            return Json.ok("totalProperty", list.size(), "data", list);
        });

        backend.on("/shopUserAddress.do", "edit", (r, s) -> {
            Store.Address a = find(s, r.get("addressId"));
            return a == null ? Json.fail("地址不存在") : Json.ok("data", json(a));
        });

        // A new address without addressId, else a change of that address.
        backend.on("/shopUserAddress.do", "save", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            Store.Address a;
            if (r.get("addressId") == null) {
                a = new Store.Address();
                a.addressId = String.valueOf(s.nextAddressId++);
                u.addresses.add(a);
            } else {
                a = find(s, r.get("addressId"));
                if (a == null || !u.addresses.contains(a)) return Json.fail("地址不存在");
            }
            a.name = r.get("name");
            a.phone = r.get("phone");
            a.address = r.get("address");
            a.city = r.get("city");
            a.addressType = r.get("addressType");
            a.isDefault = "true".equals(r.get("isDefault"));
            if (a.isDefault) {
                for (Store.Address other : u.addresses) {
                    other.isDefault = other == a;
                }
            }
            return Json.ok("data", json(a));
        });

        backend.on("/shopUserAddress.do", "del", (r, s) -> {
            Store.Address a = find(s, r.get("addressId"));
            if (a == null) return Json.fail("地址不存在");
            for (Store.User u : s.users.values()) {
                u.addresses.remove(a);
            }
            return Json.ok();
        });
    }

    static Map<String, Object> json(Store.Address a) {
        return Json.obj("addressId", a.addressId, "name", a.name, "phone", a.phone, "address", a.address,
                "city", a.city, "isDefault", a.isDefault, "addressType", a.addressType);
    }

    private static Store.Address find(Store s, String addressId) {
        for (Store.User u : s.users.values()) {
            for (Store.Address a : u.addresses) {
                if (a.addressId.equals(addressId)) return a;
            }
        }
        return null;
    }
}
