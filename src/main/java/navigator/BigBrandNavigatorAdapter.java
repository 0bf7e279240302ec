/*
 * Feeds the indicator's CommonNavigator with one ColorTitleView per category and a fixed-size line
 * under the selected title. A title's index is passed straight to the activity's viewPager, so the
 * order of the category list must match the order of the pages. The list is used as given, and the
 * adapter holds no other state.
 */
package navigator;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.RalvaVikCategoryListData;
import com.dorrivik.ymsh.ui.activity.bigbrandselection.RalvaVikCategoryActivity;

import java.util.List;

import app.util.ImageLoader;
import app.widget.ColorTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 大牌精选分类标签：每个分类一个标题，点击切到同位置的品牌列表页。
 */
public class BigBrandNavigatorAdapter extends CommonNavigatorAdapter {
    /**
     * Only the activity's viewPager field is used, to change pages when a title is tapped.
     */
    public final RalvaVikCategoryActivity activity;
    /**
     * Stored by reference. getCount treats null as zero tabs, so getTitleView is never reached
     * with a null list.
     */
    public final List<RalvaVikCategoryListData.DataBean> categories;

    public BigBrandNavigatorAdapter(RalvaVikCategoryActivity activity, List<RalvaVikCategoryListData.DataBean> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTitleView titleView = new ColorTitleView(context);
        // The title text comes from the category at the same index as the page it opens.
        titleView.setText(categories.get(index).getCatName());
        titleView.setNormalColor(Color.parseColor("#FFE5E5"));
        titleView.setSelectedColor(Color.WHITE);
        titleView.setTextSize(15);
        // Unselected titles shrink to 90% of their full size. Selected ones are white, and others
        // use the light pink normal color.
        titleView.setMinScale(0.9f);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured index is the page index, so tapping the third title shows page 2 of
                // the pager.
                activity.viewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY uses the fixed width from the dimen resource instead of the width of the
        // title text.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(ImageLoader.dimenToPx(context, R.dimen.ymsh_brand_indicator_width));
        indicator.setLineHeight(ImageLoader.dimenToPx(context, R.dimen.ymsh_brand_indicator_height));
        indicator.setRoundRadius(3);
        indicator.setColors(Color.WHITE);
        return indicator;
    }
}
