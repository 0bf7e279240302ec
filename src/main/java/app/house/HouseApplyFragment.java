/*
 * Collects a housing-case application (contact details, project name, region, address, purchase
 * and payment dates, amount paid, two yes/no answers and a head count) and submits it through
 * LawServiceLogic. initView looks up every view and binds the click handlers. initData then fills
 * in the name and mobile from the stored user info, seeds the region from the last known location,
 * and sets up a one-image banner. It relies on initView having run first, because it uses the
 * fields that initView assigns. The province, city and area fields are shared: initData and the
 * region picker write them, and submit reads them. submit validates fields top to bottom and stops
 * at the first failure. If every field passes, it shows a loading dialog and sends the request.
 * The outcome arrives in onReceiverNotify, which hides the dialog and, on success, closes the
 * page.
 */
package app.house;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.driver.logic.LawServiceLogic;

import com.bumptech.glide.Glide;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.ui.dialog.SelectDateDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.service.widgets.InputItemView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import date.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.renlevio.transport.driver.R;

public class HouseApplyFragment extends BaseFragment {

    /**
     * scrollToView walks up the parent chain until it reaches this view, so any view passed there
     * must sit inside it.
     */
    public NestedScrollView scrollView;
    public Banner banner;
    public InputItemView nameInput;
    public InputItemView mobileInput;
    public ShapeTextView cityView;
    public ShapeEditText addressInput;
    public ShapeTextView buyDateView;
    public ShapeTextView payDateView;
    public RadioGroup returnGroup;
    public RadioButton returnYesButton;
    public RadioButton returnNoButton;
    public RadioGroup appealGroup;
    public RadioButton appealYesButton;
    public RadioButton appealNoButton;

