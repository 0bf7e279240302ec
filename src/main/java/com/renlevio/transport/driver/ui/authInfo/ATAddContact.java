/*
 * Edits up to three emergency contacts, each a name and mobile pair, and returns them to the
 * caller. start() passes any existing lists under "title" and "mobile", and initData prefills the
 * rows by index and registers the system contact picker. Each row's pick button records that row
 * as the target in currentNameInput and currentMobileInput, asks for READ_CONTACTS, and launches
 * the picker. The picker's callback then writes the chosen name and first non-empty number into
 * that row. submitContacts checks each row and returns the valid pairs with RESULT_OK under the
 * same two keys.
 */
package com.renlevio.transport.driver.ui.authInfo;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.hjq.widget.view.RegexEditText;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.config.PermissionCallback;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

import java.util.ArrayList;
import java.util.List;

import permissions.PermissionRequester;

public class ATAddContact extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_contact;
    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    /**
     * currentNameInput and currentMobileInput point at the row the contact picker will fill. They
     * are set by the select methods just before the permission request.
     */
    public EditText nameInput1, nameInput2, nameInput3, currentNameInput, currentMobileInput;
    public RegexEditText mobileInput1, mobileInput2, mobileInput3;
    public SubmitButton submitButton;
    public ActivityResultLauncher<Void> contactPickerLauncher;

    public ArrayList<String> contactNames;
    public ArrayList<String> contactMobiles;

    /**
     * Extras are attached only when titles passes isListValidate, and mobiles goes along with it
     * without its own check. The caller's callback receives the result intent.
     */
    public static void start(BaseActivity activity, ArrayList<String> titles, ArrayList<String> mobiles, BaseActivity.OnActivityCallback callback) {
        Intent intent = new Intent(activity, ATAddContact.class);
        if (StringUtil.isListValidate(titles)) {
            intent.putStringArrayListExtra("title", titles);
            intent.putStringArrayListExtra("mobile", mobiles);
        }
        activity.startActivityForResult(intent, callback);
    }

    private void selectFirstContact(View v) {
        currentMobileInput = mobileInput1;
        currentNameInput = nameInput1;
        requestContactPermission();
    }

    /**
     * Meant for a row where at least one field is blank. It returns false when both fields are
     * empty, so the row is skipped. It returns true after prompting when exactly one is filled.
     * For example, a name of "" with a mobile of "138…" asks for the name, shakes and focuses that
     * field, and returns true so the caller stops.
     */
    public boolean validateContactPair(View nameInput, View mobileInput, String name, String mobile) {
        if (StringUtil.isEmpty(name) && StringUtil.isEmpty(mobile)) {
            return false;
        }
        if (!StringUtil.isEmpty(mobile)) {
            hideKeyboard(this);
            toastShort("请输入姓名");
            AnimatorUtils.shakeView(nameInput);
            nameInput.requestFocus();
            return true;
        } else if (!StringUtil.isEmpty(name)) {
            hideKeyboard(this);
            toastShort("请输入手机号");
            AnimatorUtils.shakeView(mobileInput);
            mobileInput.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Rows are checked in order, 1 to 3, and the first failure returns without setting a result.
     * The lists are rebuilt on each attempt. Blank rows are skipped, so with row 1 empty and row 2
     * filled the result has a single entry at index 0.
     */
    public final void submitContacts() {
        hideKeyboard(this);
        contactNames = new ArrayList<>();
        contactMobiles = new ArrayList<>();
        String name1 = nameInput1.getText().toString();
        String name2 = nameInput2.getText().toString();
        String name3 = nameInput3.getText().toString();
        String mobile1 = mobileInput1.getText().toString();
        String mobile2 = mobileInput2.getText().toString();
        String mobile3 = mobileInput3.getText().toString();
        // All six fields blank: prompt and focus row 1.
        if (StringUtil.isEmpty(name1) && StringUtil.isEmpty(mobile1)
                && StringUtil.isEmpty(name2) && StringUtil.isEmpty(mobile2)
                && StringUtil.isEmpty(name3) && StringUtil.isEmpty(mobile3)) {
            toastShort("请添加紧急联系人");
            nameInput1.requestFocus();
            AnimatorUtils.shakeView(nameInput1);
            return;
        } else if (StringUtil.isEmpty(name1) || StringUtil.isEmpty(mobile1)) {
            if (validateContactPair(nameInput1, mobileInput1, name1, mobile1)) {
                return;
            }
        } else {
            // A row with both fields filled is kept only if its mobile passes
            // StringUtil.isPhoneNumber.
            if (!StringUtil.isPhoneNumber(mobile1)) {
                toastShort("请输入正确的手机号");
                AnimatorUtils.shakeView(mobileInput1);
                mobileInput1.requestFocus();
                return;
            }
            contactNames.add(name1);
            contactMobiles.add(mobile1);
        }
        if (StringUtil.isEmpty(name2) || StringUtil.isEmpty(mobile2)) {
            if (validateContactPair(nameInput2, mobileInput2, name2, mobile2)) {
                return;
            }
        } else {
            if (!StringUtil.isPhoneNumber(mobile2)) {
                toastShort("请输入正确的手机号");
                AnimatorUtils.shakeView(mobileInput2);
                mobileInput2.requestFocus();
                return;
            }
            contactNames.add(name2);
            contactMobiles.add(mobile2);
        }
        if (StringUtil.isEmpty(name3) || StringUtil.isEmpty(mobile3)) {
            if (validateContactPair(nameInput3, mobileInput3, name3, mobile3)) {
                return;
            }
        } else {
            if (!StringUtil.isPhoneNumber(mobile3)) {
                toastShort("请输入正确的手机号");
                AnimatorUtils.shakeView(mobileInput3);
                mobileInput3.requestFocus();
                return;
            }
            contactNames.add(name3);
            contactMobiles.add(mobile3);
        }

        // These keys must match the ones ATAddCompanyInfo.onContactResult reads.
        Intent mIntent = new Intent();
        mIntent.putStringArrayListExtra("title", contactNames);
        mIntent.putStringArrayListExtra("mobile", contactMobiles);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    private void selectSecondContact(View v) {
        currentMobileInput = mobileInput2;
        currentNameInput = nameInput2;
        requestContactPermission();
    }

    private void selectThirdContact(View v) {
        currentMobileInput = mobileInput3;
        currentNameInput = nameInput3;
        requestContactPermission();
    }

    @Override
    public boolean keyboardEnable() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void onReceiverNotify(int action, Object sender, int resultFlag) {

    }

    /**
     * The picker is launched only from onGranted, after the permission is given, using the row
     * chosen just before the request.
     */
    public void requestContactPermission() {
        PermissionRequester.with(this)
                .permission("android.permission.READ_CONTACTS")
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        contactPickerLauncher.launch(null);
                    }
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // These read the lists that start() put under the same keys. Only the first name gets its
        // cursor moved to the end.
        contactNames = getStringArrayList("title");
        contactMobiles = getStringArrayList("mobile");
        if (StringUtil.isListValidate(contactNames)) {
            if (contactNames.size() > 0) {
                nameInput1.setText(contactNames.get(0));
                nameInput1.setSelection(nameInput1.getText().length());
            }
            if (contactNames.size() > 1) {
                nameInput2.setText(contactNames.get(1));
            }
            if (contactNames.size() > 2) {
                nameInput3.setText(contactNames.get(2));
            }
        }
        if (StringUtil.isListValidate(contactMobiles)) {
            if (contactMobiles.size() > 0) {
                mobileInput1.setText(contactMobiles.get(0));
            }
            if (contactMobiles.size() > 1) {
                mobileInput2.setText(contactMobiles.get(1));
            }
            if (contactMobiles.size() > 2) {
                mobileInput3.setText(contactMobiles.get(2));
            }
        }

        // Registration happens here, during setup, because androidx allows
        // registerForActivityResult only before the activity reaches STARTED; registering from a
        // click would throw. A null uri means the user backed out.
        contactPickerLauncher = registerForActivityResult(new ActivityResultContracts.PickContact(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri uri) {
                if (uri == null) {
                    return;
                }
                Cursor cursor1 = null;
                Cursor cursor2 = null;
                try {
                    // The first query reads the picked contact's display name and _ID. The second
                    // query looks up that id in the phone table.
                    cursor1 = getContext().getContentResolver().query(uri, null, null, null, null);
                    if (cursor1 == null) {
                        return;
                    }
                    if (cursor1.moveToFirst()) {
                        String name = cursor1.getString(cursor1.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        currentNameInput.setText(name);
                        String id = cursor1.getString(cursor1.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        cursor2 = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{id}, null);
                        // Takes the first non-empty number and strips "-", spaces and "+". For
                        // example, "+86 138-0000-0000" becomes "8613800000000". If the contact has
                        // no number, the name is replaced and the mobile field keeps its old text.
                        while (cursor2.moveToNext()) {
                            String phoneNumber = cursor2.getString(cursor2.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // 检查电话号码是否为空
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                // 移除电话号码中的不需要的字符（如破折号、空格和加号）
                                phoneNumber = phoneNumber.replace("-", "").replace(" ", "").replace("+", "");
                                currentMobileInput.setText(phoneNumber);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (cursor1 != null) {
                            cursor1.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cursor2 != null) {
                        try {
                            cursor2.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * button1 to button3 select rows 1 to 3 as the picker's target, and btnConfirm runs the
     * validation and returns the result.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        nameInput1 = findViewById(R.id.etName1);
        mobileInput1 = findViewById(R.id.etMobile1);

        nameInput2 = findViewById(R.id.etName2);
        mobileInput2 = findViewById(R.id.etMobile2);

        nameInput3 = findViewById(R.id.etName3);
        mobileInput3 = findViewById(R.id.etMobile3);

        submitButton = findViewById(R.id.btnConfirm);
        submitButton.setOnClickListener(v -> submitContacts());
        findViewById(R.id.button1).setOnClickListener(v -> selectFirstContact(v));
        findViewById(R.id.button2).setOnClickListener(v -> selectSecondContact(v));
        findViewById(R.id.button3).setOnClickListener(v -> selectThirdContact(v));
    }
}
