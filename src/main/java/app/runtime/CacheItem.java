/*
 * Immutable value of seven strings, usable as a map key or set entry. equals compares every field
 * with Objects.equals, so nulls match nulls. hashCode hashes the same seven fields, so equal items
 * always share a hash.
 */
package app.runtime;

import java.util.Objects;

/**
 * One cached file of the update list; two items are equal when every field is.
 */
public class CacheItem {
    public final String url;
    public final String targetUrl;
    public final String md5;
    public final String version;
    public final String updateTime;
    public final String mime;
    public final String encoding;

    public CacheItem(String url, String targetUrl, String md5, String version, String updateTime, String mime, String encoding) {
        this.url = url;
        this.targetUrl = targetUrl;
        this.md5 = md5;
        this.version = version;
        this.updateTime = updateTime;
        this.mime = mime;
        this.encoding = encoding;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, and an instance of a subclass can equal a CacheItem.
        if (!(o instanceof CacheItem)) {
            return false;
        }
        CacheItem other = (CacheItem) o;
        return Objects.equals(url, other.url) && Objects.equals(targetUrl, other.targetUrl) && Objects.equals(md5, other.md5)
                && Objects.equals(version, other.version) && Objects.equals(updateTime, other.updateTime)
                && Objects.equals(mime, other.mime) && Objects.equals(encoding, other.encoding);
    }

    @Override
    public int hashCode() {
        // Two items that differ only in md5 are unequal, so a changed file compares as a different
        // item.
        return Objects.hash(url, targetUrl, md5, version, updateTime, mime, encoding);
    }
}
