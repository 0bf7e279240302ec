// Stand-in for MagicIndicator (hackware1993, JitPack only, not on Maven Central): one title of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent goes 0 to 1 as the page scrolls away. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent goes 0 to 1 as the page scrolls in. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
