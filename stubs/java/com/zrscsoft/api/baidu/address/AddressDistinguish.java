/* Stand-in for the address-parsing library com.zrscsoft.api.baidu.address: a small rule-based parser written from this app's caller. */
package com.zrscsoft.api.baidu.address;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a pasted delivery address, such as "张三 13800138000 广东省深圳市南山区科技园1号", into the
 * receiver's name, mobile number, province, city, area and the rest of the address.
 */
public class AddressDistinguish {

    /** Provinces, autonomous regions, municipalities and special regions: full name, short name. */
    private static final String[][] PROVINCES = {
            {"北京市", "北京"}, {"天津市", "天津"}, {"上海市", "上海"}, {"重庆市", "重庆"},
            {"河北省", "河北"}, {"山西省", "山西"}, {"辽宁省", "辽宁"}, {"吉林省", "吉林"},
            {"黑龙江省", "黑龙江"}, {"江苏省", "江苏"}, {"浙江省", "浙江"}, {"安徽省", "安徽"},
            {"福建省", "福建"}, {"江西省", "江西"}, {"山东省", "山东"}, {"河南省", "河南"},
            {"湖北省", "湖北"}, {"湖南省", "湖南"}, {"广东省", "广东"}, {"海南省", "海南"},
            {"四川省", "四川"}, {"贵州省", "贵州"}, {"云南省", "云南"}, {"陕西省", "陕西"},
            {"甘肃省", "甘肃"}, {"青海省", "青海"}, {"台湾省", "台湾"},
            {"内蒙古自治区", "内蒙古"}, {"广西壮族自治区", "广西"}, {"西藏自治区", "西藏"},
            {"宁夏回族自治区", "宁夏"}, {"新疆维吾尔自治区", "新疆"},
            {"香港特别行政区", "香港"}, {"澳门特别行政区", "澳门"}};

    /** The municipalities: their city is the municipality itself. */
    private static final int MUNICIPALITIES = 4;

    /** Field labels people paste along with the values; longer labels first. */
    private static final String[] LABELS = {"收货人", "收件人", "联系人", "姓名", "手机号码", "手机号", "联系电话",
            "电话号码", "电话", "手机", "所在地区", "详细地址", "收货地址", "收件地址", "地址"};

    private static final Pattern PUNCTUATION = Pattern.compile("[，,；;：:、|\\r\\n\\t\\u3000]+");
    private static final Pattern MOBILE = Pattern.compile("(?<!\\d)(?:\\+?86[- ]?)?(1[3-9]\\d(?:[- ]?\\d){8})(?!\\d)");
    private static final Pattern CITY = Pattern.compile("[^区县路街道镇乡村号\\s\\d]{1,8}?(?:自治州|地区|盟|市)");
    private static final Pattern AREA = Pattern.compile("[^路街道镇乡村号\\s\\d]{1,8}?(?:自治县|自治旗|区|县|旗|市)");
    private static final Pattern DIGIT = Pattern.compile("\\d");

    /**
     * @param text      the pasted text
     * @param separator what separates the fields in it (besides spaces, commas and line breaks)
     * @return the keys name, mobile, province, city, area and detailAddress; a part that is not
     * found is ""
     */
    public static Map<String, String> distinguishInfo(String text, String separator) {
        String s = text == null ? "" : text;
        if (separator != null && !separator.isEmpty()) {
            s = s.replace(separator, " ");
        }
        for (String label : LABELS) {
            s = s.replace(label, " ");
        }
        s = PUNCTUATION.matcher(s).replaceAll(" ");

        String mobile = "";
        Matcher mobileMatcher = MOBILE.matcher(s);
        if (mobileMatcher.find()) {
            mobile = mobileMatcher.group(1).replaceAll("[- ]", "");
            s = s.substring(0, mobileMatcher.start()) + " " + s.substring(mobileMatcher.end());
        }
        s = s.replaceAll("\\s+", " ").trim();

        // The address starts at the first province name: a full name anywhere, a short one at the
        // start of a word or before a city. Without one it is the longest word.
        int start = -1;
        int pos = -1;
        int province = -1;
        for (int p = 0; p < PROVINCES.length; p++) {
            int i = s.indexOf(PROVINCES[p][0]);
            if (i >= 0 && (start < 0 || i < start)) {
                start = i;
                pos = i + PROVINCES[p][0].length();
                province = p;
            }
            for (int j = s.indexOf(PROVINCES[p][1]); j >= 0; j = s.indexOf(PROVINCES[p][1], j + 1)) {
                int after = j + PROVINCES[p][1].length();
                if (j == 0 || s.charAt(j - 1) == ' ' || CITY.matcher(s).region(after, s.length()).lookingAt()) {
                    if (start < 0 || j < start) {
                        start = j;
                        pos = after;
                        province = p;
                    }
                    break;
                }
            }
        }
        if (start < 0) {
            start = longestWordStart(s);
            pos = start;
        }

        String city = "";
        if (province >= 0 && province < MUNICIPALITIES) {
            city = PROVINCES[province][0];
            pos = skipSpaces(s, pos);
            if (s.startsWith(PROVINCES[province][0], pos)) {
                pos += PROVINCES[province][0].length();
            } else if (s.startsWith(PROVINCES[province][1], pos)) {
                pos += PROVINCES[province][1].length();
            }
        } else {
            pos = skipSpaces(s, pos);
            Matcher cityMatcher = CITY.matcher(s).region(pos, s.length());
            if (cityMatcher.lookingAt()) {
                city = cityMatcher.group();
                pos = cityMatcher.end();
            }
        }

        String area = "";
        pos = skipSpaces(s, pos);
        Matcher areaMatcher = AREA.matcher(s).region(pos, s.length());
        if (areaMatcher.lookingAt()) {
            area = areaMatcher.group();
            pos = areaMatcher.end();
        }

        // The rest of the address runs to the end of its word, with the words after it that hold
        // numbers (building, room).
        pos = skipSpaces(s, pos);
        int end = wordEnd(s, pos);
        StringBuilder detail = new StringBuilder(s.substring(pos, end));
        while (end < s.length()) {
            int next = wordEnd(s, end + 1);
            String word = s.substring(end + 1, next);
            if (!DIGIT.matcher(word).find()) {
                break;
            }
            detail.append(word);
            end = next;
        }

        // The name is the first remaining word without digits.
        String name = "";
        String rest = (s.substring(0, start) + " " + s.substring(end)).trim();
        if (!rest.isEmpty()) {
            for (String word : rest.split(" +")) {
                if (!DIGIT.matcher(word).find()) {
                    name = word;
                    break;
                }
            }
        }

        Map<String, String> result = new HashMap<>();
        result.put("name", name);
        result.put("mobile", mobile);
        result.put("province", province >= 0 ? PROVINCES[province][0] : "");
        result.put("city", city);
        result.put("area", area);
        result.put("detailAddress", detail.toString());
        return result;
    }

    private static int skipSpaces(String s, int pos) {
        while (pos < s.length() && s.charAt(pos) == ' ') {
            pos++;
        }
        return pos;
    }

    private static int wordEnd(String s, int pos) {
        int end = s.indexOf(' ', pos);
        return end < 0 ? s.length() : end;
    }

    private static int longestWordStart(String s) {
        int best = 0;
        int bestLength = -1;
        int i = 0;
        while (i < s.length()) {
            int end = wordEnd(s, i);
            if (end - i > bestLength) {
                best = i;
                bestLength = end - i;
            }
            i = end + 1;
        }
        return best;
    }
}
