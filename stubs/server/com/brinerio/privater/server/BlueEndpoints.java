/* Part of the backend stand-in (stubs/server), which stands in for the app's backend server: the private
 * side's blue diamonds. The blue diamond log grouped by month (RecordBlueActivity), the contributions
 * that brought them (BlueContributionActivity), withdrawal to WeChat (BlueCrashActivity) and exchange for
 * yellow diamonds (ChangeYellowActivity). The balance itself is PrivateEndpoints' user.do?method=blueDiamond.
 * Answers are computed from the Store. Payment is not rebuilt: a withdrawal is only recorded. */
package com.brinerio.privater.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BlueEndpoints {

    /** The page of both lists; the app asks the next one from record currentPageNo * pageSize + 1. */
    static final int PAGE_SIZE = 10;
    /** Blue diamonds per yuan of a withdrawal, and the yellow diamonds that five blue ones buy. */
    static final int BLUE_PER_YUAN = 10;
    static final int YELLOW_PER_FIVE_BLUE = 7;

    private BlueEndpoints() {
    }

    static void register(Backend backend) {
        // RecordBlueActivity: the log by month, newest first, with the month's totals in and out.
        backend.on("/shopBlueDiamondLog.do", "list", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            Map<String, Map<String, Object>> months = new LinkedHashMap<>();
            for (Map<String, Object> entry : u.blueLog) {
                String month = ((String) entry.get("time")).substring(0, 7);
                Map<String, Object> row = months.computeIfAbsent(month,
                        k -> Json.obj("title", k, "in", 0, "out", 0, "content", new ArrayList<>()));
                int number = (Integer) entry.get("number");
                row.put(number >= 0 ? "in" : "out", (Integer) row.get(number >= 0 ? "in" : "out") + Math.abs(number));
                ((List<Object>) row.get("content")).add(entry);
            }
            return Json.page(new ArrayList<>(months.values()), Math.max(0, r.getInt("start", 0) - 1), PAGE_SIZE);
        });

        // BlueContributionActivity: who brought the user blue diamonds, newest first.
        backend.on("/blueDiamondByUser.do", "list", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            return Json.page(u.blueContributions, Math.max(0, r.getInt("start", 0) - 1), PAGE_SIZE);
        });

        backend.on("/blueDiamondByUser.do", "carryWeiXin", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            int number = r.getInt("number", 0);
            if (number < BLUE_PER_YUAN) return Json.fail("提现蓝钻数量不能少于" + BLUE_PER_YUAN);
            if (number > u.blueDiamond) return Json.fail("蓝钻不足");
            blue(u, -number, "提现");
            u.withdrawals.add(number);
            return Json.ok("message", "提现申请已提交");
        });

        backend.on("/blueDiamondByUser.do", "exchange", (r, s) -> {
            Store.User u = s.user(r.get("userId"));
            if (u == null) return Json.fail("请先登录");
            int number = r.getInt("number", 0);
            if (number <= 0 || number % 5 != 0) return Json.fail("请输入5的倍数");
            if (number > u.blueDiamond) return Json.fail("蓝钻不足");
            blue(u, -number, "兑换黄钻");
            u.yellowDiamond += number / 5 * YELLOW_PER_FIVE_BLUE;
            return Json.ok("message", "兑换成功");
        });
    }

    /** Changes the user's blue diamonds by number and logs it. */
    static void blue(Store.User u, int number, String title) {
        u.blueDiamond += number;
        u.blueLog.add(0, Json.obj("time", Store.now(), "number", number, "title", title));
    }
}
