/*
 * Lays out one stop of a route in code. A narrow left column holds an icon and a grey vertical
 * line, and a right column holds the address line and a contact line. The address setters fill
 * both texts from a ShipAddress with load or unload wording, while the icon and last-row setters
 * change only the left column. Several setter names call the same code.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.renlevio.transport.base.bean.ShipAddress;

/**
 * 装卸地址一行：左边图标和连接竖线，右边地址和联系人。
 * 最后一行（setLast(true)）不画竖线；test 为 true 的测试货源只显示到区县，不显示详细地址和联系人。
 */
public class AddressViewNew extends LinearLayout {

    public ImageView iconView;
    public View lineView;
    public TextView addressView;
    public TextView detailView;

    public AddressViewNew(Context context) {
        this(context, null);
    }

    public AddressViewNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);

        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        left.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        left.addView(iconView, new LayoutParams(dp(18), dp(18)));
        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Zero height with weight 1 lets the line take whatever height is left below the icon, so
        // it stretches with the row.
        LayoutParams lineParams = new LayoutParams(dp(1), 0, 1);
        left.addView(lineView, lineParams);
        // Full row height makes the left column as tall as the texts, so the line runs down
        // through the right column's bottom gap.
        addView(left, new LayoutParams(dp(18), LayoutParams.MATCH_PARENT));

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        // The 12 dp bottom padding is the gap between rows, which the line in the left column
        // spans.
        right.setPadding(dp(8), 0, 0, dp(12));
        addressView = new TextView(context);
        addressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addressView.setTextColor(Color.parseColor("#333333"));
        right.addView(addressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        detailView = new TextView(context);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        detailView.setTextColor(Color.parseColor("#999999"));
        right.addView(detailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 gives the texts all the width left after the 18 dp column.
        addView(right, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        // Default params before the row is added anywhere: full width, content height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** 装车地址 */
    public void setLoadAddress(ShipAddress address) {
        setAddress(address, "装", false);
    }

    /** 卸车地址 */
    public void setUnloadAddress(ShipAddress address) {
        setAddress(address, "卸", false);
    }

    public void setStartAddress(ShipAddress address, boolean test) {
        setAddress(address, "装", test);
    }

    public void setEndAddress(ShipAddress address, boolean test) {
        setAddress(address, "卸", test);
    }

    /** prefix 只用来说明联系人是装货还是卸货联系人 */
    public void setAddress(ShipAddress address, String prefix, boolean test) {
        // A null address clears both texts and hides the contact line instead of leaving the
        // previous row's text.
        if (address == null) {
            addressView.setText("");
            detailView.setText("");
            detailView.setVisibility(GONE);
            return;
        }
        // test is passed on to ShipAddress, which builds the address text.
        addressView.setText(address.getDestinationAddress(test));
        // Test rows skip the contact line; any earlier contact text stays set but hidden.
        if (test) {
            detailView.setVisibility(GONE);
            return;
        }
        // Only non-empty parts are joined. Name and phone give "name phone", a phone alone gives
        // just the phone, and neither gives "", which hides the line.
        String person = joinNotEmpty(" ", address.getPersonName(), address.getPersonCellphone());
        if (TextUtils.isEmpty(person)) {
            detailView.setVisibility(GONE);
        } else {
            detailView.setVisibility(VISIBLE);
            // Prefix 装 gives 装货联系人：…, and 卸 gives 卸货联系人：….
            detailView.setText(prefix + "货联系人：" + person);
        }
    }

    public void setIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    public void setIconRes(@DrawableRes int resId) {
        setIcon(resId);
    }

    public void setIconRes(@DrawableRes int resId, boolean test) {
        setIcon(resId);
    }

    /** 最后一行不画连接线 */
    public void setLast(boolean last) {
        // INVISIBLE hides the line but keeps its weighted space, so the column's layout is
        // unchanged.
        lineView.setVisibility(last ? INVISIBLE : VISIBLE);
    }

    public void setLast(boolean last, boolean test) {
        setLast(last);
    }

    public void setLastItem(boolean last) {
        setLast(last);
    }

    private static String joinNotEmpty(String separator, String... parts) {
        // Adds the separator only between kept parts, so empty or null parts never leave a
        // leading, trailing or doubled separator.
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(part);
        }
        return sb.toString();
    }

    private int dp(int value) {
        // Converts using the display density and drops any fraction; for example, 18 dp at density
        // 3 is 54 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
