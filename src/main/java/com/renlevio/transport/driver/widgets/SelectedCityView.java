/*
 * Shows the chosen cities as wrapping text chips and uses the chips themselves as the store: each
 * chip's tag is its CityBean. getSelectedCities, indexOf and removal therefore all read the
 * children rather than a separate list. addCity refuses nulls, duplicates (by equals) and
 * additions past maxCount. Tapping a chip removes it and then reports the city through the
 * callback, while removeCity removes silently without calling it.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选城市标签栏：每个城市一个子View（点击移除），最多 maxCount 个
 */
public class SelectedCityView extends FlexboxLayout {

    /**
     * The default leaves the count unbounded. Lowering it later does not drop chips already shown;
     * it only blocks further additions.
     */
    private int maxCount = Integer.MAX_VALUE;
    private ActivitySimpleCallBack<CityBean> callBack;

    public SelectedCityView(Context context) {
        this(context, null);
    }

    public SelectedCityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedCityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 城市被用户点击移除后回调
     */
    public void setCallBack(ActivitySimpleCallBack<CityBean> callBack) {
        this.callBack = callBack;
    }

    /**
     * Returns a fresh list in display order, so changing that list does not affect the chips.
     */
    public List<CityBean> getSelectedCities() {
        List<CityBean> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            Object tag = getChildAt(i).getTag();
            if (tag instanceof CityBean) {
                list.add((CityBean) tag);
            }
        }
        return list;
    }

    /**
     * Cities are added one at a time, so once maxCount is reached the rest are dropped. With
     * maxCount 3, one chip shown and five new, distinct cities passed, only the first two are
     * added.
     */
    public void addCities(List<CityBean> cities) {
        if (cities == null) {
            return;
        }
        for (CityBean city : cities) {
            addCity(city);
        }
    }

    /**
     * 添加城市，已存在或已满时忽略
     */
    public void addCity(CityBean city) {
        if (city == null || getChildCount() >= maxCount || indexOf(city) >= 0) {
            return;
        }
        addView(createChip(city));
    }

    public void removeCity(CityBean city) {
        int index = indexOf(city);
        if (index >= 0) {
            removeViewAt(index);
        }
    }

    /**
     * Linear search that compares each chip's tag with the city by equals. Returns -1 when no chip
     * matches.
     */
    private int indexOf(CityBean city) {
        for (int i = 0; i < getChildCount(); i++) {
            Object tag = getChildAt(i).getTag();
            if (tag != null && tag.equals(city)) {
                return i;
            }
        }
        return -1;
    }

    private View createChip(CityBean city) {
        float density = getResources().getDisplayMetrics().density;
        // Padding of 10dp across and 6dp down, truncated to whole pixels. The same values serve as
        // the chip's right and bottom margins, which space chips along a line and between wrapped
        // lines.
        int px = (int) (10 * density);
        int py = (int) (6 * density);
        TextView chip = new TextView(getContext());
        chip.setTag(city);
        // The trailing × is only text; the whole chip is the tap target.
        chip.setText(city.getName() + "  ×");
        chip.setMaxLines(1);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setTextColor(Color.parseColor("#FF3C78FF"));
        chip.setPadding(px, py, px, py);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(4 * density);
        bg.setColor(Color.parseColor("#1A3C78FF"));
        chip.setBackground(bg);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, px, py);
        chip.setLayoutParams(lp);
        // The chip is removed before the callback runs, so a callback that calls getSelectedCities
        // already gets a list without this city.
        chip.setOnClickListener(v -> {
            removeView(v);
            if (callBack != null) {
                callBack.onCallBack(city);
            }
        });
        return chip;
    }
}
