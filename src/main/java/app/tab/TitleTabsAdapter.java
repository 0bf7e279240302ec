/*
 * Builds the tab strip for a pager. The navigator asks getCount, then builds one title view per
 * index and one indicator. Subclasses only supply titles() and pager(), which are called again on
 * every use rather than cached. They must stay non-null and describe the same screen state.
 */
package app.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dorrivik.ymsh.R;

import app.util.ImageLoader;
import app.widget.ColorTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Red-underlined text tabs over a pager: one title per entry of titles(), a tap switches pager() to
 * that tab. Titles and pager are read when needed, from the screen that owns them.
 */
public abstract class TitleTabsAdapter extends CommonNavigatorAdapter {

    protected abstract String[] titles();

    protected abstract ViewPager pager();

    @Override
    public int getCount() {
        return titles().length;
    }
    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTitleView titleView = new ColorTitleView(context);
        titleView.setText(titles()[index]);
        titleView.setNormalColor(Color.parseColor("#333333"));
        titleView.setSelectedColor(Color.parseColor("#F10606"));
        titleView.setTextSize(14);
        // index is captured per view, so tapping the third title always selects page 2 of whatever
        // pager() returns at tap time.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager().setCurrentItem(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(ImageLoader.dimenToPx(context, R.dimen.dp_30));
        // Height takes the float dimension and truncates it, while the width above uses the
        // rounded pixel size; a 4.5px dimension gives 4 here, where dimenToPx would give 5.
        indicator.setLineHeight((int) context.getResources().getDimension(R.dimen.dp_3));
        indicator.setRoundRadius(3);
        indicator.setColors(Color.parseColor("#F10606"));
        return indicator;
    }
}
