/*
 * Collects a legal-service partnership application form, validates it and submits it, and also
 * offers a call button backed by a phone number fetched from a dictionary lookup. initView looks
 * up all views and then wires listeners, whose initial radio checks also set which company or team
 * fields are visible. initData pre-fills name and mobile from stored user info, sets up a
 * one-image banner and starts the phone-number query. submitApply stops at the first failed check,
 * shows a loading dialog and hands the built HttpParams to LawServiceLogic. onReceiverNotify hides
 * that dialog again on success or on status 3 or 4.
 */
package com.renlevio.transport.driver.service.law;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import app.driver.logic.LawServiceLogic;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.BottomSelecctDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.RequiredTextView;
import com.renlevio.transport.driver.service.widgets.InputItemView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import resources.R;

public class ATLawJoin extends BaseActivity {

    public Banner banner;
    public NestedScrollView scrollView;
    public ShapeLinearLayout animLayoutFallDown;
    public InputItemView inputName;
    public InputItemView inputMobile;
    public RadioGroup groupCompany;
    public RadioButton radioHasCompany;
    public RadioButton radioNoCompany;
    public LinearLayout layoutCompany;
    public ShapeTextView inputIndustry;
    public InputItemView inputCompanyCount;
    public RadioGroup groupPosition;
    public RadioButton radioPosition1;
    public RadioButton radioPosition2;
    public RadioButton radioPosition3;
    public RadioButton radioPosition4;
    public LinearLayout layoutTeam;
    public RadioGroup groupTeam;
    public RadioButton radioHasTeam;
    public RadioButton radioNoTeam;
    public InputItemView inputTeamCount;
    public InputItemView inputIncome;
    public EditText inputDesc;
    public TextView tvDescCount;
    public Button btnConfirm;
    public TextView btnCall;
    public RequiredTextView viewHaveBusinessEntity;
    public RequiredTextView viewBusinessEntityType;
    public RequiredTextView viewCurrentPost;
    public RequiredTextView viewPurpose;
    public ShapeLinearLayout purposeLayout;
    public RequiredTextView viewWorkMethod;
    public ShapeLinearLayout workMethodLayout;
    public RequiredTextView viewAdvantage;
    public ShapeLinearLayout advantageLayout;
    /**
     * Service hotline filled in asynchronously by loadServiceDescription; it stays unset until
     * that query succeeds.
     */
    public String phoneNumber;


    private void callService(View view) {
        // While the number has not arrived, the tap only restarts the query and dials nothing, so
        // the user has to tap again after the reply comes in.
        if (StringUtil.isEmpty(phoneNumber)) {
            loadServiceDescription();
            return;
        }
        AndroidUtil.showDial(this, phoneNumber);
    }

    private void showCompanyFields(RadioGroup group, int checkedId) {
        // The two sections are mutually exclusive: having a business entity shows the company
        // block (entity type, headcount, position), and any other choice shows the team block.
        if (checkedId == R.id.radioHasCompany) {
            layoutCompany.setVisibility(View.VISIBLE);
            layoutTeam.setVisibility(View.GONE);
        } else {
            layoutCompany.setVisibility(View.GONE);
            layoutTeam.setVisibility(View.VISIBLE);
        }
    }

    private void toggleTeamCount(RadioGroup group, int checkedId) {
        int visibility = checkedId == R.id.radioHasTeam ? View.VISIBLE : View.GONE;
        inputTeamCount.setVisibility(visibility);
    }

    /**
     * The dialog lists five fixed entity-type strings; the picked text goes into inputIndustry,
     * which submitApply later reads and sends as businessEntityType.
     */
    private void showBusinessEntityDialog(View view) {
        final String[] items = new String[]{"个体工商户", "有限责任公司", "律师事务所", "股份制企业", "其他经营主体"};
        new BottomSelecctDialog.Builder<String>(this)
                .setDate(Arrays.asList(items))
                .setListener(new BottomSelecctDialog.OnListener() {
                    @Override
                    public String getText(int position) {
                        return items[position];
                    }

                    @Override
                    public void onSelected(BaseDialog dialog, int position) {
                        inputIndustry.setText(items[position]);
                    }
                })
                .show();
    }

