/*
 * List adapter whose row layout and data come from the caller; binding casts each item to String,
 * so any other element type throws ClassCastException.
 */
package app.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import java.util.List;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

public class StringAdapter2 extends BaseQuickAdapter2 {

    public StringAdapter2(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder2 helper, Object item) {
        String string = (String) item;
    }
}
