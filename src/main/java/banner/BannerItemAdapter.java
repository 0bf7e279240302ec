/*
 * Base adapter for the vertical banner: subclasses make item views and bind items to them. The
 * data list and the observer are public, so callers swap the list and notify through them.
 */
package banner;

import android.database.DataSetObservable;
import android.view.View;

import com.dorrivik.ymsh.views.VerticalBanner.VerticalBannerView;

import java.util.List;

/**
 * Items of a VerticalBannerView. After replacing data, call observer.notifyChanged() and the
 * banner starts again from the first item.
 */
public abstract class BannerItemAdapter<T> {

    public List<T> data;
    // 数据变化通知，VerticalBannerView 在 setAdapter 时注册
    public final DataSetObservable observer = new DataSetObservable();

    public BannerItemAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        // A null list reports 0 items.
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        // No null or range check, so callers must keep position below getCount().
        return data.get(position);
    }

    /**
     * Makes one empty item view; the banner reuses it for different items.
     */
    public abstract View createView(VerticalBannerView container);

    /**
     * Fills an item view made by createView with one item.
     */
    public abstract void loadImage(View view, T item);
}
