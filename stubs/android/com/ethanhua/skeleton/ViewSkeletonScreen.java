// Stand-in for ethanhua's skeleton library (com.ethanhua:skeleton, JCenter only, not on Maven Central):
// show() puts the placeholder layout in the target view's place in its parent, hide() puts the view back.
// The shimmer animation is not drawn; the placeholder layout is shown as it is.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public class ViewSkeletonScreen implements SkeletonScreen {
    /** Placeholder now standing in for each target view, so a later screen on the same view can take it over. */
    private static final Map<View, View> SHOWN = new WeakHashMap<View, View>();

    private final View targetView;
    private final int layoutResId;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        this.targetView = builder.view;
        this.layoutResId = builder.layoutResId;
    }

    /**
     * Without a parent or a layout there is nothing to swap, so the view stays as it is. When another
     * screen already shows a placeholder for the same view, this screen takes that placeholder over.
     */
    @Override
    public void show() {
        if (targetView == null || layoutResId == 0 || skeletonView != null) {
            return;
        }
        View shown = SHOWN.get(targetView);
        if (shown != null) {
            skeletonView = shown;
            return;
        }
        if (!(targetView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) targetView.getParent();
        View placeholder = LayoutInflater.from(targetView.getContext()).inflate(layoutResId, parent, false);
        int index = parent.indexOfChild(targetView);
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        parent.removeViewAt(index);
        if (params != null) {
            placeholder.setLayoutParams(params);
        }
        parent.addView(placeholder, index);
        skeletonView = placeholder;
        SHOWN.put(targetView, placeholder);
    }

    /** Puts the target view back where the placeholder is; does nothing when not shown. */
    @Override
    public void hide() {
        if (skeletonView == null) {
            return;
        }
        if (SHOWN.get(targetView) != skeletonView) {
            // Another screen took the placeholder over and has already put the view back.
            skeletonView = null;
            return;
        }
        SHOWN.remove(targetView);
        if (skeletonView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) skeletonView.getParent();
            int index = parent.indexOfChild(skeletonView);
            parent.removeViewAt(index);
            if (targetView.getParent() == null) {
                parent.addView(targetView, index, targetView.getLayoutParams());
            }
        }
        skeletonView = null;
    }

    public static class Builder {
        private final View view;
        private int layoutResId;
        private boolean shimmer = true;

        public Builder(View view) {
            this.view = view;
        }

        /** The placeholder layout shown in place of the view. */
        public Builder load(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        /** Whether a shimmer runs over the placeholder (default true; not drawn here). */
        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
