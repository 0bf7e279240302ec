// Part of the stand-in for the Tencent LBS search SDK: the local "server" behind HttpProvider. It answers the
// WebService paths from the place file pois.json (class-path resource com/tencent/lbssearch/pois.json, read
// from stubs/android/com/tencent/lbssearch/pois.json under the working directory when the class path lacks it).
//   place/v1/search, explore : places matching keyword (or the category filter), inside the nearby circle,
//                              nearest first; auto_extend widens to all when the circle is empty
//   place/v1/suggestion      : places matching keyword; places in region first (only those with region_fix=1)
//   geocoder/v1 ?address=    : the place whose name or street address the text names, else the finest
//                              district/city named in the text (or the region); status 347 when nothing matches
//   geocoder/v1 ?location=   : the nearest place's full address and administrative area
//   direction/v1/driving     : a straight line; distance by haversine, duration at an average speed
//                              (60 km/h, 45 km/h with AVOID_HIGHWAY), toll 0
package com.tencent.lbssearch;

import android.text.TextUtils;

import com.tencent.lbssearch.httpresponse.AdInfo;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.RequestParams;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class PoiStore {

    static final String RESOURCE = "/com/tencent/lbssearch/pois.json";
    static final String SOURCE_FILE = "stubs/android/com/tencent/lbssearch/pois.json";

    private static final int STATUS_NO_RESULT = 347;
    private static final double SPEED_KMH = 60;
    private static final double SPEED_NO_HIGHWAY_KMH = 45;

    private static volatile PoiStore sInstance;

    private final List<Poi> pois = new ArrayList<>();
    private final List<City> cities = new ArrayList<>();

    static PoiStore get() throws Exception {
        if (sInstance == null) {
            synchronized (PoiStore.class) {
                if (sInstance == null) {
                    sInstance = new PoiStore(readFile());
                }
            }
        }
        return sInstance;
    }

    private static String readFile() throws Exception {
        InputStream in = PoiStore.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            File file = new File(System.getProperty("user.dir"), SOURCE_FILE);
            if (!file.isFile()) {
                throw new IllegalStateException("place file not found: " + RESOURCE);
            }
            in = new FileInputStream(file);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    private PoiStore(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        JSONArray poiArray = root.optJSONArray("pois");
        for (int i = 0; poiArray != null && i < poiArray.length(); i++) {
            JSONObject o = poiArray.getJSONObject(i);
            Poi p = new Poi();
            p.id = o.optString("id");
            p.name = o.optString("name");
            p.category = o.optString("category");
            p.address = o.optString("address");
            p.province = o.optString("province");
            p.city = o.optString("city");
            p.district = o.optString("district");
            p.adcode = o.optString("adcode");
            p.lat = o.optDouble("lat");
            p.lng = o.optDouble("lng");
            p.tel = o.optString("tel");
            pois.add(p);
        }
        JSONArray cityArray = root.optJSONArray("cities");
        for (int i = 0; cityArray != null && i < cityArray.length(); i++) {
            JSONObject o = cityArray.getJSONObject(i);
            City c = new City();
            c.name = o.optString("name");
            c.province = o.optString("province");
            c.adcode = o.optString("adcode");
            c.lat = o.optDouble("lat");
            c.lng = o.optDouble("lng");
            cities.add(c);
        }
    }

    /**
     * 按接口路径应答，未知路径返回 null
     */
    BaseObject handle(String path, RequestParams params) {
        String p = path == null ? "" : path;
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        if (p.endsWith("/place/v1/search")) {
            return search(params, true);
        } else if (p.endsWith("/place/v1/explore")) {
            return search(params, false);
        } else if (p.endsWith("/place/v1/suggestion")) {
            return suggestion(params);
        } else if (p.endsWith("/geocoder/v1")) {
            if (!TextUtils.isEmpty(params.get("address"))) {
                return address2geo(params);
            }
            return geo2address(params);
        } else if (p.endsWith("/direction/v1/driving")) {
            return driving(params);
        }
        return null;
    }

    // ---------------------------------------------------------------- place search

    private SearchResultObject search(RequestParams params, boolean useKeyword) {
        String keyword = useKeyword ? norm(params.get("keyword")) : "";
        List<String> categories = parseFilter(params.get("filter"));
        LatLng center = null;
        double radius = Double.MAX_VALUE;
        boolean autoExtend = false;
        String boundary = params.get("boundary");
        // Only a nearby(lat,lng,radius[,auto_extend]) boundary is read here; a region(...) or
        // rectangle(...) boundary, which the Tencent place search accepts, is ignored, so the
        // search then has no distance limit and orders by score alone.
        if (boundary != null && boundary.startsWith("nearby(") && boundary.endsWith(")")) {
            String[] parts = boundary.substring(7, boundary.length() - 1).split(",");
            if (parts.length >= 3) {
                center = new LatLng(parseDouble(parts[0], 0), parseDouble(parts[1], 0));
                radius = parseDouble(parts[2], 1000);
                autoExtend = parts.length >= 4 && "1".equals(parts[3].trim());
            }
        }

        List<Scored> matched = new ArrayList<>();
        // Matching runs over the places in pois.json alone, so a keyword that fits none of them
        // gives an empty list with status 0, where the Tencent service would search its own
        // nationwide place data.
        for (Poi p : pois) {
            int score;
            if (!categories.isEmpty()) {
                // 有分类过滤时以分类为准，关键字只作提示
                score = matchesCategory(p, categories) ? 1 : 0;
            } else {
                score = TextUtils.isEmpty(keyword) ? 1 : keywordScore(keyword, p);
            }
            if (score > 0) {
                double d = center == null ? 0 : distance(center.latitude, center.longitude, p.lat, p.lng);
                matched.add(new Scored(p, score, d));
            }
        }
        dropFuzzy(matched, 1);
        List<Scored> inside = new ArrayList<>();
        for (Scored s : matched) {
            if (s.distance <= radius) {
                inside.add(s);
            }
        }
        if (inside.isEmpty() && autoExtend) {
            inside = matched;
        }
        final boolean byDistance = center != null;
        Collections.sort(inside, new Comparator<Scored>() {
            @Override
            public int compare(Scored a, Scored b) {
                if (byDistance) {
                    return Double.compare(a.distance, b.distance);
                }
                return b.score - a.score;
            }
        });

        SearchResultObject result = new SearchResultObject();
        result.status = 0;
        result.message = "query ok";
        result.count = inside.size();
        for (Scored s : page(inside, params)) {
            SearchResultObject.SearchResultData d = new SearchResultObject.SearchResultData();
            d.id = s.poi.id;
            d.title = s.poi.name;
            d.address = s.poi.fullAddress();
            d.tel = s.poi.tel;
            d.category = s.poi.category;
            d.type = 0;
            d.latLng = new LatLng(s.poi.lat, s.poi.lng);
            d.ad_info = s.poi.adInfo();
            d.distance = (float) s.distance;
            result.data.add(d);
        }
        return result;
    }

    // ---------------------------------------------------------------- suggestion

    private SuggestionResultObject suggestion(RequestParams params) {
        String keyword = norm(params.get("keyword"));
        final String region = params.get("region");
        boolean regionFix = "1".equals(params.get("region_fix"));
        List<Scored> matched = new ArrayList<>();
        for (Poi p : pois) {
            int score = keywordScore(keyword, p);
            if (score <= 0) {
                continue;
            }
            boolean inRegion = inRegion(p, region);
            if (regionFix && !inRegion) {
                continue;
            }
            matched.add(new Scored(p, score + (inRegion ? 100 : 0), 0));
        }
        dropFuzzy(matched, 1);
        Collections.sort(matched, new Comparator<Scored>() {
            @Override
            public int compare(Scored a, Scored b) {
                return b.score - a.score;
            }
        });
        SuggestionResultObject result = new SuggestionResultObject();
        result.status = 0;
        result.message = "query ok";
        result.count = matched.size();
        for (Scored s : page(matched, params)) {
            SuggestionResultObject.SuggestionData d = new SuggestionResultObject.SuggestionData();
            d.id = s.poi.id;
            d.title = s.poi.name;
            d.address = s.poi.fullAddress();
            d.province = s.poi.province;
            d.city = s.poi.city;
            d.district = s.poi.district;
            d.adcode = s.poi.adcode;
            d.category = s.poi.category;
            d.type = 0;
            d.latLng = new LatLng(s.poi.lat, s.poi.lng);
            result.data.add(d);
        }
        return result;
    }

    // ---------------------------------------------------------------- geocoding

    private Address2GeoResultObject address2geo(RequestParams params) {
        String address = norm(params.get("address"));
        String region = params.get("region");

        // 去掉开头的省、市、区名，记下最细的一级
        String rest = address;
        String province = null;
        String city = null;
        String district = null;
        boolean changed = true;
        // Only province, city and district names that occur on some place in pois.json are
        // recognised, so an address in any other area falls through to region or to status 347,
        // where the Tencent geocoder resolves addresses anywhere.
        while (changed && !rest.isEmpty()) {
            changed = false;
            for (Poi p : pois) {
                String cut;
                if (province == null && (cut = cutPrefix(rest, p.province)) != null) {
                    province = p.province;
                } else if (city == null && (cut = cutPrefix(rest, p.city)) != null) {
                    city = p.city;
                    province = p.province;
                } else if (district == null && (cut = cutPrefix(rest, p.district)) != null
                        && (city == null || city.equals(p.city))) {
                    district = p.district;
                    city = p.city;
                    province = p.province;
                } else {
                    continue;
                }
                rest = cut;
                changed = true;
                break;
            }
        }

        Poi best = null;
        int bestScore = 0;
        if (!rest.isEmpty()) {
            for (Poi p : pois) {
                if (!TextUtils.isEmpty(region) && !inRegion(p, region)) {
                    continue;
                }
                if ((city != null && !city.equals(p.city)) || (district != null && !district.equals(p.district))) {
                    continue;
                }
                int score = addressScore(rest, p);
                if (score > bestScore) {
                    bestScore = score;
                    best = p;
                }
            }
        }

        Address2GeoResultObject result = new Address2GeoResultObject();
        if (best != null) {
            result.result = new Address2GeoResultObject.Address2GeoResult();
            result.result.title = best.name;
            result.result.latLng = new LatLng(best.lat, best.lng);
            result.result.ad_info = best.adInfo();
        } else if (city != null || province != null) {
            // 没有匹配的地点：落到地址里最细的行政区
            result.result = adminResult(province, city, district);
        } else if (!TextUtils.isEmpty(region)) {
            // 地址里没有行政区名：落到 region 指定的城市
            result.result = regionResult(region);
        }
        if (result.result == null) {
            result.status = STATUS_NO_RESULT;
            result.message = "查询无结果";
        } else {
            result.status = 0;
            result.message = "query ok";
        }
        return result;
    }

    /**
     * 只说到区或市的地址：区取该区地点的平均位置，市取城市中心
     */
    private Address2GeoResultObject.Address2GeoResult adminResult(String province, String city, String district) {
        double lat = 0;
        double lng = 0;
        int n = 0;
        Poi sample = null;
        for (Poi p : pois) {
            if ((city == null || city.equals(p.city)) && (province == null || province.equals(p.province))
                    && (district == null || district.equals(p.district))) {
                lat += p.lat;
                lng += p.lng;
                n++;
                sample = p;
            }
        }
        if (sample == null) {
            return null;
        }
        Address2GeoResultObject.Address2GeoResult r = new Address2GeoResultObject.Address2GeoResult();
        AdInfo ad = new AdInfo();
        ad.province = sample.province;
        ad.city = sample.city;
        if (district != null) {
            ad.district = district;
            ad.adcode = sample.adcode;
            r.title = sample.city + district;
            r.latLng = new LatLng(lat / n, lng / n);
        } else {
            City c = findCity(sample.city);
            ad.district = "";
            ad.adcode = c != null ? c.adcode : "";
            r.title = sample.city;
            r.latLng = c != null ? new LatLng(c.lat, c.lng) : new LatLng(lat / n, lng / n);
        }
        r.ad_info = ad;
        return r;
    }

    private Address2GeoResultObject.Address2GeoResult regionResult(String region) {
        for (Poi p : pois) {
            if (inRegion(p, region)) {
                if (shortName(region).equals(shortName(p.district))) {
                    return adminResult(p.province, p.city, p.district);
                }
                return adminResult(p.province, p.city, null);
            }
        }
        return null;
    }

    private Geo2AddressResultObject geo2address(RequestParams params) {
        Geo2AddressResultObject result = new Geo2AddressResultObject();
        String location = params.get("location");
        String[] parts = location == null ? new String[0] : location.split(",");
        if (parts.length < 2 || pois.isEmpty()) {
            result.status = STATUS_NO_RESULT;
            result.message = "查询无结果";
            return result;
        }
        double lat = parseDouble(parts[0], 0);
        double lng = parseDouble(parts[1], 0);
        Poi nearest = null;
        double best = Double.MAX_VALUE;
        // The nearest place is taken however far the point lies from it, so a point away from
        // every listed place still gets that place's address, where the Tencent reverse geocoder
        // describes the point itself.
        for (Poi p : pois) {
            double d = distance(lat, lng, p.lat, p.lng);
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        result.status = 0;
        result.message = "query ok";
        result.result = new Geo2AddressResultObject.ReverseAddressResult();
        result.result.latLng = new LatLng(lat, lng);
        result.result.address = nearest.fullAddress();
        result.result.ad_info = nearest.adInfo();
        return result;
    }

    // ---------------------------------------------------------------- driving

    private DrivingResultObject driving(RequestParams params) {
        LatLng from = parseLatLng(params.get("from"));
        LatLng to = parseLatLng(params.get("to"));
        DrivingResultObject result = new DrivingResultObject();
        if (from == null || to == null) {
            result.status = STATUS_NO_RESULT;
            result.message = "查询无结果";
            return result;
        }
        String policy = params.get("policy");
        double speed = policy != null && policy.contains("AVOID_HIGHWAY") ? SPEED_NO_HIGHWAY_KMH : SPEED_KMH;
        double meters = distance(from.latitude, from.longitude, to.latitude, to.longitude);
        DrivingResultObject.Route route = new DrivingResultObject.Route();
        route.distance = (float) meters;
        route.duration = (float) (meters / 1000.0 / speed * 60.0);
        route.toll = "0";
        route.polyline.add(from);
        route.polyline.add(to);
        result.status = 0;
        result.message = "query ok";
        result.result = new DrivingResultObject.DrivingResult();
        result.result.routes.add(route);
        return result;
    }

    // ---------------------------------------------------------------- matching helpers

    /**
     * 关键字与地点的匹配分：名称包含 3，地址或分类包含 2，按字序出现在名称或分类中 1，否则 0
     */
    private static int keywordScore(String keyword, Poi p) {
        if (keyword.isEmpty()) {
            return 0;
        }
        String name = norm(p.name);
        if (name.contains(keyword)) {
            return 3;
        }
        if (norm(p.fullAddress()).contains(keyword) || norm(p.category).contains(keyword)) {
            return 2;
        }
        if (isSubsequence(keyword, name) || isSubsequence(keyword, norm(p.category))) {
            return 1;
        }
        return 0;
    }

    /**
     * 去掉行政区名后的地址与地点的匹配分：提到地点名称最高，其次是街道门牌
     */
    private static int addressScore(String rest, Poi p) {
        String name = norm(p.name);
        String street = norm(p.address);
        if (rest.equals(name)) {
            return 1000;
        }
        if (!name.isEmpty() && rest.contains(name)) {
            return 500 + name.length();
        }
        if (rest.length() >= 2 && name.contains(rest)) {
            return 400 + rest.length();
        }
        if (!street.isEmpty() && rest.contains(street)) {
            return 300 + street.length();
        }
        if (rest.length() >= 2 && street.contains(rest)) {
            return 200 + rest.length();
        }
        return 0;
    }

    /**
     * 有名称、地址或分类直接包含关键字的结果时，去掉只按字序匹配（分 1）的结果
     */
    private static void dropFuzzy(List<Scored> matched, int fuzzyScore) {
        boolean exact = false;
        for (Scored s : matched) {
            if (s.score % 100 > fuzzyScore) {
                exact = true;
                break;
            }
        }
        if (!exact) {
            return;
        }
        Iterator<Scored> it = matched.iterator();
        while (it.hasNext()) {
            if (it.next().score % 100 == fuzzyScore) {
                it.remove();
            }
        }
    }

    private static boolean matchesCategory(Poi p, List<String> categories) {
        String category = norm(p.category);
        for (String c : categories) {
            if (!c.isEmpty() && category.contains(c)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> parseFilter(String filter) {
        List<String> list = new ArrayList<>();
        if (filter == null) {
            return list;
        }
        String value = filter.startsWith("category=") ? filter.substring("category=".length()) : filter;
        for (String s : value.split(",")) {
            String c = norm(s);
            if (!c.isEmpty()) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * region 为省、市或区名（带不带"省/市/区/县"都可），"全国"或空表示全部
     */
    private static boolean inRegion(Poi p, String region) {
        String r = shortName(region);
        if (r.isEmpty() || "全国".equals(r)) {
            return true;
        }
        return r.equals(shortName(p.city)) || r.equals(shortName(p.province))
                || r.equals(shortName(p.district)) || r.equals(p.adcode);
    }

    /**
     * text 以 admin（全称或去掉后缀的简称）开头时返回去掉它后的部分，否则 null
     */
    private static String cutPrefix(String text, String admin) {
        if (TextUtils.isEmpty(admin)) {
            return null;
        }
        String full = norm(admin);
        if (text.startsWith(full)) {
            return text.substring(full.length());
        }
        String abbr = shortName(admin);
        if (abbr.length() >= 2 && text.startsWith(abbr)) {
            return text.substring(abbr.length());
        }
        return null;
    }

    private City findCity(String name) {
        for (City c : cities) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    private static String shortName(String s) {
        String n = norm(s);
        if (n.length() > 2 && (n.endsWith("新区"))) {
            return n.substring(0, n.length() - 2);
        }
        if (n.length() > 2 && (n.endsWith("省") || n.endsWith("市") || n.endsWith("区") || n.endsWith("县"))) {
            return n.substring(0, n.length() - 1);
        }
        return n;
    }

    private static boolean isSubsequence(String needle, String hay) {
        int i = 0;
        for (int j = 0; j < hay.length() && i < needle.length(); j++) {
            if (hay.charAt(j) == needle.charAt(i)) {
                i++;
            }
        }
        return i == needle.length();
    }

    private static String norm(String s) {
        if (s == null) {
            return "";
        }
        return s.replaceAll("\\s+", "").toLowerCase(Locale.ROOT);
    }

    private static <T> List<T> page(List<T> list, RequestParams params) {
        int size = (int) parseDouble(params.get("page_size"), 10);
        int index = (int) parseDouble(params.get("page_index"), 1);
        size = Math.max(1, Math.min(20, size));
        index = Math.max(1, index);
        int from = (index - 1) * size;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static LatLng parseLatLng(String s) {
        if (s == null) {
            return null;
        }
        String[] parts = s.split(",");
        if (parts.length < 2) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double parseDouble(String s, double def) {
        if (s == null) {
            return def;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        return TencentLocationUtils.distanceBetween(lat1, lng1, lat2, lng2);
    }

    private static final class Poi {
        String id;
        String name;
        String category;
        String address;
        String province;
        String city;
        String district;
        String adcode;
        double lat;
        double lng;
        String tel;

        /**
         * 省市区加街道，直辖市省市同名时只写一次
         */
        String fullAddress() {
            StringBuilder sb = new StringBuilder();
            if (!province.equals(city)) {
                sb.append(province);
            }
            return sb.append(city).append(district).append(address).toString();
        }

        AdInfo adInfo() {
            AdInfo ad = new AdInfo();
            ad.adcode = adcode;
            ad.province = province;
            ad.city = city;
            ad.district = district;
            return ad;
        }
    }

    private static final class City {
        String name;
        String province;
        String adcode;
        double lat;
        double lng;
    }

    private static final class Scored {
        final Poi poi;
        final int score;
        final double distance;

        Scored(Poi poi, int score, double distance) {
            this.poi = poi;
            this.score = score;
            this.distance = distance;
        }
    }
}
