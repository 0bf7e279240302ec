/*
 * Bottom sheet dialog built from an ActionSheetBuilder: the constructor inflates the layout and at
 * once turns the builder's title, items and cancel entry into views. Texts and colours are read
 * only then, so the builder has to be fully set up before build(), while each listener is read at
 * click time. Items become TextViews in list order with dividers between them, and a click either
 * runs the item's listener or cancels the dialog.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorrivik.ymsh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的操作菜单：可选标题、一组选项和一个取消项。
 * 用 {@link ActionSheetBuilder} 配好后 build() 得到对话框再 show()。
 */
public class ActionSheetDialog extends Dialog {

    /**
     * The builder the views are made from; bindViews reads it while the constructor runs.
     */
    public final ActionSheetBuilder builder;

    public ActionSheetDialog(Context context, ActionSheetBuilder builder) {
        super(context, R.style.ymsh_ActionSheetDialogStyle);
        this.builder = builder;
        setContentView(R.layout.ymsh_action_sheet);
        setCanceledOnTouchOutside(true);
        // bindViews has to run after setContentView because it looks up views by id in that
        // layout.
        bindViews();

        // 贴底、铺满宽度
        Window window = getWindow();
        // The changed params are passed back through setAttributes so the window applies them.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    private void bindViews() {
        Context context = getContext();

        TextView titleView = findViewById(R.id.ymsh_sheet_title);
        // The title shows only when showTitle is set and the text is non-empty; hasTitle also
        // decides whether the first item gets a divider above it.
        boolean hasTitle = builder.showTitle && !TextUtils.isEmpty(builder.title);
        if (hasTitle) {
            titleView.setText(builder.title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        LinearLayout itemsLayout = findViewById(R.id.ymsh_sheet_items);
        // Both heights come from dimension resources in pixels and are used for every item row and
        // divider.
        int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.ymsh_sheet_item_height);
        int dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.ymsh_sheet_divider_height);
        for (int i = 0; i < builder.items.size(); i++) {
            final ActionSheet item = builder.items.get(i);
            // 标题和选项之间、选项之间用细线隔开
            if (i > 0 || hasTitle) {
                // Under a title two items give divider, item, divider, item; without a title the
                // first item has no divider above it.
                View divider = new View(context);
                divider.setBackgroundColor(ContextCompat.getColor(context, R.color.ymsh_sheet_divider));
                itemsLayout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
            }
            TextView itemView = new TextView(context);
            itemView.setText(item.text);
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextSize(16);
            // A colour of 0 means unset and falls back to the default item colour, so 0 itself
            // can't be used as a colour.
            itemView.setTextColor(item.color != 0 ? item.color : ContextCompat.getColor(context, R.color.ymsh_sheet_item_text));
            // When an item has a listener, that listener runs instead of cancel(), so the dialog
            // stays open unless the listener dismisses it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 没给监听的选项点了只关闭菜单
                    if (item.listener != null) {
                        item.listener.onClick(v);
                    } else {
                        cancel();
                    }
                }
            });
            itemsLayout.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }

        View cancelGap = findViewById(R.id.ymsh_sheet_cancel_gap);
        TextView cancelView = findViewById(R.id.ymsh_sheet_cancel);
        // When showCancel is false, the gap and the cancel row are hidden and cancelItem is never
        // read.
        if (builder.showCancel) {
            final ActionSheet cancelItem = builder.cancelItem;
            // Empty cancel text falls back to the string resource, and a colour of 0 keeps the
            // colour from the layout.
            cancelView.setText(TextUtils.isEmpty(cancelItem.text) ? context.getString(R.string.ymsh_sheet_cancel) : cancelItem.text);
            if (cancelItem.color != 0) {
                cancelView.setTextColor(cancelItem.color);
            }
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as the items: a listener replaces the default cancel().
                    if (cancelItem.listener != null) {
                        cancelItem.listener.onClick(v);
                    } else {
                        cancel();
                    }
                }
            });
            cancelGap.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.VISIBLE);
        } else {
            cancelGap.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
        }
    }

    /**
     * 菜单里的一项：文字、颜色（0 用默认色）和点击监听。
     */
    public static class ActionSheet {
        public String text;
        public int color;
        public View.OnClickListener listener;

        public ActionSheet(String text, int color, View.OnClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * Collects the sheet settings in public fields, so callers can set title, showTitle and
     * showCancel directly; addSheetItem returns the builder for chaining.
     */
    public static class ActionSheetBuilder {
        public final Context context;
        /** 标题，空时不显示 */
        public String title;
        /**
         * Both flags default to true, so a sheet shows its title (when one is set) and a cancel
         * row unless they are turned off.
         */
        public boolean showTitle = true;
        public boolean showCancel = true;
        /** 底部的取消项，调用方改它的文字和监听 */
        public final ActionSheet cancelItem;
        public final List<ActionSheet> items = new ArrayList<>();

        public ActionSheetBuilder(Context context) {
            this.context = context;
            // cancelItem starts with the default cancel text, colour 0 and no listener, so tapping
            // it only cancels.
            this.cancelItem = new ActionSheet(context.getString(R.string.ymsh_sheet_cancel), 0, null);
        }

        public ActionSheetBuilder addSheetItem(String text, View.OnClickListener listener) {
            // Colour 0 selects the default item colour.
            return addSheetItem(text, 0, listener);
        }

        public ActionSheetBuilder addSheetItem(String text, int color, View.OnClickListener listener) {
            items.add(new ActionSheet(text, color, listener));
            return this;
        }

        public ActionSheetDialog build() {
            // Each call makes a new dialog from the settings as they are now.
            return new ActionSheetDialog(context, this);
        }
    }
}
