/*
 * Pages a list through a ViewPager with optional endless looping: getCount multiplies the list
 * size, instantiateItem maps each virtual page back to a list index and builds the view through
 * the holder creator, and finishUpdate moves the pager away from the two ends. The viewPager field
 * must be set before the first update, since finishUpdate reads it.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.adapter.FixedCBLoopViewPager;
import banner.BannerHolderCreator;
import banner.BannerHolderCreator2;

import java.util.List;

public class BannerPagerAdapter<T> extends PagerAdapter {

    public List<T> data;
    public BannerHolderCreator holderCreator;
    //是否循环
    public boolean loop = true;
    public FixedCBLoopViewPager viewPager;


    public BannerPagerAdapter(BannerHolderCreator holderCreator, List<T> data) {

        this.holderCreator = holderCreator;
        this.data = data;
    }

    /**
     * @return 真实位置
     */
    public int getRealPosition(int position) {

        // Maps a virtual page to a list index, e.g. page 7 with 3 items gives 1; an empty list
        // gives 0 instead of dividing by zero.
        int tempIndex = getDataSize() == 0 ? 0 : position % getDataSize();

        return tempIndex;
    }


    public View getView(int position, View view, ViewGroup container) {


        // 重用 bindHolder
        BannerHolderCreator2 bindHolder;

        //没有复用的 View 就新建一个
        if (view == null) {

            bindHolder = (BannerHolderCreator2) holderCreator.createHolder();
            view = bindHolder.createView(container.getContext());
            // The holder is stored on the view under cb_item_tag so a reused view can get it back.
            view.setTag(R.id.cb_item_tag, bindHolder);

        } else {   // 否则直接取出绑定的viewHolder进行复用

            bindHolder = (BannerHolderCreator2) view.getTag(R.id.cb_item_tag);

        }
        if (data != null && !data.isEmpty()) {

            // position here is already a list index, converted in instantiateItem.
            bindHolder.updateView(container.getContext(), position, data.get(position));
        }


        return view;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // With looping on, 4 items give 1200 virtual pages, so the user can swipe a long way in
        // either direction.
        return loop ? getDataSize() * 300 : getDataSize();
    }

    public int getDataSize() {
        return data == null ? 0 : data.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        position = getRealPosition(position);

        View view = getView(position, null, container);
        container.addView(view);
        return view;
    }


    @Override
    public void finishUpdate(ViewGroup container) {

        /**
         * 处理无限循环
         */
        int position = viewPager.getCurrentItem();
        // Reaching the first or last virtual page jumps without animation to the start or last
        // index the pager reports, so swiping does not hit an edge.
        if (position == 0) {
            position = viewPager.getStartItem();
        } else if (position == getCount() - 1) {
            position = viewPager.getLastIndex();
        }

        try {

            // An IllegalStateException from this call is caught and dropped, leaving the current
            // page as it was.
            viewPager.setCurrentItem(position, false);
        } catch (IllegalStateException e) {
        }

    }
}