    private void onConfirmClick(View view) {
        submitApply();
    }

    public final void submitApply() {
        // Rapid repeated taps are dropped so the same application is not sent twice.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        hideKeyboard(this);
        // 基本信息
        String realName = inputName.getInputText();
        String phone = inputMobile.getInputText();
        // Checks run top to bottom in form order, and the first failure returns, so only one
        // prompt shows and the page scrolls to that field.
        if (validateRequired(realName, "请输入姓名", inputName)) return;
        if (validateRequired(phone, "请输入手机号码", inputMobile)) return;
        if (!StringUtil.isPhoneNumber(phone)) {
            toastShort("请正确输入手机号码!");
            scrollToView(inputMobile);
            AnimatorUtils.shakeView(inputMobile);
            return;
        }

        // userIdentity is always sent as "0" from this screen, and userId comes from the stored
        // user info.
        HttpParams httpParams = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("userIdentity", "0")
                .addParam("personName", realName)
                .addParam("cellphone", phone);



        // 公司信息
        String hasBusinessEntity = null;//有无经营主体（0：无 1：有）
        if (radioHasCompany.isChecked()) {
            hasBusinessEntity = "1";
            String companyName = inputIndustry.getText().toString();
            // An empty entity type scrolls to and shakes the viewBusinessEntityType label, not the
            // clickable text view itself.
            if (validateRequired(companyName, inputIndustry.getHint().toString(), viewBusinessEntityType))
                return;
            httpParams.addParam("businessEntityType", companyName);
            String peopleCounting = inputCompanyCount.getInputText();
            if (validateRequired(peopleCounting, inputCompanyCount.getHintText(), inputCompanyCount))
                return;
            httpParams.addParam("peopleCounting", peopleCounting);
            // Current position is optional: RadioGroup reports -1 when nothing is checked, and
            // then no currentPost param is added.
            int checkedPosId = groupPosition.getCheckedRadioButtonId();
            if (-1 != checkedPosId) {
                RadioButton btn = findViewById(checkedPosId);
                httpParams.addParam("currentPost", btn.getText().toString());
            }
        }
        // Only one of the two company radios can be checked, so peopleCounting comes from exactly
        // one branch: company headcount or, if "has team" is checked, team headcount. Without a
        // team, no count is sent.
        if (radioNoCompany.isChecked()) {
            hasBusinessEntity = "0";
            if (radioHasTeam.isChecked()) {
                String peopleCounting = inputTeamCount.getInputText();
                if (validateRequired(peopleCounting, inputTeamCount.getHintText(), inputTeamCount))
                    return;
                httpParams.addParam("peopleCounting", peopleCounting);
            }
        }
        // If neither company radio is checked, hasBusinessEntity stays null here, and this check
        // is the one that catches it.
        if (validateRequired(hasBusinessEntity, "请选择有无经营主体", findViewById(R.id.viewHaveBusinessEntity)))
            return;
        httpParams.addParam("haveBusinessEntity", hasBusinessEntity);


        // 加入目的
        List<String> purposes = new ArrayList<>();
        // Only direct CheckBox children of purposeLayout are counted. Any other child views are
        // skipped, and so are checkboxes nested deeper.
        for (int i = 0; i < purposeLayout.getChildCount(); i++) {
            View view = purposeLayout.getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox cb = (CheckBox) view;
                if (cb.isChecked())
                    purposes.add(cb.getText().toString());
            }
        }
        // Purpose is the last required field. Earning, work method, advantage and remark are sent
        // as entered, even when empty.
        if (!StringUtil.isListValidate(purposes)) {
            toastSystem("请选择加入目的");
            scrollToView(viewPurpose);
            AnimatorUtils.shakeView(purposeLayout);
            return;
        }

