/*
 * Hosts the browsing-history list in one fragment under a title bar whose edit button toggles
 * selection mode. onCreate binds the bar, the count text and the buttons, then reuses the fragment
 * restored by the fragment manager or adds a new one. The editing flag and the button label change
 * together, and only after the fragment's adapter exists; entering edit mode hands off to
 * resetCheckState, and leaving it turns the adapter's editMode off here.
 */
package com.dorrivik.ymsh.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorrivik.ymsh.R;

import app.adapter.CollectOneAdapter;
import app.base.mvp.BaseGoodsActivity;
import app.base.mvp.BasePresenter;
import app.config.AppConfig2;
import app.home.FootPrintFragment;
import app.presenter.PlainView;
import app.presenter.PlainViewPresenter;

/**
 * 我的足迹：标题栏带"编辑/完成"切换，下面是浏览数量和 FootPrintFragment 的按天分组列表。
 * The fragment fills browseCountText from each page's total; the edit button here switches the
 * fragment's list in and out of edit mode.
 */
public class FootPrintActivity extends BaseGoodsActivity implements PlainView, View.OnClickListener {

    /**
     * "您浏览了N个宝贝", set by FootPrintFragment.showCollectList.
     */
    public TextView browseCountText;
    public TextView editText;

    /**
     * Either the restored instance or the one added in onCreate, so it is set once onCreate has
     * run.
     */
    public FootPrintFragment footPrintFragment;

    /**
     * True while the list shows its check boxes and the delete bar.
     */
    public boolean editing = false;

    @Override
    public BasePresenter createPresenter() {
        return new PlainViewPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2021_activity_foot_print);

        View barView = findViewById(R.id.bar);
        if (AppConfig2.statusBarHeight > 0) {
            LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
            barParams.height = AppConfig2.statusBarHeight;
            barView.setLayoutParams(barParams);
        }

        browseCountText = (TextView) findViewById(R.id.browse_count_text);
        editText = (TextView) findViewById(R.id.foot_edit_text);

        findViewById(R.id.back).setOnClickListener(this);
        editText.setOnClickListener(this);

        // A recreated activity already has the fragment back from the saved state, so it is only
        // added on a fresh start.
        FragmentManager manager = getSupportFragmentManager();
        Fragment existing = manager.findFragmentById(R.id.footprint_fragment_container);
        if (existing instanceof FootPrintFragment) {
            footPrintFragment = (FootPrintFragment) existing;
        } else {
            footPrintFragment = new FootPrintFragment();
            // replace rather than add, so anything already in the container is swapped out.
            manager.beginTransaction().replace(R.id.footprint_fragment_container, footPrintFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();

        } else if (v.getId() == R.id.foot_edit_text) {
            // Nothing to switch before the fragment has built its list.
            if (footPrintFragment == null || footPrintFragment.adapter == null) {
                return;
            }
            if (!editing) {
                editing = true;
                editText.setText("完成");
                // Starts with nothing selected; the delete bar only shows when the list has rows.
                footPrintFragment.resetCheckState();
            } else {
                editing = false;
                editText.setText("编辑");
                // Leaving edit mode hides the delete bar and redraws rows without check boxes.
                footPrintFragment.bottomLayout.setVisibility(View.GONE);
                CollectOneAdapter adapter = footPrintFragment.adapter;
                // editMode is set directly on the adapter, so notifyDataSetChanged is needed for
                // the visible rows to redraw.
                adapter.editMode = false;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
