/*
 * Three separate getters keyed by position; each implementation decides the text for every index.
 */
package app.listener;

/**
 * 按位置提供标签、提示与描述文本的数据源。
 */
public interface TextSource {

    String getLabel(int position);

    String getHint(int position);

    String getDescription(int position);
}
