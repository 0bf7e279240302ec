/*
 * Compares a JSON update manifest with the known cached items, sorts each entry into updated,
 * unchanged or deleted lists, and saves the manifest JSON to public preferences. The last accepted
 * updateTime is remembered, so a manifest carrying the same time again is ignored and returns
 * null. cachedItems is only read here, through a copy.
 */
package sdk.web.core;

import app.common.AppUtils;

import android.content.Context;

import app.runtime.CacheItem;
import app.runtime.CacheUpdateResult;
import app.runtime.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheUpdateParser {
    public HashMap<String, CacheItem> cachedItems = new HashMap<>();

    public Context context;
    public String lastUpdateTime;
    public long lastCheckTime;

    public CacheUpdateParser(Context ctx) {
        context = ctx;
    }

    public CacheUpdateResult parseUpdate(String json) {
        // Null or empty input returns null without touching any state.
        if (StringUtils.isEmpty(json)) {
            return null;
        }

        //创建一个临时Map，用于判定某个缓存文件是更新了、被删除了、还是不变
        HashMap<String, CacheItem> tempCachedItems = (HashMap<String, CacheItem>) cachedItems.clone();
        try {
            JSONObject jobj = new JSONObject(json);
            String newUpdateTime = jobj.optString("updateTime");
            // A missing updateTime reads as empty from optString, so such a manifest is rejected
            // like a repeated one.
            if (StringUtils.isEmpty(newUpdateTime) || newUpdateTime.equals(lastUpdateTime)) {
                return null;
            }

            lastUpdateTime = newUpdateTime;

            JSONArray jarry = jobj.optJSONArray("updateList");
            ArrayList<CacheItem> updateItems = new ArrayList<>();
            ArrayList<CacheItem> staticItems = new ArrayList<>();
            ArrayList<CacheItem> deletedItems = new ArrayList<>();
            if (jarry != null && jarry.length() > 0) {
                for (int i = 0; i < jarry.length(); i++) {
                    JSONObject j = jarry.optJSONObject(i);
                    String url = j.optString("url");
                    String targetUrl = j.optString("targetUrl");
                    String md5 = j.optString("md5");
                    String version = j.optString("version");
                    String updateTime = j.optString("updateTime");
                    String mime = j.optString("mime");
                    String encoding = j.optString("encoding");

                    CacheItem newItem = new CacheItem(url,targetUrl,md5, version, updateTime, mime, encoding);

                    //现有缓存内是否存在
                    CacheItem existItem = tempCachedItems.remove(url);
                    // Removing each listed url from the copy leaves only the cache entries the
                    // manifest no longer lists. Example: cache {a, b} with manifest [a changed, c]
                    // gives updated [a, c], unchanged [] and deleted [b]. A url listed twice
                    // counts as new the second time, since its first occurrence already removed
                    // it.
                    if(existItem == null){
                        updateItems.add(newItem);
                    }else {
                        // Whether an item needs updating depends on CacheItem equality.
                        if (!existItem.equals(newItem)) {
                            //需要更新
                            updateItems.add(newItem);
                        } else {
                            //无需更新
                            staticItems.add(newItem);
                        }
                    }
                }
            }

            //剩下的项目是已被删除的
            if(tempCachedItems.size() > 0){
                Iterator<String> iterator = tempCachedItems.keySet().iterator();
                while (iterator.hasNext()){
                    CacheItem cacheItem = tempCachedItems.get(iterator.next());
                    deletedItems.add(cacheItem);
                }
            }
            //保存JSON
            AppUtils.putPublicPreference(context, "AccelerateCacheJsonKey", json);

            return new CacheUpdateResult(updateItems, staticItems, deletedItems);

        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so malformed input returns null
            // before lastUpdateTime or the saved JSON change.
            e.printStackTrace();
        }

        return null;
    }
}
