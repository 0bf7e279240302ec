/*
 * Shared cache state in one instance, reached through Holder.instance. parser must be set before
 * applyUpdateResult, which edits its cachedItems map in place.
 */
package app.runtime;

import com.kepler.jd.Listener.FaceCommonCallBack;

import java.io.File;

import sdk.web.core.CacheUpdateParser;

/**
 * Keeps the accelerated page cache: the parser with the known entries, the folder of the cached files and the
 * upload payload of the cache check.
 */
public class CacheManager {
    public CacheUpdateParser parser;
    public File cacheDir;
    public UploadPayload payload;
    public FaceCommonCallBack<String> callback;

    /**
     * Updated and unchanged entries become the known entries; deleted ones are dropped.
     */
    public void applyUpdateResult(CacheUpdateResult result) {
        for (CacheItem item : result.hostRules) {
            parser.cachedItems.put(item.url, item);
        }
        for (CacheItem item : result.pathRules) {
            parser.cachedItems.put(item.url, item);
        }
        // Removals run after the two put loops, so a url found both in urlRules and in another
        // list ends up removed. Entries are keyed by url, so the last put for a url wins.
        for (CacheItem item : result.urlRules) {
            parser.cachedItems.remove(item.url);
        }
    }

    public static class Holder {
        public static final CacheManager instance = new CacheManager();
    }
}
