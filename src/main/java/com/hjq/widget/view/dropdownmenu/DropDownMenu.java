/*
 * Builds a tab bar with drop-down panels on top of a ConstraintLayout: the constructor reads the
 * ddXxx attributes, creates the horizontal tab bar, an optional underline and the two tab icons.
 * After inflation, onFinishInflate pins the child named by ddFrameContentView below the bar and
 * lays a FrameLayout of the same bounds over it, which later holds a dimming mask and a container
 * of popup panels. Tabs added through addTab, addCustomTab, addTabAndPopup or setPopupViews are
 * indexed by their position in tabViews, and the same index selects the popup child that
 * switchMenu shows. currentIndex (-1 when closed) is the shared state that switchMenu, closeMenu
 * and updateTabState read and change.
 */
package com.hjq.widget.view.dropdownmenu;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlevio.transport.base.R;

import util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个完全自定义的下拉菜单
 */
public class DropDownMenu extends ConstraintLayout {

    /**
     * 显示tab容器
     */
    public LinearLayout tabContainer;
    /**
     * 包裹中间内容和menu popup的FrameLayout
     */
    public FrameLayout contentContainer;
    /**
     * 把menu popup布局包裹在一个FrameLayout，方便统一处理
     */
    public FrameLayout popupContainer;
    /**
     * tab点击后开启menu popup出现蒙层
     */
    public View maskView;

    /**
     * 保存所有tab的View 用于动态改变状态
     */
    public List<View> tabViews = new ArrayList<>();
    /**
     * 当前打开的menu索引
     */
    public int currentIndex = -1;

    /**
     * 属性相关
     */
    public int selectedTextColor = 0xff890c85; // tab选中时文字颜色
    public int unselectedTextColor = 0xff111111; // tab未选中时文字颜色
    public int menuTextSize = 14; //文字大小
    /**
     * Index 0 holds the unselected icon and index 1 the selected one, so updateTabState can pick
     * with up ? 1 : 0.
     */
    public final Drawable[] menuIcons = new Drawable[2]; //menu icon drawable
    public float menuHeightPercent = 0; // menu高度占比
    public int maskColor = 0x88888888; // 背景遮罩颜色

    /**
     * 监听器
     */
    public OnMenuListener listener = null;
    public int textPaddingVertical; //文字内边距 上下
    public int textPaddingHorizontal; //文字内边距 左右
    public int menuPaddingHorizontal; //menu内边距 左右
    public int menuPaddingVertical; //menu内边距 上下
    public int iconSize; //初始化后icon大小
    public int iconPadding; //文字和icon的间距
    public int selectedIcon; //选中时icon资源id
    public int unselectedIcon; //未选中时icon资源id
    public int tabBackground; //tab 背景
    public int menuBackground; //menu 背景
    public int tabMenuHeight; //tab和menu高度
    /**
     * Stays -1 when the ddFrameContentView attribute is absent; onFinishInflate looks up a direct
     * child with this id.
     */
    public int frameContentViewId; //CustomContentViewId

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read before any view is built because initTabContainer, addUnderline
        // and loadMenuIcons all use the values stored here.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        //获取配置的属性值
        menuTextSize = array.getDimensionPixelSize(R.styleable.DropDownMenu_ddMenuTextSize, menuTextSize);
        textPaddingVertical = array.getDimensionPixelSize(R.styleable.DropDownMenu_ddTextPaddingVertical, textPaddingVertical);
        textPaddingHorizontal = array.getDimensionPixelSize(R.styleable.DropDownMenu_ddTextPaddingHorizontal, textPaddingHorizontal);
        menuPaddingHorizontal = array.getDimensionPixelSize(R.styleable.DropDownMenu_ddMenuPaddingHorizontal, menuPaddingHorizontal);
        menuPaddingVertical = array.getDimensionPixelSize(R.styleable.DropDownMenu_ddMenuPaddingVertical, menuPaddingVertical);
        iconSize = array.getDimensionPixelSize(R.styleable.DropDownMenu_ddMenuIconSize, iconSize);
        iconPadding = array.getDimensionPixelSize(R.styleable.DropDownMenu_ddMenuIconPadding, iconPadding);
        selectedTextColor = array.getColor(R.styleable.DropDownMenu_ddTextSelectedColor, selectedTextColor);
        selectedIcon = array.getResourceId(R.styleable.DropDownMenu_ddMenuSelectedIcon, selectedIcon);
        unselectedTextColor = array.getColor(R.styleable.DropDownMenu_ddTextUnselectedColor, unselectedTextColor);
        unselectedIcon = array.getResourceId(R.styleable.DropDownMenu_ddMenuUnselectedIcon, unselectedIcon);
        tabBackground = array.getResourceId(R.styleable.DropDownMenu_ddMenuTabBackground, tabBackground);
        menuBackground = array.getResourceId(R.styleable.DropDownMenu_ddMenuBackground, menuBackground);
        tabMenuHeight = array.getDimensionPixelSize(R.styleable.DropDownMenu_ddTabMenuHeight, tabMenuHeight);
        // The underline values stay local: addUnderline uses them once and nothing else needs
        // them.
        int underlineColor = array.getColor(R.styleable.DropDownMenu_ddUnderlineColor, 0);
        int underlineHeight = array.getDimensionPixelSize(R.styleable.DropDownMenu_ddUnderlineWidth, 0);
        frameContentViewId = array.getResourceId(R.styleable.DropDownMenu_ddFrameContentView, -1);
        menuHeightPercent = array.getFloat(R.styleable.DropDownMenu_ddMenuHeightPercent, menuHeightPercent);
        maskColor = array.getColor(R.styleable.DropDownMenu_ddMaskColor, maskColor);
        array.recycle();

