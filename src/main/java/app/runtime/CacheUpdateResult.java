/*
 * Carries the host, path and URL rule lists produced by parsing a cache update, for
 * CacheManager.applyUpdateResult to apply.
 */
package app.runtime;

import java.util.List;

public class CacheUpdateResult {
    public List<CacheItem> hostRules;
    public List<CacheItem> pathRules;
    public List<CacheItem> urlRules;

    public CacheUpdateResult(List<CacheItem> hostRules, List<CacheItem> pathRules, List<CacheItem> urlRules) {
        this.hostRules = hostRules;
        this.pathRules = pathRules;
        this.urlRules = urlRules;
    }
}
