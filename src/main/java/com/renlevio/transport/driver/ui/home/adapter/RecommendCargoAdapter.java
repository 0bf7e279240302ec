/*
 * Reuses FindCargoAdapter binding and rounds each row's background by position: the first row gets
 * top corners, the last gets bottom corners, a single row gets all four, and middle rows none.
 */
package com.renlevio.transport.driver.ui.home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoListBean;

public class RecommendCargoAdapter extends FindCargoAdapter {
    /**
     * page_radius in pixels, read when the adapter is created.
     */
    public int cornerRadius = BaseApplication.getMyAppContext().getResources().getDimensionPixelOffset(R.dimen.page_radius);
    @Override
    public void convert(@NonNull BaseViewHolder holder, CargoListBean cargoListBean) {
        super.convert(holder, cargoListBean);
        int pos = holder.getBindingAdapterPosition();
        ShapeConstraintLayout rootLayout = (ShapeConstraintLayout) holder.getView(R.id.rootLayout);
        // Every branch sets a radius because holders are recycled; with 1 header and 3 items,
        // position 1 gets the top corners, 3 the bottom, 2 none.
        if (pos - getHeaderLayoutCount() == 0) {
            if (getDefItemCount() == 1) {
                rootLayout.getShapeDrawableBuilder().setRadius(cornerRadius, cornerRadius, cornerRadius, cornerRadius).intoBackground();
            } else {
                rootLayout.getShapeDrawableBuilder().setRadius(cornerRadius, cornerRadius, 0f, 0f).intoBackground();
            }
        } else {
            if (pos - getHeaderLayoutCount() >= getDefItemCount() - 1) {
                rootLayout.getShapeDrawableBuilder().setRadius(0f, 0f, cornerRadius, cornerRadius).intoBackground();
            } else {
                rootLayout.getShapeDrawableBuilder().setRadius(0f, 0f, 0f, 0f).intoBackground();
            }
        }
    }
}