        //初始化操作
        initTabContainer(context);
        addUnderline(underlineColor, underlineHeight);
        // Icons load last because loadIcon needs the selected and unselected resource ids and
        // iconSize read above.
        loadMenuIcons();
    }

    @Override
    public void onFinishInflate() {
        // Runs once the XML children are attached, so the content view from ddFrameContentView can
        // be found here; the cast below requires it to be a direct child with ConstraintLayout
        // params.
        super.onFinishInflate();
        //添加包裹内容的布局 用于控制tab下方显示内容
        View contentView = getViewById(frameContentViewId);
        ConstraintLayout.LayoutParams oldLayoutParams = (LayoutParams) contentView.getLayoutParams();
        // Height 0 with top and bottom constraints lets the content view stretch from the bottom
        // of the tab bar to the bottom of the parent; only the four margins are carried over from
        // its XML params.
        ConstraintLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams.topToBottom = tabContainer.getId();
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        layoutParams.startToStart = LayoutParams.PARENT_ID;
        layoutParams.endToEnd = LayoutParams.PARENT_ID;
        layoutParams.rightMargin = oldLayoutParams.rightMargin;
        layoutParams.topMargin = oldLayoutParams.topMargin;
        layoutParams.bottomMargin = oldLayoutParams.bottomMargin;
        layoutParams.leftMargin = oldLayoutParams.leftMargin;
        contentView.setLayoutParams(layoutParams);
        // The overlay container is created only after the content view is repositioned, since its
        // constraints copy that view's bounds.
        addContentContainer();
    }

    /**
     * 添加内容容器
     */
    public final void addContentContainer() {
        // This FrameLayout is added after the content view, so it draws over it; the mask and the
        // popup container live inside it.
        contentContainer = new FrameLayout(getContext());
        contentContainer.setId(generateViewId());
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        // Constraining all four edges to the content view makes the overlay cover exactly the area
        // under the tab bar, inside the content view's margins.
        layoutParams.startToStart = frameContentViewId;
        layoutParams.endToEnd = frameContentViewId;
        layoutParams.topToTop = frameContentViewId;
        layoutParams.bottomToBottom = frameContentViewId;
        contentContainer.setLayoutParams(layoutParams);
        addView(contentContainer);
    }


    /**
     * 初始化容器
     */
    public final void initTabContainer(Context context) {
        //添加tab显示容器
        tabContainer = new LinearLayout(context);
        // A ddTabMenuHeight of 0 or less gives a bar that wraps its tabs; a positive value fixes
        // the bar height in pixels.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                tabMenuHeight <= 0 ? LayoutParams.WRAP_CONTENT : tabMenuHeight
        );
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.startToStart = LayoutParams.PARENT_ID;
        layoutParams.endToEnd = LayoutParams.PARENT_ID;
        // A generated id is needed because the underline and the content view refer to the bar
        // through topToBottom constraints.
        tabContainer.setId(generateViewId());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(layoutParams);
        tabContainer.setPadding(menuPaddingHorizontal, menuPaddingVertical, menuPaddingHorizontal, menuPaddingVertical);// 设置LinearLayout内部之间的padding
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);// 设置LinearLayout内部之间的居中
        // The resource from ddMenuBackground goes on the whole bar; the check skips it when no
        // resource was set and the stored value is 0.
        if (menuBackground > 0) {
            tabContainer.setBackgroundResource(menuBackground);
        }
        addView(tabContainer);
    }

    public void setOnMenuListener(OnMenuListener listener) {
        // Only one listener is kept; a later call replaces the earlier one, and null turns
        // callbacks off.
        this.listener = listener;
    }


    /**
     * 添加下划线
     */
    public final void addUnderline(int color, int height) {
        // A color of 0 (the default when ddUnderlineColor is missing) means no underline view is
        // added at all.
        if (color == 0) return;
        //添加分割线
        View view = new View(getContext());
        view.setId(generateViewId());
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                height);
        // The underline sits right under the tab bar, full width, with the thickness taken from
        // ddUnderlineWidth.
        layoutParams.topToBottom = tabContainer.getId();
        layoutParams.startToStart = LayoutParams.PARENT_ID;
        layoutParams.endToEnd = LayoutParams.PARENT_ID;
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(color);
        addView(view);
    }

    /**
     * 关闭所有menu，即收回所有的menu
     */
    public void closeMenu() {
        // Does nothing when no menu is open, so onMenuClosed fires only for a real open-to-closed
        // change.
        if (currentIndex != -1) {
            // The open tab is reset before currentIndex is cleared, because updateTabState needs
            // the index of the tab to deselect.
            updateTabState(currentIndex, false);
            popupContainer.setVisibility(View.GONE);
            popupContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));
            maskView.setVisibility(View.GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
            // Resetting to -1 makes the next switchMenu call take the opening branch with the
            // in-animations.
            currentIndex = -1;
            if (listener != null) {
                listener.onMenuClosed();
            }
        }
    }

    private void handleClickAndClose(OnClickListener listener, View view) {
        // Any open menu is closed first, so the caller's listener runs with the popup already
        // hidden.
        closeMenu();
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * 添加自定义tab和自定义内容
     */
    public void addCustomTab(View tabView, View popupView, float weight, OnClickListener listener) {
        // Mask and popup container are created in this order in every method that builds both, so
        // the popup container is the later child of contentContainer and draws over the mask.
        ensureMaskView();
        // 添加popupview
        final int finalIndex = tabViews.size();
        tabView.setOnClickListener(view -> handleTabClick(finalIndex, listener, view));
        // Layout params already set on the view are kept and must be LinearLayout params; the
        // weight argument is used only when the view has none.
        LinearLayout.LayoutParams params = tabView.getLayoutParams() != null ?
                (LinearLayout.LayoutParams) tabView.getLayoutParams() : null;
        if (params == null) {
            // A weight of 0 makes the tab wrap its content; any other weight gives width 0 and
            // shares the bar's free width, e.g. weights 1 and 2 split it one third to two thirds.
            if (weight == 0) {
                //代表是固定的宽度
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
            } else {
                //按照比例在tabContainer中分割
                params = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        weight);
            }
        }
        tabView.setLayoutParams(params);
        if (tabView.getId() == View.NO_ID) {
            tabView.setId(generateViewId());
        }
        // 添加tab
        tabContainer.addView(tabView);
        // Only tabs stored here take part in switchMenu and updateTabState; the list index is the
        // key into popupContainer.
        tabViews.add(tabView);

        ensurePopupContainer();
        popupView.setLayoutParams(new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ));
        if (popupView.getId() == View.NO_ID) {
            popupView.setId(generateViewId());
        }
        // Popups are appended in call order, so the n-th popup added here pairs with the n-th
        // entry of tabViews.
        popupContainer.addView(popupView);
    }

    private void handleTabClick(final int finalIndex, OnClickListener listener, View view) {
        // The menu is switched before the caller's listener runs, so the listener sees the updated
        // currentIndex.
        switchMenu(finalIndex);
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * No TabView and popup!!
     */
    public void addClickableTab(View tabView, float weight, OnClickListener listener) {
        // Clickable tabs are not added to tabViews and get no popup, so they never shift the
        // indices used by switchMenu; clicking one closes any open menu.
        tabView.setOnClickListener(view -> handleClickAndClose(listener, view));
        // 添加tab
        LinearLayout.LayoutParams params = tabView.getLayoutParams() != null ?
                (LinearLayout.LayoutParams) tabView.getLayoutParams() : null;
        if (params == null) {
            if (weight == 0) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
            } else {
                params = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        weight);
            }
        }
        tabView.setLayoutParams(params);
        if (tabView.getId() == View.NO_ID) {
            tabView.setId(generateViewId());
        }
        tabContainer.addView(tabView);
        // The mask is still created so that closeMenu has a view to hide when this tab closes a
        // menu opened by another tab.
        ensureMaskView();
    }

    /**
     * Adds a plain view to the bar without a click handler and without an entry in tabViews, so it
     * is never selected or indexed.
     */
    public void addTabItem(View view, float weight) {
        // 添加tab
        LinearLayout.LayoutParams params = view.getLayoutParams() != null ?
                (LinearLayout.LayoutParams) view.getLayoutParams() : null;
        if (params == null) {
            if (weight == 0) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
            } else {
                params = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        weight);
            }
        }
        view.setLayoutParams(params);
        if (view.getId() == View.NO_ID) {
            view.setId(generateViewId());
        }
        tabContainer.addView(view);
    }

    /**
     * 添加标题tab和自定义内容
     */
    public TabView addTabAndPopup(String title, View popupView, float weight) {
        // addTab already stores the tab in tabViews and wires it to switchMenu with the next
        // index; the popup added below takes the matching position.
        TabView tabView = addTab(title, weight);
        ensureMaskView();
        ensurePopupContainer();
        popupView.setLayoutParams(new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        if (tabView.getId() == View.NO_ID) {
            tabView.setId(generateViewId());
        }
        popupContainer.addView(popupView);
        return tabView;
    }

    /**
     * Idempotent: only the first call creates the mask, and it depends on contentContainer, so it
     * can only run after onFinishInflate.
     */
    public final void ensureMaskView() {
        if (maskView != null) {
            return;
        }
        //使用FrameLayout包裹，宽度一定要Match_parent
        //添加蒙层
        maskView = new View(getContext());
        // The mask fills the whole overlay area below the tab bar and starts hidden until
        // switchMenu shows it.
        maskView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        //点击马上关闭
        maskView.setOnClickListener(view -> closeMenu());
        maskView.setId(generateViewId());
        contentContainer.addView(maskView);
        maskView.setVisibility(GONE);
    }

    /**
     * Created once and shared by all tabs; each popup is one child and switchMenu shows only one
     * at a time.
     */
    public final void ensurePopupContainer() {
        if (popupContainer == null) {
            //使用FrameLayout包裹，宽度一定要Match_parent
            //添加容器
            popupContainer = new FrameLayout(getContext());
            int containerHeight;
            // A percent of 0 lets the container wrap the shown popup; otherwise the height is that
            // fraction of the screen height from DisplayUtils, e.g. 0.5 on a 1920 px screen gives
            // 960 px.
            if (menuHeightPercent == 0) {
                containerHeight = LayoutParams.WRAP_CONTENT;
            } else {
                containerHeight = (int) (DisplayUtils.getScreenHeight(getContext()) * menuHeightPercent);
            }
            popupContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    containerHeight));
            popupContainer.setVisibility(GONE);
            popupContainer.setId(generateViewId());
            contentContainer.addView(popupContainer);
        }
    }

    public final void loadMenuIcons() {
        // Loads only when the unselected slot is empty, so later calls keep the icons made at
        // construction.
        if (menuIcons[0] == null) {
            //初始化未选中的icon
            menuIcons[0] = loadIcon(unselectedIcon, iconSize);
            //初始化选中的icon
            menuIcons[1] = loadIcon(selectedIcon, iconSize);
        }
    }

    public final Drawable loadIcon(int resId, int iconSize) {
        Context context = getContext();
        Drawable drawable = AppCompatResources.getDrawable(context, resId);
        if (drawable != null) {
            // An iconSize of 0 keeps the drawable at its own size; otherwise both icons are
            // redrawn into iconSize by iconSize bitmaps so they match.
            if (iconSize == 0) {
                return drawable;
            }
            // 对icon重新定义大小，解决大小不一致问题
            Bitmap oldbmp = drawableToBitmap(drawable, iconSize, iconSize);
            Bitmap newbmp = Bitmap.createScaledBitmap(oldbmp, iconSize, iconSize, true);
            return new BitmapDrawable(context.getResources(), newbmp);
        } else {
            // A resource that cannot be loaded throws here, which fails the constructor through
            // loadMenuIcons.
            throw new Resources.NotFoundException("Resource not found : %s." + resId);
        }
    }

    /**
     * drawable转化成bitmap
     */
    public final Bitmap drawableToBitmap(Drawable drawable, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the whole canvas so the drawable is stretched to fill w by h
        // before it is drawn.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * 创建tab头
     */
    public final TabView addTab(String title, float weight) {
        // Every tab built here shares the text size, color, background and icon spacing read from
        // the attributes.
        TabView tabView = new TabView(getContext());
        tabView.setId(View.generateViewId());
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize);
        tabView.setTextMaxLines(1);
        tabView.setTextGravity(Gravity.CENTER);
        //通过设置 横向排列 tab 固定这个tab的宽度比例
        if (tabMenuHeight > 0) {
            if (weight == 0) {
                tabView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,//代表是固定的宽度
                        LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                tabView.setLayoutParams(new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,//按照比例在tabContainer中分割
                        weight));
            }
            tabView.setPadding(textPaddingHorizontal, tabView.getPaddingTop(), textPaddingHorizontal, tabView.getPaddingBottom());
        } else {
            if (weight == 0) {
                tabView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,//代表是固定的宽度
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                tabView.setLayoutParams(new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,//按照比例在tabContainer中分割
                        weight));
            }
            tabView.setPadding(textPaddingHorizontal, textPaddingVertical, textPaddingHorizontal, textPaddingVertical);
        }
        // New tabs start in the unselected state, with the unselected color and icon slot 0.
        tabView.setTextColor(unselectedTextColor);
        if (tabBackground > 0) {
            tabView.setBackgroundResource(tabBackground);
        }
        tabView.setIconLeftMargin(iconPadding);
        tabView.setIcon(menuIcons[0]);
        tabView.setTitle(title);
        // The index is read before the tab is added, so it equals this tab's position in tabViews.
        final int index = tabViews.size();
        tabView.setOnClickListener(v -> switchMenu(index));
        tabContainer.addView(tabView);
        tabViews.add(tabView);
        return tabView;
    }

    /**
     * 设置下拉菜单的标签和内容界面
     */
    public void setPopupViews(List<String> tabTitles, List<View> popupViews) {
        // Tabs are built before the mask and container; the i-th title pairs with the i-th popup
        // view, each tab sharing the bar with weight 1.
        initTabs(tabTitles);
        ensureMaskView();
        ensurePopupContainer();
        // Each popup fills the width and wraps its height, and views without an id get a generated
        // one before being added.
        for (int index = 0; index < popupViews.size(); index++) {
            // 添加popupview
            popupViews.get(index).setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            if (popupViews.get(index).getId() == View.NO_ID) {
                popupViews.get(index).setId(generateViewId());
            }
            popupContainer.addView(popupViews.get(index));
        }
    }

    public final void initTabs(List<String> titles) {
        //初始化tab
        if (titles.isEmpty()) {
            tabContainer.setVisibility(GONE);
        } else {
            tabContainer.setVisibility(VISIBLE);
            for (int index = 0; index < titles.size(); index++) {
                addTab(titles.get(index), 1);
            }
        }
    }

    /**
     * 切换menu
     */
    public void switchMenu(int index) {
        // When nothing is open, the container and mask fade in and only the popup child at index
        // stays visible; the loop hides every other child.
        if (currentIndex == -1) {
            // 当前无menu显示
            popupContainer.setVisibility(VISIBLE);
            popupContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));
            maskView.setVisibility(VISIBLE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));
            popupContainer.getChildAt(index).setVisibility(VISIBLE);
            for (int i = 0; i < popupContainer.getChildCount(); i++) {
                if (i == index) {
                    popupContainer.getChildAt(i).setVisibility(VISIBLE);
                } else {
                    popupContainer.getChildAt(i).setVisibility(GONE);
                }
            }
            // currentIndex is set before updateTabState and the listener run, so both see the
            // newly opened index.
            currentIndex = index;
            updateTabState(index, true);
            if (listener != null) {
                listener.onMenuOpened(currentIndex);
            }
        } else if (currentIndex == index) {
            // 当前有显示menu并且显示的是当前点击menu则隐藏
            closeMenu();
        } else {
            // 当前有显示menu并且显示的不是当前点击menu则切换
            updateTabState(currentIndex, false);
            popupContainer.getChildAt(currentIndex).setVisibility(GONE);
            popupContainer.getChildAt(index).setVisibility(VISIBLE);
            updateTabState(index, true);
            currentIndex = index;
            if (listener != null) {
                listener.onMenuOpened(currentIndex);
            }
        }
    }

    /**
     * 改变tab状态
     */
    public final void updateTabState(int index, boolean up) {
        // A hidden bar keeps its tabs unchanged; otherwise index must be a valid position in
        // tabViews.
        if (tabContainer.getVisibility() == GONE) return;
        View view = tabViews.get(index);
        // The selected flag is set on every tab so state-list backgrounds and custom tab views can
        // react to it.
        view.setSelected(up);
        // Only TabView gets the text color and icon swap; other views change only through their
        // selected state.
        if (view instanceof TabView) {
            final TabView tabView = (TabView) view;
            if (up) {
                tabView.setTextColor(selectedTextColor);
            } else {
                tabView.setTextColor(unselectedTextColor);
            }
            tabView.setIcon(menuIcons[up ? 1 : 0]);
        }
    }

    /**
     * 修改tabview标题
     */
    public void setTabTitle(int index, String title) {
        // Out-of-range indices are ignored, and only TabView entries take a title.
        if (index < 0 || index >= tabViews.size()) {
            return;
        }
        View view = tabViews.get(index);
        if (view instanceof TabView) {
            ((TabView) view).setTitle(title);
        }
    }

    /**
     * Titles apply by position: extra titles are ignored, and tabs without a title in the list
     * keep their current text.
     */
    public void setTabTitles(List<String> titles) {
        if (tabContainer.getVisibility() == GONE) return;
        for (int i = 0; i < tabViews.size(); i++) {
            if (titles.size() > i) {
                View view = tabViews.get(i);
                if (view instanceof TabView) {
                    ((TabView) view).setTitle(titles.get(i));
                }
            }
        }
    }

    /**
     * 获取当前打开的menu位置
     */
    public int getCurrentIndex() {
        // -1 means no menu is open; any other value is the index of the open tab.
        return currentIndex;
    }

    /**
     * 判断当前是否有menu打开
     */
    public boolean isMenuOpen() {
        // Reads the same state as getCurrentIndex: open exactly when currentIndex is not -1.
        return currentIndex != -1;
    }

    /**
     * 判断是否含有可点击的容器（即初始化有TabPopupContainer容器）
     */
    public boolean hasPopupContainer() {
        // True once a method that adds popups has run, since ensurePopupContainer creates the
        // container on first use.
        return popupContainer != null;
    }

    /**
     * 监听menu打开和关闭
     */
    public interface OnMenuListener {

        /**
         * Called after a menu opens or after switching to another tab, with the new currentIndex.
         */
        void onMenuOpened(int index);

        /**
         * Called only from closeMenu, after a menu that was actually open has been hidden.
         */
        void onMenuClosed();
    }

    /**
     * 用来显示在tab上的view，由icon和文本组成，居中
     */
    public static class TabView extends ConstraintLayout {
        /**
         * Icon and text sit in a centered row inside the tab; both are created by initViews.
         */
        public ImageView iconView;
        public TextView textView;

        public TabView(@NonNull Context context) {
            this(context, null);
        }

        public TabView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            this(context, attrs, defStyleAttr, 0);
        }

        public TabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            // defStyleRes is not passed on; only the first three arguments reach the parent
            // constructor.
            super(context, attrs, defStyleAttr);
            initViews();
        }

        /**
         * Ids are generated before the params are built because the text and icon constraints
         * point at each other's ids.
         */
        public void initViews() {
            textView = new TextView((getContext()));
            textView.setId(generateViewId());
            iconView = new ImageView((getContext()));
            iconView.setId(generateViewId());
            ConstraintLayout.LayoutParams textLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            // constrainedWidth keeps a wrap-content title within its constraints, so a long title
            // does not push the icon outside the tab.
            textLayoutParams.constrainedWidth = true;
            textLayoutParams.leftToLeft = LayoutParams.PARENT_ID;
            textLayoutParams.topToTop = LayoutParams.PARENT_ID;
            textLayoutParams.bottomToBottom = LayoutParams.PARENT_ID;
            // Text and icon link to each other and to opposite parent edges, forming a horizontal
            // chain; the packed style groups them together in the middle.
            textLayoutParams.rightToLeft = iconView.getId();
            textLayoutParams.horizontalChainStyle = LayoutParams.CHAIN_PACKED;
            textView.setLayoutParams(textLayoutParams);
            ConstraintLayout.LayoutParams iconLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            iconLayoutParams.topToTop = LayoutParams.PARENT_ID;
            iconLayoutParams.bottomToBottom = LayoutParams.PARENT_ID;
            iconLayoutParams.rightToRight = LayoutParams.PARENT_ID;
            iconLayoutParams.leftToRight = textView.getId();
            iconLayoutParams.horizontalChainStyle = LayoutParams.CHAIN_PACKED;
            iconView.setLayoutParams(iconLayoutParams);
            addView(textView);
            addView(iconView);
        }

        /**
         * 设置文本对齐方式
         */
        public void setTextGravity(int gravity) {
            // Sets the gravity of the text inside its own TextView; the text-and-icon pair is
            // centered by the chain.
            textView.setGravity(gravity);
        }

        /**
         * 设置文本最大行数
         */
        public void setTextMaxLines(int i) {
            // addTab passes 1 so each title stays on a single line.
            textView.setMaxLines(i);
        }

        /**
         * 设置tabview文字
         */
        public void setTitle(String title) {
            textView.setText(title);
        }

        /**
         * 设置文字颜色
         */
        public void setTextColor(int color) {
            textView.setTextColor(color);
        }

        /**
         * 设置文字大小
         */
        public void setTextSize(int unit, float size) {
            // The unit is passed on as given; addTab uses pixel units for menuTextSize.
            textView.setTextSize(unit, size);
        }

        /**
         * 获取图标的 ImageView
         */
        public ImageView getIconView() {
            return iconView;
        }

        /**
         * 获取显示文字的 textview
         */
        public TextView getTextView() {
            return textView;
        }

        /**
         * 设置图标和文字的间距
         */
        public void setIconLeftMargin(int margin) {
            // Changes the icon's existing params in place; addTab calls this before the tab is
            // attached, so the margin applies at its first layout.
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) this.iconView.getLayoutParams();
            marginLayoutParams.leftMargin = margin;
        }

        /**
         * 设置图标
         */
        public void setIcon(Drawable iconDrawable) {
            // updateTabState calls this with menuIcons[0] or menuIcons[1] to show the tab's state.
            iconView.setImageDrawable(iconDrawable);
        }
    }
}
