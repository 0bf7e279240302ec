/*
 * Builds the title tabs of a flash-sale indicator, one per element of items, each showing that
 * slot's title and remark. A selected tab gets a highlight background and coloured text, and a
 * deselected tab is reset to a clear background and white text. Both selecting and tapping write
 * the index into the owner's pagerPosition, and a tap also moves the owner's limitBuyPager. No
 * indicator view is supplied, so the selected slot is shown only through the title styling.
 */
package app.home;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.AppPageTemplateBean;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class FlashSalePagerAdapter extends CommonNavigatorAdapter {
    public final HomeFragment2 owner;
    /**
     * A raw list whose elements getTitleView casts to FlashSaleListBean, so any other element type
     * throws ClassCastException when its tab is built.
     */
    public final ArrayList items;

    /**
     * Moves the pager and records the selection; if the pager is not yet set, only pagerPosition
     * changes.
     */
    private void selectPage(int page, View v) {
        ViewPager pager = owner.limitBuyPager;
        if (pager != null) {
            pager.setCurrentItem(page);
        }
        owner.pagerPosition = page;
    }

    @Override
    public int getCount() {
        // One tab per element, so an empty list yields no tabs.
        return items.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int position) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        titleView.setContentView(R.layout.ymsh_2022_limit_main_magic);
        final LinearLayout layout = titleView.findViewById(R.id.limit_magic_layout);
        final TextView timeNameTv = titleView.findViewById(R.id.limit_magic_time);
        final TextView nameTv = titleView.findViewById(R.id.limit_magic_name);
        // Title and remark come from the same element at this tab's position.
        timeNameTv.setText(((AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.FlashSaleBean.FlashSaleListBean) items.get(position)).getTitle());
        nameTv.setText(((AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.FlashSaleBean.FlashSaleListBean) items.get(position)).getRemark());
        // Each tab gets its own listener, which captures this tab's layout and text views so it
        // restyles only them.
        CommonPagerTitleView pagerItemView = titleView;
        pagerItemView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onDeselected(int index, int typeCount) {
                layout.setBackground(null);
                timeNameTv.setTextColor(Color.parseColor("#FFFFFF"));
                nameTv.setTextColor(Color.parseColor("#FFFFFF"));
            }

            @Override
            public void onSelected(int index, int typeCount) {
                // Remember the selected slot and highlight its title
                HomeFragment2 homeFragment2 = owner;
                // Selecting through the indicator also updates pagerPosition, keeping it in step
                // with taps handled by selectPage.
                homeFragment2.pagerPosition = index;
                layout.setBackground(homeFragment2.getResources().getDrawable(R.drawable.ymsh_2022_limit_time_bg01));
                timeNameTv.setTextColor(Color.parseColor("#F61505"));
                nameTv.setTextColor(Color.parseColor("#F81802"));
            }

            @Override
            public void onLeave(int index, int typeCount, float plus, boolean type) {
            }

            @Override
            public void onEnter(int index, int typeCount, float plus, boolean type) {
            }
        });
        // The lambda captures this tab's position, so the tap selects the slot the tab was built
        // for.
        pagerItemView.setOnClickListener(view -> selectPage(position, view));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returning null supplies no indicator view under the tabs.
        return null;
    }

    public FlashSalePagerAdapter(HomeFragment2 owner2, ArrayList items2) {
        this.owner = owner2;
        this.items = items2;
    }
}
