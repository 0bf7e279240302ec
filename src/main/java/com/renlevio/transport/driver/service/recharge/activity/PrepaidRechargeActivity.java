/*
 * Lets the user enter or pick a mobile number, look up its region and carrier, choose a recharge
 * product and go on to the cashier page. initView binds the views and sets up the 3-4-4 number
 * formatting, the two-column product grid and all listeners. initData then fills the number from
 * the stored user info and registers the contact picker, which writes its result back into the
 * same field. Each edit that leaves exactly 11 digits sends a belonging query through the
 * presenter, and onReceiverNotify hands the reply to handleBelongingResult. handleBelongingResult
 * fills productList, the adapter and the discount label. The recharge button reads the adapter's
 * selection and starts RechargeCashierActivity with the number, product id and cost price.
 */
package com.renlevio.transport.driver.service.recharge.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.driver.logic.PrepaidRechargeLogic;

import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.config.PermissionCallback;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.observer.AutoSeparateTextWatcher;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.recharge.adapter.RechargeProductAdapter;
import com.renlevio.transport.driver.service.recharge.bean.PhoneBelongingToBean;

import java.util.List;

import resources.R;

import permissions.PermissionRequester;

/**
 * 手机话费充值页：
 * 1. 输入或选择手机号码；
 * 2. 查询所属地区及可充值金额；
 * 3. 选择充值金额并进入充值收银台。
 */
public class PrepaidRechargeActivity extends BaseActivity {

    /**
     * 折扣文本
     */
    public TextView discountText;

    /**
     * 充值订单入口
     */
    public View orderEntryView;

    /**
     * 手机号输入框
     */
    public EditText phoneEdit;

    /**
     * 通讯录入口
     */
    public ImageView contactsIcon;

    /**
     * 运营商及所属地区展示
     */
    public TextView operatorText;

    /**
     * 商品列表容器
     */
    public LinearLayout productListLayout;

    /**
     * 商品列表
     */
    public RecyclerView productRecycler;

    /**
     * 商品列表适配器
     */
    public RechargeProductAdapter productAdapter;

    /**
     * 当前展示的商品列表
     */
    public List<PhoneBelongingToBean.ProductListBean> productList;

    /**
     * 当前选中的充值金额
     */
    public TextView moneyText;

    /**
     * 立即充值
     */
    public ShapeTextView rechargeButton;

    /**
     * Contact picker registered in initData. onContactsClick launches it only after READ_CONTACTS
     * is granted, so it must already exist by then.
     */
    public ActivityResultLauncher<Void> contactPickerLauncher;

