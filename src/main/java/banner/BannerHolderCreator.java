/*
 * Factory that returns a holder typed only as Object, so callers have to cast it.
 */
package banner;

/**
 * Makes the holder for one banner page. The pager adapter casts what it returns to
 * BannerHolderCreator2.
 */
public interface BannerHolderCreator {
    Object createHolder();
}
