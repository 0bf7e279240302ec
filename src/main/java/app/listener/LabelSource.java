/*
 * Supplies a title, a subtitle and an icon string for each list position.
 */
package app.listener;

/** 按位置提供三段文本的内容源 */
public interface LabelSource {

    String getTitle(int position);

    String getSubtitle(int position);

    String getIcon(int position);
}