    /**
     * Sends the belonging query. Its reply comes back asynchronously through onReceiverNotify, not
     * as a return value.
     */
    public final PrepaidRechargeLogic presenter = new PrepaidRechargeLogic();

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_prepaid_recharge;
    }

    @Override
    public int[] getObserverActions() {
        // Only the page's own UI action is subscribed, so only replies to this page's requests
        // reach onReceiverNotify.
        return new int[]{uiAction()};
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Relies on phoneEdit already being found in initView. The text watchers are attached
        // there, so this setText runs them too, and a stored 11-digit number triggers a belonging
        // query as soon as the page opens. The cursor is then moved to the end.
        phoneEdit.setText(SpUtils.getUserInfo().getCellphone());
        phoneEdit.setSelection(phoneEdit.getText().length());
        // Registered during setup, as AndroidX requires before the activity is started. A null Uri
        // means the user left the picker without choosing.
        contactPickerLauncher = registerForActivityResult(new ActivityResultContracts.PickContact(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri result) {
                if (result == null) {
                    return;
                }
                Cursor contactCursor = null;
                Cursor phoneCursor = null;
                try {
                    String contactId;
                    // The first query resolves the picked contact so its _ID can be read. The
                    // contact's numbers are kept in a separate table keyed by that id.
                    contactCursor = getContext().getContentResolver().query(
                            result,
                            null, null, null, null);
                    if (contactCursor == null) {
                        if (contactCursor != null) {
                            try {
                                contactCursor.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    }
                    if (contactCursor.moveToFirst()) {
                        contactId = contactCursor.getString(contactCursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        // The second query lists every phone row of that contact. Only the first
                        // non-empty number is used.
                        phoneCursor = getContext().getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
                        while (phoneCursor.moveToNext()) {
                            String number = phoneCursor.getString(phoneCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // 清理短横线、空格和加号
                            if (!TextUtils.isEmpty(number)) {
                                // A number stored with dashes or spaces ends up as a plain digit
                                // string. setText then reruns the formatting and lookup watchers
                                // as if the number had been typed.
                                number = number.replace("-", "").replace(" ", "").replace("+", "");
                                phoneEdit.setText(number);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (contactCursor != null) {
                        try {
                            contactCursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (phoneCursor != null) {
                        try {
                            phoneCursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        discountText = findViewById(R.id.tv_discount);
        orderEntryView = findViewById(R.id.ll_my_order);
        phoneEdit = findViewById(R.id.et_phone_number);
        contactsIcon = findViewById(R.id.iv_mail_list);
        operatorText = findViewById(R.id.tv_operator);
        productListLayout = findViewById(R.id.ll_product_list);
        productRecycler = findViewById(R.id.product_list);
        moneyText = findViewById(R.id.tv_money);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.task_number);
        if (typeface != null) {
            moneyText.setTypeface(typeface);
        }
        rechargeButton = findViewById(R.id.tv_recharge);
        applyPhoneFormat(phoneEdit);
        initProductList();
        bindListeners();
    }

    @Override
    public void onReceiverNotify(int action, Object param, int type) {
        // Type 0 carries a result for the given action. Types 3 and 4 both close the loading
        // dialog and show param as a toast; type 3 converts it to a string first.
        switch (type) {
            case 0:
                if (action == Actions.PrepaidRecharge.ACTION_PHONE_BELONGING_TO) {
                    hideDialog();
                    handleBelongingResult(param);
                }
                break;
            case 3:
                hideDialog();
                toast(String.valueOf(param));
                break;
            case 4:
                hideDialog();
                toast(param);
                break;
        }
    }

    /**
     * Shows the loading dialog, which onReceiverNotify hides again on a result or an error.
     */
    public final void requestPhoneBelonging(String phoneNumber) {
        showDialog();
        presenter.queryPhoneBelonging(multiAction(Actions.PrepaidRecharge.ACTION_PHONE_BELONGING_TO), phoneNumber);
    }

    /**
     * Both branches make the label visible and set the message. Only the colour differs: red for
     * input errors, grey for the region and carrier line.
     */
    public final void showOperatorTip(boolean error, String message) {
        if (error) {
            operatorText.setVisibility(View.VISIBLE);
            operatorText.setText(message);
            operatorText.setTextColor(Color.parseColor("#FE412C"));
        } else {
            operatorText.setVisibility(View.VISIBLE);
            operatorText.setText(message);
            operatorText.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Applies the numeric font and groups typed digits 3, 4 and 4, matching an 11-digit mobile
     * number. Code that reads the field strips spaces before using the number.
     */
    public final void applyPhoneFormat(EditText editText) {
        Typeface typeface = ResourcesCompat.getFont(this, R.font.task_number);
        if (typeface != null) {
            editText.setTypeface(typeface);
        }
        AutoSeparateTextWatcher separateTextWatcher = new AutoSeparateTextWatcher(editText);
        separateTextWatcher.setRules(new int[]{3, 4, 4});
        editText.addTextChangedListener(separateTextWatcher);
    }

    public final void initProductList() {
        // The same offset on all four sides gives twice the spacing between neighbouring cells and
        // a single spacing at the grid edges.
        int spacing = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(spacing, spacing, spacing, spacing);
            }
        };
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        productRecycler.setLayoutManager(layoutManager);
        productAdapter = new RechargeProductAdapter();
        // Tapping a product only updates the displayed amount. The selection used for payment is
        // read from the adapter in onRechargeClick.
        productAdapter.setOnProductClickListener((view, position) -> onProductSelected(view, position));
        productRecycler.setAdapter(productAdapter);
        productRecycler.addItemDecoration(itemDecoration);
    }

    public final void bindListeners() {
        orderEntryView.setOnClickListener(view -> onOrderEntryClick(view));
        contactsIcon.setOnClickListener(view -> onContactsClick(view));
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                // Spaces from the formatting are removed before the length check, so a formatted
                // 3-4-4 entry counts as 11 digits.
                String phoneNumber = s.toString().replace(" ", "");
                // An empty field returns early and leaves the tip and product list as they were.
                if (TextUtils.isEmpty(phoneNumber)) {
                    return;
                }
                // INVISIBLE rather than GONE keeps the label's space, so the layout does not jump
                // while the user types.
                operatorText.setVisibility(View.INVISIBLE);
                // Only a full 11-digit number is looked up. Any other length hides the products,
                // but only when a list is currently loaded.
                if (phoneNumber.length() == 11) {
                    requestPhoneBelonging(phoneNumber);
                } else {
                    if (StringUtil.isListValidate(productList)) {
                        productList.clear();
                        productListLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        rechargeButton.setOnClickListener(view -> onRechargeClick(view));
    }

    private void onOrderEntryClick(View view) {
        // The fast-double-click guard stops a quick double tap from opening the order page twice.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        startActivity(RechargeOrderActivity.class);
    }

    private void onContactsClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // The picker is launched only from onGranted. If the permission is refused, nothing
        // happens.
        PermissionRequester.with(this)
                .permission(Manifest.permission.READ_CONTACTS)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        getContactPickerLauncher().launch(null);
                    }
                });
    }

    private void onProductSelected(View view, int position) {
        // position indexes productList as set by the last handleBelongingResult, which is the list
        // last handed to the adapter.
        moneyText.setText(String.valueOf(productList.get(position).costPrice));
    }

    private void onRechargeClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // Checks run in this order: empty number, invalid number, no product selected. The first
        // failure shows its message and stops.
        List<PhoneBelongingToBean.ProductListBean> selectedProducts = productAdapter.getSelectedProducts();
        String phoneNumber = phoneEdit.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(phoneNumber)) {
            showOperatorTip(true, "请输入手机号");
        } else if (!StringUtil.isPhoneNumber(phoneNumber)) {
            showOperatorTip(true, "请输入正确的手机号");
        } else if (selectedProducts.size() == 0) {
            toastShort("请选择充值的金额");
        } else {
            // Only the first selected product is sent. Its costPrice travels as the money string
            // shown on the cashier page.
            startActivity(new Intent(this, RechargeCashierActivity.class)
                    .putExtra("phoneNumber", phoneNumber)
                    .putExtra("rechargeProductId", selectedProducts.get(0).id)
                    .putExtra("money", selectedProducts.get(0).costPrice)
            );
        }
    }

    public final void handleBelongingResult(Object data) {
        // param is cast without a check, so the type-0 payload for this action must be a
        // PhoneBelongingToBean.
        PhoneBelongingToBean result = (PhoneBelongingToBean) data;
        String carrier;
        // Carrier codes 0, 1 and 2 map to the three carrier names. Any other code shows the
        // unknown label, so the tip always names a carrier.
        switch (result.carrier) {
            case 0:
                carrier = "移动";
                break;
            case 1:
                carrier = "联通";
                break;
            case 2:
                carrier = "电信";
                break;
            default:
                carrier = "未知";
                break;
        }
        // Region and carrier are joined with no separator and shown in the grey, non-error style.
        showOperatorTip(false, result.region + carrier);
        productList = result.productList;
        if (StringUtil.isListValidate(productList)) {
            productListLayout.setVisibility(View.VISIBLE);
            productAdapter.setNewInstance(productList);
            // 折扣
            float price = Float.parseFloat(productList.get(0).price);
            // The discount is the first product's costPrice over its price, in tenths. For
            // example, price 100 and costPrice 50 give 50 / 100 * 10 = 5.0, shown as 5.0折起. Both
            // strings must parse as numbers, or parseFloat throws.
            float costPrice = Float.parseFloat(productList.get(0).costPrice);
            float discount = costPrice / price * 10;
            discountText.setVisibility(View.VISIBLE);
            discountText.setText(String.format("%s折起", discount));
        } else {
            // With no products, the list is hidden and the discount label is made invisible, so it
            // still keeps its space.
            productListLayout.setVisibility(View.GONE);
            discountText.setVisibility(View.INVISIBLE);
        }
    }

    private ActivityResultLauncher getContactPickerLauncher() {
        return this.contactPickerLauncher;
    }
}
