package indicator;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.ui.activity.IncomeStatementActivity;

import app.util.ImageLoader;
import app.widget.ColorTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Time-range tabs of the income statement (今日, 昨日, ...): one title per timeLabels entry, a tap
 * shows that page.
 */
public class PageTitleClickHandler extends CommonNavigatorAdapter {
    public final IncomeStatementActivity activity;

    public PageTitleClickHandler(IncomeStatementActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.timeLabels.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTitleView titleView = new ColorTitleView(context);
        titleView.setText(activity.timeLabels[index]);
        titleView.setNormalColor(Color.parseColor("#333333"));
        titleView.setSelectedColor(Color.parseColor("#F10606"));
        titleView.setTextSize(14);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.viewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(ImageLoader.dimenToPx(context, R.dimen.dp_30));
        indicator.setLineHeight((int) context.getResources().getDimension(R.dimen.dp_3));
        indicator.setRoundRadius(3);
        indicator.setColors(Color.parseColor("#F10606"));
        return indicator;
    }
}
