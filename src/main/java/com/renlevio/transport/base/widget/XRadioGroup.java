/*
 * Keeps a single selection among RadioButtons at any depth inside this LinearLayout. attach walks
 * the view tree and hooks one shared listener to each button. When a button becomes checked,
 * setCheckedId stores its id and recursively unchecks every other button. During that pass a guard
 * flag makes their callbacks do nothing. The outer listener is told only when the stored id
 * actually changes.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 支持嵌套布局的单选组：RadioButton 可以放在任意层级的子布局里，同一时间只选中一个。
 */
public class XRadioGroup extends LinearLayout {

    /**
     * View.NO_ID means no button is selected.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * True only while uncheckOthers runs, so the setChecked(false) callbacks it triggers do not
     * re-enter setCheckedId.
     */
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events are ignored, so only a button becoming checked moves the selection.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    /**
     * A group built in code defaults to vertical. The XML constructor leaves orientation to the
     * attributes.
     */
    public XRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only direct children arrive here. A container's subtree is already inflated when the
     * container is added, so buttons nested in it are attached by this walk.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        attach(child);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attach(this);
    }

    /** 给所有层级里的 RadioButton 挂上监听，并记下默认选中的那个 */
    private void attach(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // A button without an id gets a generated one so uncheckOthers can tell it apart from
            // the checked button.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(mChildListener);
            // If several buttons start checked, the last one walked wins, and setCheckedId
            // unchecks the rest.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }

    public void check(int id) {
        // Re-checking the current id does nothing. NO_ID clears the selection without looking up a
        // view.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        if (id == View.NO_ID) {
            setCheckedId(View.NO_ID);
            return;
        }
        // findViewById searches all descendants. setChecked(true) then reaches the shared
        // listener, which calls setCheckedId. An id that is not a RadioButton is ignored.
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(true);
        }
    }

    public void clearCheck() {
        check(View.NO_ID);
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    /**
     * With NO_ID every button is unchecked, because generated or assigned ids never equal NO_ID.
     */
    private void setCheckedId(int id) {
        int oldId = mCheckedId;
        mCheckedId = id;
        // 取消其他按钮的选中
        mProtectFromCheckedChange = true;
        uncheckOthers(this, id);
        mProtectFromCheckedChange = false;
        // Example: checking A, then A again through its own click, notifies only once, since the
        // second call finds the id unchanged.
        if (oldId != id && mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void uncheckOthers(View view, int checkedId) {
        if (view instanceof RadioButton) {
            if (view.getId() != checkedId) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checkedId);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }
}
