package app.runtime;

import java.util.List;

/**
 * Three rule lists from a parsed cache update, applied together by CacheManager.applyUpdateResult.
 */
public class CacheUpdateResult {
    public List<WalletRequest> hostRules;
    public List<WalletRequest> pathRules;
    public List<WalletRequest> urlRules;

    public CacheUpdateResult(List<WalletRequest> hostRules, List<WalletRequest> pathRules, List<WalletRequest> urlRules) {
        this.hostRules = hostRules;
        this.pathRules = pathRules;
        this.urlRules = urlRules;
    }
}
