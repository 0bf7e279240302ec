/*
 * dataLoaded records whether loadData has already run for the current view. Three lifecycle entry
 * points all lead to loadIfVisible. It loads only when the fragment is not hidden and its
 * user-visible hint is set.
 */
package app.base.mvp;

/**
 * 懒加载的 Fragment：第一次对用户可见时才调用 loadData，之后由页面自己刷新。
 * 放在 ViewPager 里时按 setUserVisibleHint 判断，否则按 onResume 判断。
 */
public abstract class BaseLazyFragment extends BaseMvpFragment {

    public boolean dataLoaded = false;

    public abstract void loadData();

    @Override
    public void onResume() {
        super.onResume();
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requiring isResumed avoids loading before the fragment is resumed; if the hint is set
        // earlier, onResume triggers the load later.
        if (isVisibleToUser && isResumed()) {
            loadIfVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            loadIfVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图重建后重新加载
        dataLoaded = false;
    }

    private void loadIfVisible() {
        if (dataLoaded || isHidden() || !getUserVisibleHint()) {
            return;
        }
        // The flag is set before loadData runs, so a visibility change during the load cannot
        // start a second load.
        dataLoaded = true;
        loadData();
    }
}
