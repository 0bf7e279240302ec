/*
 * Base for the mall's dialogs that bind one layout through a holder and route clicks to the dialog
 * itself. The constructor fixes the order: no title, content from the resource id, root lookup,
 * window sizing, cancel rules, then convert. Because of this, subclasses can use their view fields
 * in their own constructor body. Subclass fields assigned in convert must not have initializers,
 * or the initializer would run after super() and wipe them.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the mall's dialogs: shows one layout, lets the subclass bind its views in convert and
 * handle clicks in onClick. The layout is inflated and convert runs inside the constructor, so
 * callers can look views up and fill them before showDialog. The window is as wide as the screen
 * and as high as the layout (a match_parent root covers the screen), with a transparent
 * background: the layout draws its own card.
 */
public abstract class ActionSender<T> extends Dialog implements View.OnClickListener {

    public Context context;
    public T data;
    // 布局的根视图
    public View contentView;

    public ActionSender(Context context, int layoutId, T data, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context);
        this.context = context;
        this.data = data;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 按资源 id 设置，布局根节点的宽高和边距才会生效
        setContentView(layoutId);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // The single child of the content frame is the inflated layout root that convert and
        // ViewHolder search.
        contentView = content.getChildAt(0);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        convert(new ViewHolder(contentView));
    }

    /**
     * Binds the layout's views; runs once, in the constructor.
     */
    public abstract void convert(ViewHolder holder);

    /**
     * Shows the dialog unless it is already showing or its activity is closing.
     */
    public void showDialog() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Showing on a finishing or destroyed activity would attach a window to a dead token,
            // so the call is dropped.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        if (!isShowing()) {
            show();
        }
    }

    public void startActivity(Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task; otherwise Android
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The dialog's layout root.
     */
    public static class ViewHolder {

        public View view;

        public ViewHolder(View view) {
            this.view = view;
        }

        public void setClickListener(int viewId, View.OnClickListener listener) {
            // A missing id is skipped silently, so a layout may leave out a button that a subclass
            // wires.
            View v = view.findViewById(viewId);
            if (v != null) {
                v.setOnClickListener(listener);
            }
        }
    }
}
