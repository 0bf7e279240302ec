/*
 * Hosts one fragment in content_layout, chosen by the "linkType" extra: "1" shows MeFragment, "2"
 * shows HomeFragment3 with the "linkValue" template id, and "3" shows a WebFragment that loads
 * linkValue. Any other value adds no fragment. In mode "3" the back key, the back button and
 * reload are routed to the web fragment, and a close text is shown. In the other modes, titles
 * come from UpdateActivityTitleData events, filtered by a flag latched while the title is empty.
 * EventBus posts "close" and "main" both finish the activity.
 */
package com.dorrivik.ymsh.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.widget.ActionSheetDialog;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.UpdateActivityTitleData;

import app.presenter.PlainViewPresenter;
import app.presenter.PlainView;

import app.home.MeFragment;
import app.home.WebFragment;
import app.home.HomeFragment3;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.mvp.BasePresenter;
import app.base.mvp.BaseGoodsActivity;

import app.config.AppConfig2;

/**
 * 二级页面，可以显示首页中的home或me，也可以显示单独页面
 */
public class SecondLevelActivity extends BaseGoodsActivity implements PlainView, View.OnClickListener {

    public View titleLayout;
    public ImageView backImg;
    public TextView closeText;
    public TextView titleText;
    public FragmentManager fragmentManager;
    /**
     * Read once in initContent and checked by the key, click and title handlers to tell web mode
     * "3" apart.
     */
    public String linkType;
    /**
     * Set only in mode "3", and otherwise stays null. The calls on it are wrapped in try blocks.
     */
    public WebFragment contentFragment;
    public View reloadLayout;
    public ActionSheetDialog menuDialog;
    /**
     * Holds the flag of the event that set the first title. Later events update the title only if
     * their flag matches it.
     */
    public String titleFlag = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_second);
        initViews();
        initContent();
    }

    public final void initContent() {
        linkType = getIntent().getStringExtra("linkType");
        String linkValue = getIntent().getStringExtra("linkValue");
        fragmentManager = getSupportFragmentManager();
        // A fragment already in content_layout, such as one the system restored when recreating
        // the activity, is removed so only the new fragment is shown.
        Fragment restored = fragmentManager.findFragmentById(R.id.content_layout);
        if (restored != null) {
            fragmentManager.beginTransaction().remove(restored).commitAllowingStateLoss();
        }
        if (linkType.equals("1")) {
            // Modes "1" and "2" switch the title bar to a red background with a white back icon
            // and white title text.
            titleLayout.setBackgroundResource(R.drawable.ymsh_2021_red_rec10);
            backImg.setBackgroundResource(R.drawable.ymsh_2021_back_left_white);
            titleText.setTextColor(this.getResources().getColor(R.color.ymsh_2021_color_ffffff));
            MeFragment meFragment = new MeFragment();
            meFragment.showTitle = true;
            fragmentManager.beginTransaction().add(R.id.content_layout, meFragment).commitAllowingStateLoss();
        } else if (linkType.equals("2")) {
            titleLayout.setBackgroundResource(R.drawable.ymsh_2021_red_rec10);
            backImg.setBackgroundResource(R.drawable.ymsh_2021_back_left_white);
            titleText.setTextColor(this.getResources().getColor(R.color.ymsh_2021_color_ffffff));
            HomeFragment3 homeFragment = new HomeFragment3();
            homeFragment.loadOnCreate = true;
            homeFragment.showBackButton = true;
            fragmentManager.beginTransaction().add(R.id.content_layout, homeFragment).commitAllowingStateLoss();
            // templateId is assigned after the commit call, which still reaches the fragment
            // before it starts, because commitAllowingStateLoss only schedules the transaction on
            // the main thread.
            homeFragment.templateId = linkValue;
        } else if (linkType.equals("3")) {
            // The close text is made visible only for the web page, and tapping it finishes the
            // activity without walking back through web history.
            closeText.setVisibility(View.VISIBLE);
            contentFragment = new WebFragment();
            contentFragment.fromSecondLevel = true;
            contentFragment.currentType = true;
            fragmentManager.beginTransaction().add(R.id.content_layout, contentFragment).commitAllowingStateLoss();
            // As with templateId, link is set after the commit call but before the scheduled
            // transaction runs.
            contentFragment.link = linkValue;
        }
    }

    public final void initViews() {
        titleLayout = findViewById(R.id.title_layout);
        backImg = findViewById(R.id.back_img);
        titleText = findViewById(R.id.title_text);
        findViewById(R.id.back).setOnClickListener(this);
        closeText = findViewById(R.id.close);
        closeText.setOnClickListener(this);
        reloadLayout = findViewById(R.id.reload_layout);
        reloadLayout.setOnClickListener(this);
        findViewById(R.id.sel_layout).setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);

        View barView = findViewById(R.id.bar);
        if (AppConfig2.statusBarHeight > 0) {
            // The spacer is resized only for a positive status bar height. The cast assumes the
            // bar's parent is a LinearLayout.
            LinearLayout.LayoutParams barLayoutParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
            barLayoutParams.height = AppConfig2.statusBarHeight;
            barView.setLayoutParams(barLayoutParams);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the web page the back key is consumed and routed to the fragment's
        // go-back-or-finish.
        if ("3".equals(linkType) && keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (contentFragment != null) {
                    contentFragment.goBackOrFinish();
                }
            } catch (Exception ex) {
            }
            // True is returned even when contentFragment is null or goBackOrFinish throws, so in
            // web mode the back key never reaches the default handling.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new PlainViewPresenter(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(UpdateActivityTitleData d) {
        // In web mode title events are ignored and the title text is left as it is.
        if ("3".equals("" + linkType)) {
            return;
        }
        String title = d.getTitle();
        String flag = d.getFlag();
        // The flag is latched only while the title text equals "". Example: an event with flag "a"
        // arrives first and sets the title, and a later event with flag "b" then fails the match
        // and is ignored.
        if (titleText.getText().equals("")) {
            titleFlag = flag;
        }
        if (titleFlag.equals(flag)) {
            titleText.setText(title + "");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event3(String s) {
        // Finishes on "close". The separate event handler below also receives every String post
        // and finishes on "main".
        if ("close".equals(s)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // In web mode the back button behaves like the back key and goes through the fragment.
            // Otherwise it finishes at once.
            if ("3".equals(linkType)) {
                try {
                    if (contentFragment != null) {
                        contentFragment.goBackOrFinish();
                    }
                } catch (Exception ex) {
                }

            } else {
                finish();
            }
        } else if (v.getId() == R.id.reload_layout) {
            if ("3".equals(linkType)) {
                try {
                    // Reload acts only in web mode. Any exception, including one from a null
                    // contentFragment, is swallowed.
                    contentFragment.reloadWebView();
                } catch (Exception ex) {
                }
            }
        } else if (v.getId() == R.id.close) {
            finish();
        } else if (v.getId() == R.id.sel_layout) {
            // A fresh sheet is built on each tap and kept in menuDialog, so each item and the
            // cancel button can close it.
            ActionSheetDialog.ActionSheetBuilder skeletonBuilder = new ActionSheetDialog.ActionSheetBuilder(this);
            skeletonBuilder.addSheetItem("刷新", new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    // Refresh reloads the web view in mode "3" only. In the other modes it just
                    // closes the sheet.
                    if ("3".equals(linkType)) {
                        try {
                            contentFragment.reloadWebView();
                        } catch (Exception ex) {
                        }
                    }
                    menuDialog.cancel();
                }
            })
                    .addSheetItem("返回首页", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This activity's "main" handler finishes it, along with any other
                            // subscriber reacting to "main".
                            EventBus.getDefault().post("main");
                            menuDialog.cancel();
                        }
                    })
                    .addSheetItem("退出商城", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post("disable_finish");
                            menuDialog.cancel();
                        }
                    });
            skeletonBuilder.showTitle = false;
            skeletonBuilder.showCancel = true;
            skeletonBuilder.cancelItem.text = "取消";
            View.OnClickListener cancelClicker = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuDialog.cancel();
                }
            };
            skeletonBuilder.cancelItem.listener = cancelClicker;
            menuDialog = skeletonBuilder.build();
            menuDialog.show();
        } else if (v.getId() == R.id.close_layout) {
            // Only posts "disable_finish", which neither String handler here acts on.
            EventBus.getDefault().post("disable_finish");
        } else if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String s) {
        // A second String subscriber next to event3. Both run for each String post, and each
        // checks its own value.
        if (s.equals("main")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
