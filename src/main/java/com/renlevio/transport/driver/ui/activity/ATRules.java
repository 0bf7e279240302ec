/*
 * Shows the activity rule image. initData requests the rank rule through ActivityLogic tagged
 * RANK_RULE, and when the result arrives in onReceiverNotify with error 0, the "ruleDetails" value
 * read from it is loaded as an image into the single ImageView.
 */
package com.renlevio.transport.driver.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.driver.R;

import activity.ActivityLogic;

/**
 * 活动规则
 */
public class ATRules extends BaseActivity {

    public ImageView ruleImageView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_rules;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ruleImageView = findViewById(R.id.imageView);
    }

    @Override
    public void initData( Bundle savedInstanceState) {
        ActivityLogic.getInstance().loadRankRule(multiAction(Actions.Activity.RANK_RULE));
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object data, int error) {
        // Any nonzero error is ignored, so the image view stays empty.
        if (error == 0) {
            if (action == Actions.Activity.RANK_RULE) {
                LoadImageUitl.loadImage(GsonHelper.getValue(String.valueOf(data), "ruleDetails"), ruleImageView);
            }
        }
    }

}
