/*
 * Anything listed in an index bar supplies its key text through this single method.
 */
package indexbar;

/**
 * 索引条目: 索引栏显示其 indexKey() 的首字符.
 */
public interface IndexKey {
    String indexKey();
}
