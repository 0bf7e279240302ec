// Stand-in for MagicIndicator (hackware1993, JitPack only, not on Maven Central): the mark under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Title bounds, one per page, after each layout. */
    void onPositionDataProvide(List<PositionData> dataList);
}
