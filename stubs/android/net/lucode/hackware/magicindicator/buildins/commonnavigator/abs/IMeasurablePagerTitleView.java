// Stand-in for MagicIndicator (hackware1993, JitPack only, not on Maven Central): a title that knows the bounds of its content (e.g. its text).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
