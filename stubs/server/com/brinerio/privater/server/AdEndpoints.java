/* Part of the backend stand-in (stubs/server), which stands in here for the ad server of the ad library
 * (com.belratix.adagent): a promotion request by code_id is answered from the seed's ad slots (the slot's
 * ad, or is_default "H" for a closed slot), and each click report is recorded. */
package com.brinerio.privater.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AdEndpoints {

    private AdEndpoints() {
    }

    static void register(Backend backend) {
        // AdLoader.requestAd: GET /promotion?from=m&u=<uuid>&code_id=<id>&...&api=json
        backend.on("/promotion", null, (r, s) -> {
            Map<String, Object> slot = s.seed.ads.get(r.get("code_id"));
            if (slot == null) return Json.obj("code_type", "", "is_default", "H");
            Map<String, Object> answer = new LinkedHashMap<>(slot);
            List<Object> urls = new ArrayList<>();
            for (Object key : (List<?>) slot.get("imageUrl")) {
                urls.add(Store.FILES_URL + key + ".png");
            }
            answer.put("imageUrl", urls);
            answer.put("platform_type", r.get("platform_type"));
            return answer;
        });

        // AdAgent.onAdClickEvent: GET /click?uuid=&ad_id=&order_id=&code_id=&...&timestamp=
        backend.on("/click", null, (r, s) -> {
            Map<String, String> click = new LinkedHashMap<>();
            r.fields.forEach((name, values) -> click.put(name, values.get(0)));
            s.adClicks.add(click);
            return Json.ok();
        });
    }
}