        // 收益
        String earning = inputIncome.getInputText();

        // The loading dialog opens only after every validation has passed, so the early returns
        // above never leave it showing. onReceiverNotify is where it gets closed.
        showDialog();
        // 工作方式
        List<String> workMethod = new ArrayList<>();
        for (int i = 0; i < workMethodLayout.getChildCount(); i++) {
            View view = workMethodLayout.getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox cb = (CheckBox) view;
                if (cb.isChecked())
                    workMethod.add(cb.getText().toString());
            }
        }

        // 优势
        List<String> advantage = new ArrayList<>();
        for (int i = 0; i < advantageLayout.getChildCount(); i++) {
            View v = advantageLayout.getChildAt(i);
            if (v instanceof CheckBox) {
                CheckBox cb = (CheckBox) v;
                if (cb.isChecked())
                    advantage.add(cb.getText().toString());
            }
        }

        String desc = inputDesc.getText().toString();

        // Each checkbox list is passed to StringUtil.formatStr with a "," argument before it is
        // added as a single param.
        httpParams.addParam("purpose", StringUtil.formatStr(",", purposes))
                .addParam("earning", earning)
                .addParam("workMethod", StringUtil.formatStr(",", workMethod))
                .addParam("advantage", StringUtil.formatStr(",", advantage))
                .addParam("remark", desc);


        LawServiceLogic businessLogic = new LawServiceLogic();
        // The result comes back under Actions.Service.ACTION_ADD_POST, which onReceiverNotify
        // checks for on success.
        businessLogic.submitLawAllianceBusiness(multiAction(Actions.Service.ACTION_ADD_POST), httpParams);
    }

    /**
     * Returns true when the value is empty, meaning the caller should stop. The view argument may
     * be null, which shows only the toast and skips scrolling and shaking.
     */
    public boolean validateRequired(String value, String msg, View scrollTargetView) {
        if (StringUtil.isEmpty(value)) {
            toastSystem(msg);
            if (scrollTargetView != null) {
                scrollToView(scrollTargetView);
                AnimatorUtils.shakeView(scrollTargetView);
            }
            return true;
        }
        return false;
    }

    /**
     * getTop is relative to the direct parent, so the offsets are summed up the parent chain until
     * scrollView is reached. Example: a field at top 40 inside a layout at top 300, inside a
     * content view at top 0 that sits in scrollView, gives scrollY 340. The view must be a
     * descendant of scrollView.
     */
    public void scrollToView(View view) {
        int scrollY = view.getTop();
        ViewGroup parent = (ViewGroup) view.getParent();
        while (parent != scrollView) {
            scrollY += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }
        scrollView.scrollTo(0, scrollY);
    }

    public void bindListeners() {

        btnCall.setOnClickListener(this::callService);

        inputDesc.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                // Shows the current description length out of 500, for example "12/500".
                tvDescCount.setText(String.format("%s/500", s.length() + ""));
            }
        });

        // The listener is attached before setChecked(true), so the initial check fires it and sets
        // the starting visibility: company block shown, team block hidden.
        groupCompany.setOnCheckedChangeListener(this::showCompanyFields);
        radioHasCompany.setChecked(true);

        groupTeam.setOnCheckedChangeListener(this::toggleTeamCount);
        // This initial check likewise fires toggleTeamCount, so the team headcount input starts
        // visible.
        radioHasTeam.setChecked(true);

        inputIndustry.setOnClickListener(this::showBusinessEntityDialog);

        btnConfirm.setOnClickListener(this::onConfirmClick);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 轮播图
        banner = findViewById(R.id.banner);
        // Ties the banner to this activity's lifecycle through the banner library's observer.
        banner.addBannerLifecycleObserver(this);
        scrollView = findViewById(R.id.scrollView);
        animLayoutFallDown = findViewById(R.id.animLayoutFallDown);
        inputName = findViewById(R.id.inputName);
        inputMobile = findViewById(R.id.inputMobile);
        groupCompany = findViewById(R.id.groupCompany);
        radioHasCompany = findViewById(R.id.radioHasCompany);
        radioNoCompany = findViewById(R.id.radioNoCompany);
        layoutCompany = findViewById(R.id.layoutCompany);
        inputIndustry = findViewById(R.id.inputIndustry);
        inputCompanyCount = findViewById(R.id.inputCompanyCount);
        groupPosition = findViewById(R.id.groupPosition);
        radioPosition1 = findViewById(R.id.radioPosition1);
        radioPosition2 = findViewById(R.id.radioPosition2);
        radioPosition3 = findViewById(R.id.radioPosition3);
        radioPosition4 = findViewById(R.id.radioPosition4);
        layoutTeam = findViewById(R.id.layoutTeam);
        groupTeam = findViewById(R.id.groupTeam);
        radioHasTeam = findViewById(R.id.radioHasTeam);
        radioNoTeam = findViewById(R.id.radioNoTeam);
        inputTeamCount = findViewById(R.id.inputTeamCount);
        inputIncome = findViewById(R.id.inputIncome);
        inputDesc = findViewById(R.id.inputDesc);
        tvDescCount = findViewById(R.id.tvDescCount);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCall = findViewById(R.id.btnCall);
        viewHaveBusinessEntity = findViewById(R.id.viewHaveBusinessEntity);
        viewBusinessEntityType = findViewById(R.id.viewBusinessEntityType);
        viewCurrentPost = findViewById(R.id.viewCurrentPost);
        viewPurpose = findViewById(R.id.viewPurpose);
        purposeLayout = findViewById(R.id.purposeLayout);
        viewWorkMethod = findViewById(R.id.viewWorkMethod);
        workMethodLayout = findViewById(R.id.workMethodLayout);
        viewAdvantage = findViewById(R.id.viewAdvantage);
        advantageLayout = findViewById(R.id.advantageLayout);

        // Listeners are bound only after every field above is assigned, because bindListeners and
        // the callbacks it fires use these views.
        bindListeners();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Name and mobile are pre-filled from the stored user info. The user can still edit them
        // before submitting.
        inputName.setInputText(SpUtils.getUserInfo().getRealName());
        inputMobile.setInputText(SpUtils.getUserInfo().getCellphone());

        // The banner holds a single local drawable, loaded into each holder's ImageView with
        // Glide.
        List<Integer> drawables = new ArrayList<>();
        drawables.add(R.drawable.ser_banner_legal_services);
        banner.setAdapter(new BannerImageAdapter<Integer>(drawables) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                ImageView imageView = holder.imageView;
                Glide.with(imageView)
                        .load(data)
                        .into(imageView);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

            }
        });

        // 获取拨打电话的号码
        loadServiceDescription();
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_law_join;
    }

    @Override
    public int[] getObserverActions() {
        // Subscribes to the action returned by uiAction(), under which onReceiverNotify receives
        // results.
        return new int[]{uiAction()};
    }

    @Override
    public boolean keyboardEnable() {
        return true;
    }

    public void loadServiceDescription() {
        LawServiceLogic lawServiceLogic = new LawServiceLogic();
        // Reads the dictionary entry keyed "LegalServices". Only success is overridden, and it
        // stores the returned string as the hotline number.
        lawServiceLogic.queryDictValue("LegalServices", new BaseLogic<String>() {
            @Override
            public void success(int event_action, int status, String data, Object hint) {
                ATLawJoin.this.phoneNumber = data;
            }
        });
    }

    @Override
    public void onReceiverNotify(int action, Object data, int status) {
        // Status 0 is handled only for the submit action, which closes the dialog, shows success
        // and leaves the screen. Statuses 3 and 4 close the dialog and toast the payload for any
        // action. Other statuses are ignored.
        switch (status) {
            case 0:
                if (action == Actions.Service.ACTION_ADD_POST) {//信息提交成功
                    hideDialog();
                    toastSuccess("提交成功");
                    finish();
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(data);
                break;
        }
    }
}
