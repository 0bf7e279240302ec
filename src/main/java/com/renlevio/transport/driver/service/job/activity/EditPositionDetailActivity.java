/*
 * Lets the user edit a job description passed in as the jobDetail extra, and returns the trimmed
 * text under the same key with RESULT_OK. A watcher keeps a character counter in step with the
 * editor. Both the title-bar back button and the system back key go through confirmExit, which
 * asks before leaving when the text differs from what was passed in.
 */
package com.renlevio.transport.driver.service.job.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.widget.AutoRightEditText;

import java.util.Objects;

import com.renlevio.transport.driver.R;

/**
 * desc   : 职位详情编辑
 */

public class EditPositionDetailActivity
        extends BaseActivity {

    public AutoRightEditText contentEdit;
    public TextView countView;
    public LinearLayout saveLayout;
    /**
     * Starts empty so confirmExit has something to compare with when no extra was given. It holds
     * the text as received, untrimmed.
     */
    public String originalDetail = "";

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_edit_position_detail;
    }

    @Override
    public int[] getObserverActions() {
        // Registers no actions, and onReceiverNotify below is left empty.
        return new int[0];
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData(Bundle savedInstanceState) {
        String pDetail = getIntent().getStringExtra("jobDetail");

        if (!TextUtils.isEmpty(pDetail)) {
            // Because initView adds the watcher before this runs, setting the text here also
            // updates the counter, so a 12-character detail shows 12/500.
            contentEdit.setText(pDetail);
            originalDetail = pDetail;
        }
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        contentEdit = findViewById(R.id.et_edit);
        countView = findViewById(R.id.tv_count);
        saveLayout = findViewById(R.id.ll_save);
        addTextWatcher();
    }

    public final void addTextWatcher() {
        contentEdit.addTextChangedListener(new SimpleTextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);

                // Counts the characters of the whole text after each change; the figure after the
                // slash is fixed at 500.
                final int length = s.length();
                countView.setText(String.format("%s/500", String.valueOf(length)));
            }
        });
        saveLayout.setOnClickListener(v -> onSaveClick(v));
    }

    @Override
    public void onLeftClick(TitleBar titleBar) {
        confirmExit();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    public final void confirmExit() {
        // Compares the raw editor text with originalDetail, so even a whitespace-only edit
        // triggers the prompt. Confirming finishes without setting a result.
        if (!originalDetail.equals(Objects.requireNonNull(contentEdit.getText()).toString())) {
            new MessageDialog2.Builder(this)
                    .setMessage("现在退出可能会清除尚未保存的内容")
                    .setListener(new MessageDialog2.OnListener() {

                        @Override
                        public void onConfirm(@NonNull BaseDialog dialog) {
                            EditPositionDetailActivity.this.finish();
                        }
                    }).show();
        } else {
            finish();
        }
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean keyboardEnable() {
        return true;
    }

    private void onSaveClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // Text that is empty after trimming is rejected with a toast; otherwise the trimmed text
        // is returned to the caller.
        if (TextUtils.isEmpty(Objects.requireNonNull(contentEdit.getText()).toString().trim())) {
            toast("请描述职位详情");
        } else {
            Intent intent = new Intent();
            intent.putExtra("jobDetail", contentEdit.getText().toString().trim());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onReceiverNotify(int action, @Nullable Object extra, int state) {
    }
}
