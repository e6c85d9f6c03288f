/* Part of the backend stand-in (stubs/server), which stands in for the app's backend server: the
 * public-welfare endpoints. lqbz newsGongyi gives the welfare categories (PublicWelfareActivity), daguai list
 * the missing-person notices page by page (start is a record of the page wanted: WelfareListActivity counts
 * records from 1, currentPageNo * pageSize + 1, CommonWealListActivity from 0) and daguai info one notice
 * (WelfareDetailActivity, CommonWealInfoActivity), from the seed data. */
package com.brinerio.privater.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WelfareEndpoints {

    private WelfareEndpoints() {
    }

    static void register(Backend backend) {
        backend.on("/lqbz.do", "newsGongyi", (r, s) -> {
            List<Object> list = new ArrayList<>();
            for (Store.WelfareClass c : s.seed.welfareClasses) {
                Map<String, Object> img = s.img(c.img);
                list.add(Json.obj("title", c.title, "src", img.get("src"), "w", img.get("width"), "h", img.get("height")));
            }
            return Json.ok("totalProperty", list.size(), "data", list);
        });

        // A notice without a phone number has an empty tel: CommonWealListActivity and CommonWealInfoActivity read every key.
        backend.on("/daguai.do", "list", (r, s) -> {
            List<Object> list = new ArrayList<>();
            for (Store.Welfare w : s.seed.welfare) {
                list.add(Json.obj("id", w.id, "name", w.name, "sex", w.sex, "age", w.age, "laizi", w.laizi,
                        "add", w.add, "hei", w.hei, "tizhong", w.tizhong, "diuTime", w.diuTime, "tezheng", w.tezheng,
                        "shang", w.shang, "xia", w.xia, "tel", w.tel == null ? "" : w.tel, "text", w.text,
                        "createTime", w.createTime, "createUser", w.createUser, "image", s.img(w.image)));
            }
            int pageSize = StartEndpoints.PAGE_SIZE;
            return Json.page(list, r.getInt("start", 0) / pageSize * pageSize, pageSize);
        });

        backend.on("/daguai.do", "info", (r, s) -> {
            long id = r.getLong("id", -1);
            for (Store.Welfare w : s.seed.welfare) {
                if (w.id != id) continue;
                List<Object> images = new ArrayList<>();
                for (String key : w.images) {
                    images.add(s.img(key).get("src"));
                }
                return Json.ok("data", Json.obj("id", w.id, "name", w.name, "sname", w.sname, "sex", w.sex,
                        "age", w.age, "hei", w.hei, "tizhong", w.tizhong, "diuTime", w.diuTime, "juliTime", w.juliTime,
                        "shang", w.shang, "xia", w.xia, "add", w.add, "laizi", w.laizi, "tezheng", w.tezheng,
                        "tel", w.tel == null ? "" : w.tel, "images", images));
            }
            return Json.fail("没有这条寻人启事");
        });
    }
}