    @Override
    public void initData() {
        nameInput.setInputText(SpUtils.getUserInfo().getRealName());
        mobileInput.setInputText(SpUtils.getUserInfo().getCellphone());

        // Any of the three location parts may be null; each null part is passed to formatStr as
        // null instead of a name. submit only checks province.
        province = LocationUtils.getLastProvince();
        city = LocationUtils.getLastCity();
        area = LocationUtils.getLastArea();
        cityView.setText(StringUtil.formatStr(" ", province == null ? null : province.getName(),
                city == null ? null : city.getName(),
                area == null ? null : area.getName()));

        // The banner holds a single drawable resource id, and Glide loads that id into each
        // holder.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.ser_banner_house_left);
        banner.setAdapter(new BannerImageAdapter<Integer>(list) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                //图片加载自己实现
                Glide.with(holder.imageView)
                        .load(data)
                        .into(holder.imageView);
            }
        });
        // Banner taps are accepted but have no effect.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

            }
        });
    }

    public InputItemView placesNameInput;
    public InputItemView moneyInput;
    public InputItemView personCountInput;

    @Override
    public void initView(Bundle savedInstanceState) {
        scrollView = findViewById(R.id.scrollView);
        banner = findViewById(R.id.banner);
        banner.addBannerLifecycleObserver(this);
        nameInput = findViewById(R.id.inputName);
        mobileInput = findViewById(R.id.inputMobile);
        placesNameInput = findViewById(R.id.inputPlacesName);
        cityView = findViewById(R.id.inputCity);
        addressInput = findViewById(R.id.inputAddress);
        buyDateView = findViewById(R.id.inputDate);
        payDateView = findViewById(R.id.inputDatePay);
        moneyInput = findViewById(R.id.inputMoney);
        returnGroup = findViewById(R.id.group1);
        returnYesButton = findViewById(R.id.radioYes1);
        returnNoButton = findViewById(R.id.radioNo1);
        appealGroup = findViewById(R.id.group2);
        appealYesButton = findViewById(R.id.radio1);
        appealNoButton = findViewById(R.id.radio2);
        personCountInput = findViewById(R.id.inputPersonCount);
        // This must come after the lookups above, because it calls setOnClickListener on cityView,
        // buyDateView and payDateView.
        bindClickListeners();
    }

    private void onConfirmClick(View v) {
        submit();
    }

    private void onBuyDateClick(View v) {
        showDatePicker(buyDateView, "购房时间");
    }

    private void onPayDateClick(View v) {
        showDatePicker(payDateView, "交款时间");
    }

    private void showCityPicker(View v) {
        // The builder is created on the first tap and reused after that, so the same listener
        // keeps updating this fragment's region fields.
        if (cityDialogBuilder == null) {
            // 地址选择
            cityDialogBuilder = new BottomSelectCityDialog.Builder(getContext())
                    .setAreaNoNull(true)
                    .setSelectedListener(new BottomSelectCityDialog.SelectedListener() {
                        @Override
                        public void onAddressSelected(CityBean province, CityBean city, CityBean area) {
                            // Overwrites the location-based region from initData; submit sends
                            // whatever was picked last.
                            HouseApplyFragment.this.province = province;
                            HouseApplyFragment.this.city = city;
                            HouseApplyFragment.this.area = area;
                            cityView.setText(StringUtil.formatStr(" ", HouseApplyFragment.this.province == null ? null : HouseApplyFragment.this.province.getName(),
                                    HouseApplyFragment.this.city == null ? null : HouseApplyFragment.this.city.getName(),
                                    HouseApplyFragment.this.area == null ? null : HouseApplyFragment.this.area.getName()));
                        }
                    });
        }
        cityDialogBuilder.show();
    }

    public final void submit() {
        // Taps that come too close together are dropped, so one request is not sent twice.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        getAttachActivity().hideKeyboard(getAttachActivity());

        final String name = nameInput.getInputText();
        final String mobile = mobileInput.getInputText();
        // checkNotEmpty returns true when the text is empty, so a true result ends the submit.
        if (checkNotEmpty(name, "请输入姓名", nameInput))
            return;
        if (checkNotEmpty(mobile, "请输入手机号码", mobileInput))
            return;
        if (!StringUtil.isPhoneNumber(mobile)) {
            toastSystem("请正确输入手机号码!");
            scrollToView(mobileInput);
            AnimatorUtils.shakeView(mobileInput);
            return;
        }
        final String placesName = placesNameInput.getInputText();
        // The field's hint text doubles as the error message.
        if (checkNotEmpty(placesName, placesNameInput.getHintText(), placesNameInput))
            return;

        if (province == null) {
            toastSystem("请选择所在地区");
            scrollToView(findViewById(R.id.viewCity));
            AnimatorUtils.shakeView(cityView);
            return;
        }

        final String address = addressInput.getText().toString();
        // A null view is passed so that checkNotEmpty only shows the toast. The scroll then
        // targets the surrounding row container rather than the edit text itself.
        if (checkNotEmpty(address, addressInput.getHint().toString(), null)) {
            scrollToView(findViewById(R.id.viewCity));
            AnimatorUtils.shakeView(addressInput);
            return;
        }

        final String date_buy = buyDateView.getText().toString();
        if (checkNotEmpty(date_buy, buyDateView.getHint().toString(), null)) {
            scrollToView(findViewById(R.id.viewBuyDate));
            AnimatorUtils.shakeView(buyDateView);
            return;
        }

        final String date_pay = payDateView.getText().toString();
        if (checkNotEmpty(date_pay, payDateView.getHint().toString(), null)) {
            scrollToView(findViewById(R.id.viewPayDate));
            AnimatorUtils.shakeView(payDateView);
            return;
        }

        if (checkNotEmpty(moneyInput.getInputText(), moneyInput.getHintText(), moneyInput))
            return;
        // The amount is rejected when it parses to 0 or falls back to the 0 default, for example
        // an input that cannot be parsed.
        if (StringUtil.parseDouble(moneyInput.getInputText(), 0d) == 0) {
            toastSystem("已交房款金额不能为0！");
            scrollToView(moneyInput);
            AnimatorUtils.shakeView(moneyInput);
            return;
        }
        // The amount is scaled by 100 before formatting. For example, 1234.5 becomes 123450.0,
        // which is then passed to formatMoney.
        final String money = StringUtil.formatMoney(StringUtil.parseDouble(moneyInput.getInputText(), 0d) * 100);

        // Yes maps to "0" and No maps to "1". If neither button is checked, the value stays null
        // and the check below rejects it.
        String isReturn = returnYesButton.isChecked() ? "0" : null;
        isReturn = returnNoButton.isChecked() ? "1" : isReturn;
        if (StringUtil.isEmpty(isReturn)) {
            toastSystem("请选择是否在还款");
            scrollToView(findViewById(R.id.viewIsReturn));
            AnimatorUtils.shakeView(findViewById(R.id.group1));
            return;
        }

        // Uses the same mapping as the return question: Yes is "0", No is "1", and null when
        // unanswered.
        String isAppeal = appealYesButton.isChecked() ? "0" : null;
        isAppeal = appealNoButton.isChecked() ? "1" : isAppeal;
        if (StringUtil.isEmpty(isAppeal)) {
            toastSystem("请选择维权诉求");
            scrollToView(findViewById(R.id.viewAppeal));
            AnimatorUtils.shakeView(findViewById(R.id.group2));
            return;
        }

        final String personCount = personCountInput.getInputText();
        if (checkNotEmpty(personCount, personCountInput.getHintText(), personCountInput))
            return;

        // The dialog stays up until onReceiverNotify reports a success or failure status.
        showDialog();
        // The request is tagged with ACTION_ADD_POST through multiAction, and onReceiverNotify
        // matches on that action. The address is read again from the field rather than taken from
        // the validated local.
        new LawServiceLogic().submitUnfinishedHouseLoan(
                multiAction(Actions.Service.ACTION_ADD_POST),
                name, mobile, placesName, province,
                city, area, addressInput.getText().toString(), date_buy,
                date_pay, money, isReturn,
                isAppeal, personCount);
    }

    public void bindClickListeners() {
        findViewById(R.id.btnConfirm).setOnClickListener(this::onConfirmClick);
        cityView.setOnClickListener(this::showCityPicker);
        buyDateView.setOnClickListener(this::onBuyDateClick);
        payDateView.setOnClickListener(this::onPayDateClick);
    }

    /**
     * Returns true when the text is empty. In that case it shows msg, and it scrolls to and shakes
     * the view only if one is given.
     */
    public boolean checkNotEmpty(String text, String msg, View view) {
        boolean isEmpty = StringUtil.isEmpty(text);
        if (isEmpty) {
            toastSystem(msg);
            if (view != null) {
                scrollToView(view);
                AnimatorUtils.shakeView(view);
            }
        }
        return isEmpty;
    }

    public void scrollToView(View view) {
        // Adds the top offset of the view and of each ancestor below scrollView. For example, a
        // view at top 40 inside a row at top 300, inside content at top 0, gives 340.
        int offset = view.getTop();
        ViewParent parent = view.getParent();
        while (parent != scrollView) {
            offset += ((View) parent).getTop();
            parent = parent.getParent();
        }
        scrollView.scrollTo(0, offset);
    }

    public void showDatePicker(TextView target, String title) {
        // A new dialog is built on each tap. The chosen date is written straight into target, and
        // submit later reads that text back.
        new SelectDateDialog.Builder(getContext())
                .setRange(DateHelper.yearOnFuture(-6), DateHelper.today(), DateHelper.today())
                .setTitleText(title)
                .setOnDatePickedListener((year, month, day) -> setDateText(target, year, month, day)).show();
    }

    public static void setDateText(TextView textView, int year, int month, int day) {
        // The calendar starts from the current time and only the year, month and day are replaced.
        // The month goes into Calendar.MONTH unchanged, and that field is zero-based, so a picked
        // month of 0 prints as "01".
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        textView.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
    }

    @Override
    public void onReceiverNotify(int action, Object message, int status) {
        // status 0 reports success, 3 and 4 report a failure
        switch (status) {
            case 0: {
                // A success status for any other action is ignored and leaves the dialog showing.
                if (action == Actions.Service.ACTION_ADD_POST) {
                    hideDialog();
                    toastSuccess("提交成功");
                    finish();
                }
                break;
            }
            case 3:
            // Failures hide the dialog and toast the message whatever the action was.
            case 4: {
                hideDialog();
                toast(message);
                break;
            }
        }
    }

    /**
     * These hold the current region selection. The region picker and initData write them, and
     * submit requires province to be non-null.
     */
    public CityBean province;
    public CityBean city;
    public CityBean area;
    /**
     * Stays null until the region view is first tapped.
     */
    public BottomSelectCityDialog.Builder cityDialogBuilder;

    @Override
    public int[] getObserverActions() {
        // The fragment only observes its own uiAction, which is where the submit result is
        // delivered.
        return new int[]{uiAction()};
    }

    @Override
    public int getLayoutId() {
        return R.layout.ser_fragment_house_left;
    }
}
