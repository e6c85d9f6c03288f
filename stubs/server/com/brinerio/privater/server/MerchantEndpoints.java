/* Part of the backend stand-in (stubs/server), which stands in for the app's backend server: the merchant
 * ("dispUser") endpoints. The merchant list with its filters, sorts and region tree (DispUserResultActivity),
 * a merchant's page, photos and videos and recommendations (DispuserActivity, FileBrowseActivity), its
 * promotion (DispUserSaleActivity) and a package's page (DispuserProductItemActivity). Following a merchant
 * and quick buy of a package are MyTabEndpoints' follow and CartEndpoints' quickBuy. Answers are computed from
 * the Store in the shapes the app reads. Distances come from the map SDK stand-in's DistanceUtil. */
package com.brinerio.privater.server;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MerchantEndpoints {

    /** The merchant list's page: small, so that the seed's merchants span more than one page. */
    static final int LIST_PAGE_SIZE = 2;

    private MerchantEndpoints() {
    }

    static void register(Backend backend) {
        // DispUserResultActivity: the province / city / district tree of the region picker.
        backend.on("/dictionaries.do", "regionList", (r, s) -> {
            List<Object> provinces = regionTree(s, "city", "region", null);
            return Json.ok("totalProperty", provinces.size(), "data", provinces);
        });

        // DispUserResultActivity: merchants by keyword, category and region, sorted by the named order, else
        // nearest first when the phone's position is sent.
        backend.on("/dispUser.do", "list", (r, s) -> {
            List<Store.Merchant> found = new ArrayList<>();
            for (Store.Merchant m : s.seed.merchants) {
                String keyWord = r.get("keyWord");
                if (keyWord != null && !m.title.contains(keyWord) && !m.content.contains(keyWord)) continue;
                if (!inClass(s, m.classId, r.getLong("oneClassId", -1)) || !inClass(s, m.classId, r.getLong("twoClassId", -1))
                        || !inClass(s, m.classId, r.getLong("threeClassId", -1))) continue;
                List<Long> place = place(s, page(s, m.dispUserId).region);
                if (!inRegion(place, 0, r.getLong("province", 0)) || !inRegion(place, 1, r.getLong("city", 0))
                        || !inRegion(place, 2, r.getLong("region", 0))) continue;
                found.add(m);
            }
            Comparator<Store.Merchant> order = null;
            if (r.get("lastMonthDesc") != null) {
                order = Comparator.comparingInt((Store.Merchant m) -> page(s, m.dispUserId).lastMonth).reversed();
            } else if (r.get("salesDesc") != null) {
                order = Comparator.comparingInt((Store.Merchant m) -> m.sales).reversed();
            } else if (r.get("consumeDesc") != null) {
                order = Comparator.comparingDouble((Store.Merchant m) -> Double.parseDouble(m.consume)).reversed();
            } else if (r.get("consumeAsc") != null) {
                order = Comparator.comparingDouble(m -> Double.parseDouble(m.consume));
            } else if (r.get("latitude") != null && r.get("longitude") != null) {
                double latitude = Double.parseDouble(r.get("latitude"));
                double longitude = Double.parseDouble(r.get("longitude"));
                order = Comparator.comparingDouble(m -> DistanceUtil.getDistance(new LatLng(latitude, longitude),
                        new LatLng(Double.parseDouble(m.latitude), Double.parseDouble(m.longitude))));
            }
            if (order != null) found.sort(order);
            List<Object> rows = new ArrayList<>();
            for (Store.Merchant m : found) {
                List<String> support = new ArrayList<>(m.supports);
                rows.add(Json.obj("dispUserId", String.valueOf(m.dispUserId), "title", m.title, "content", m.content,
                        "consume", m.consume, "sales", m.sales, "latitude", m.latitude, "longitude", m.longitude,
                        "product", m.products.isEmpty() ? null : m.products.get(0).title, "support", support,
                        "listImg", s.img(m.listImg)));
            }
            return Json.page(rows, r.getInt("start", 0), LIST_PAGE_SIZE);
        });

        // DispuserActivity: the merchant's page; isFollow for the userId sent (none when logged out).
        backend.on("/dispUser.do", "myDispUserInfo", (r, s) -> {
            Store.Merchant m = s.merchant(r.getLong("id", -1));
            if (m == null) return Json.fail("商家不存在");
            Store.MerchantPage page = page(s, m.dispUserId);
            Store.User u = s.user(r.get("userId"));
            List<Object> photos = new ArrayList<>();
            for (String photo : m.photos) photos.add(s.img(photo));
            List<Object> supports = new ArrayList<>();
            for (int i = 0; i < m.supports.size(); i++) {
                supports.add(Json.obj("name", m.supports.get(i), "imgUrl", s.img("support" + i)));
            }
            List<Object> contacts = new ArrayList<>();
            for (String tel : m.tels) contacts.add(Json.obj("tel", tel));
            List<Object> products = new ArrayList<>();
            for (Store.MerchantProduct p : m.products) {
                products.add(Json.obj("productId", String.valueOf(p.productId), "title", p.title, "rmb", p.rmb,
                        "yellowPrice", String.valueOf(p.yellowPrice), "listImg", s.img(p.img)));
            }
            List<Object> activities = new ArrayList<>();
            for (Store.MerchantActivity a : page.activities) {
                activities.add(Json.obj("id", String.valueOf(a.id), "title", a.title, "brief", a.brief, "imgUrl", s.img(a.img)));
            }
            return Json.ok("data", Json.obj("title", m.title, "content", m.content, "consume", m.consume,
                    "businessTime", m.businessTime, "address", m.address, "latitude", m.latitude, "longitude", m.longitude,
                    "photosNumber", m.photos.size(), "videoNumber", page.videos.size(),
                    "isFollow", u != null && u.dispFollows.contains(m.dispUserId), "photos", photos,
                    "supports", supports, "contacts", contacts, "dispProducts", products, "dispActivities", activities));
        });

        // DispuserActivity (more photos / more videos): the merchant's photos with their sizes, and its videos.
        backend.on("/dispUser.do", "myDispUserShow", (r, s) -> {
            Store.Merchant m = s.merchant(r.getLong("id", -1));
            if (m == null) return Json.fail("商家不存在");
            List<Object> photos = new ArrayList<>();
            for (String photo : m.photos) photos.add(s.img(photo));
            List<Object> videos = new ArrayList<>();
            for (Store.MerchantVideo v : page(s, m.dispUserId).videos) {
                videos.add(Json.obj("thumbnailImg", s.img(v.thumbnail), "video", Json.obj("src", Store.FILES_URL + v.video)));
            }
            return Json.ok("data", Json.obj("photos", photos, "video", videos));
        });

        // DispuserActivity: recommended products, paged; those of the merchant's top category first.
        backend.on("/dispUser.do", "recommendList", (r, s) -> {
            Store.Merchant m = s.merchant(r.getLong("id", -1));
            if (m == null) return Json.fail("商家不存在");
            Store.Category top = s.topCategoryOf(m.classId);
            List<Object> near = new ArrayList<>();
            List<Object> other = new ArrayList<>();
            for (Store.Product p : s.seed.products) {
                (s.topCategoryOf(p.classId) == top ? near : other).add(StartEndpoints.feedItem(s, p));
            }
            near.addAll(other);
            return Json.page(near, r.getInt("start", 0), StartEndpoints.PAGE_SIZE);
        });

        // DispUserSaleActivity: one promotion of a merchant.
        backend.on("/dispActivity.do", "myInfo", (r, s) -> {
            long id = r.getLong("id", -1);
            for (Store.MerchantPage page : s.seed.merchantPages) {
                for (Store.MerchantActivity a : page.activities) {
                    if (a.id == id) {
                        List<Object> picture = new ArrayList<>();
                        picture.add(s.img(a.img));
                        return Json.ok("data", Json.obj("title", a.title, "content", a.content, "picture", picture));
                    }
                }
            }
            return Json.fail("活动不存在");
        });

        // DispuserProductItemActivity: a package with its merchant, banner, price lines, detail images and notice.
        backend.on("/dispProduct.do", "myProductById", (r, s) -> {
            long productId = r.getLong("productId", -1);
            for (Store.Merchant m : s.seed.merchants) {
                for (Store.MerchantProduct p : m.products) {
                    if (p.productId == productId) return Json.ok("data", packageInfo(s, m, p));
                }
            }
            return Json.fail("套餐不存在");
        });
    }

    private static Map<String, Object> packageInfo(Store s, Store.Merchant m, Store.MerchantProduct p) {
        Store.MerchantPackage pack = null;
        for (Store.MerchantPackage candidate : s.seed.packages) {
            if (candidate.productId == p.productId) pack = candidate;
        }
        if (pack == null) pack = new Store.MerchantPackage();
        List<Object> phones = new ArrayList<>();
        for (String tel : m.tels) phones.add(Json.obj("tel", tel));
        Map<String, Object> banner = Json.obj("type", "VIDEO".equals(pack.bannerType) ? "VIDEO" : "PHOTO");
        String bannerImg = pack.bannerImg != null ? pack.bannerImg : p.img;
        if ("VIDEO".equals(pack.bannerType)) {
            banner.put("video", Json.obj("thumbnailImg", s.img(bannerImg), "video", Json.obj("src", Store.FILES_URL + pack.bannerVideo)));
        } else {
            banner.put("photos", s.img(bannerImg));
        }
        List<Object> descs = new ArrayList<>();
        for (Store.MerchantPackageLine line : pack.descs) {
            descs.add(Json.obj("title", line.title, "number", line.number, "rmb", line.rmb));
        }
        List<Object> detailImg = new ArrayList<>();
        for (String img : pack.detailImg) detailImg.add(s.img(img));
        return Json.obj("productId", String.valueOf(p.productId), "title", p.title, "rmb", p.rmb,
                "yellowPrice", String.valueOf(p.yellowPrice), "notice", pack.notice == null ? p.content : pack.notice,
                "dispUser", Json.obj("title", m.title, "address", m.address, "latitude", m.latitude,
                        "longitude", m.longitude, "phones", phones),
                "banner", banner, "descs", descs, "detailImg", detailImg);
    }

    /** The province / city / district tree, each level's list under the given key (districts get leafKey: [] if any). */
    static List<Object> regionTree(Store s, String cityKey, String districtKey, String leafKey) {
        List<Object> provinces = new ArrayList<>();
        for (Store.Region province : s.seed.regions) {
            List<Object> cities = new ArrayList<>();
            for (Store.Region city : province.city) {
                List<Object> districts = new ArrayList<>();
                for (Store.Region district : city.region) {
                    Map<String, Object> row = Json.obj("id", district.id, "text", district.text);
                    if (leafKey != null) row.put(leafKey, List.of());
                    districts.add(row);
                }
                cities.add(Json.obj("id", city.id, "text", city.text, districtKey, districts));
            }
            provinces.add(Json.obj("id", province.id, "text", province.text, cityKey, cities));
        }
        return provinces;
    }

    /** The page data of a merchant (an empty one when the seed has none). */
    static Store.MerchantPage page(Store s, long dispUserId) {
        for (Store.MerchantPage page : s.seed.merchantPages) {
            if (page.dispUserId == dispUserId) return page;
        }
        return new Store.MerchantPage();
    }

    /** Whether the category classId is the category asked for or lies under it (-1: nothing asked). */
    private static boolean inClass(Store s, long classId, long asked) {
        if (asked == -1 || asked == classId) return true;
        for (Store.Category one : s.seed.categories) {
            for (Store.Category two : one.children) {
                for (Store.Category three : two.children) {
                    if (three.id == classId && (one.id == asked || two.id == asked)) return true;
                }
            }
        }
        return false;
    }

    /** Province, city and district ids of a district, or an empty list. */
    static List<Long> place(Store s, long district) {
        for (Store.Region province : s.seed.regions) {
            for (Store.Region city : province.city) {
                for (Store.Region region : city.region) {
                    if (region.id == district) return List.of(province.id, city.id, region.id);
                }
            }
        }
        return List.of();
    }

    private static boolean inRegion(List<Long> place, int level, long asked) {
        return asked == 0 || (place.size() > level && place.get(level) == asked);
    }
}
