// Stand-in for KingKeyboard (jenly1314, not served here): an in-app keyboard shown in a parent view for
// the EditTexts registered with it; built in code, it needs no library resources.
package com.king.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class KingKeyboard {
    // Keyboard types (values as in KingKeyboard.KeyboardType)
    private static final int NORMAL = 0x101;
    private static final int NUMBER = 0x301;
    private static final int LICENSE_PLATE = 0x401;
    private static final int LICENSE_PLATE_MODE_CHANGE = 0x402;
    private static final int LICENSE_PLATE_PROVINCE = 0x404;
    private static final int LICENSE_PLATE_NUMBER = 0x405;

    // Function keys (values as in KingKeyboard)
    private static final int KEYCODE_MODE_CHANGE = -2;
    private static final int KEYCODE_CANCEL = -3;
    private static final int KEYCODE_DONE = -4;
    private static final int KEYCODE_DELETE = -5;
    private static final int KEYCODE_BACK = -102;

    private static final String[] PROVINCE_ROWS = {
            "京津沪渝冀豫云辽黑湘", "皖鲁新苏浙赣鄂桂甘晋", "蒙陕吉闽贵粤青藏川宁", "琼使领"
    };
    private static final String[] PLATE_NUMBER_ROWS = {
            "1234567890", "QWERTYUP", "ASDFGHJKL", "ZXCVBNM", "学警港澳挂"
    };
    private static final String[] NUMBER_ROWS = {"123", "456", "789", "0"};
    private static final String[] NORMAL_ROWS = {
            "1234567890", "QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"
    };

    private final Activity activity;
    private final ViewGroup parent;
    private final Map<EditText, Integer> registered = new LinkedHashMap<>();
    private LinearLayout keyboardView;
    private EditText current;
    private int keyboardType = NORMAL;
    private boolean show;

    public KingKeyboard(Activity activity, ViewGroup keyboardParentView) {
        this.activity = activity;
        this.parent = keyboardParentView;
    }

    public void register(final EditText editText, int keyboardType) {
        registered.put(editText, keyboardType);
        editText.setShowSoftInputOnFocus(false);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showFor(editText);
                }
                return false;
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showFor(editText);
                } else if (current == editText) {
                    hide();
                }
            }
        });
        if (editText.hasFocus()) {
            showFor(editText);
        }
    }

    public int getKeyboardType() {
        return keyboardType;
    }

    /**
     * Runs a function key: mode change, back to the first layout, delete, done/cancel.
     */
    public void sendKey(int primaryCode) {
        switch (primaryCode) {
            case KEYCODE_MODE_CHANGE:
                if (keyboardType == LICENSE_PLATE_PROVINCE || keyboardType == LICENSE_PLATE) {
                    setKeyboardType(LICENSE_PLATE_NUMBER);
                } else if (keyboardType == LICENSE_PLATE_NUMBER || keyboardType == LICENSE_PLATE_MODE_CHANGE) {
                    setKeyboardType(registeredType());
                }
                break;
            case KEYCODE_BACK:
                setKeyboardType(registeredType());
                break;
            case KEYCODE_DELETE:
                delete();
                break;
            case KEYCODE_DONE:
            case KEYCODE_CANCEL:
                hide();
                break;
            default:
                break;
        }
    }

    public boolean isShow() {
        return show;
    }

    public void hide() {
        show = false;
        if (keyboardView != null) {
            keyboardView.setVisibility(View.GONE);
        }
        if (parent != null) {
            parent.setVisibility(View.GONE);
        }
    }

    public void onResume() {
        if (show && current != null) {
            hideSystemKeyboard(current);
        }
    }

    public void onDestroy() {
        hide();
        if (parent != null && keyboardView != null) {
            parent.removeView(keyboardView);
        }
        keyboardView = null;
        current = null;
        registered.clear();
    }

    private void showFor(EditText editText) {
        boolean switched = current != editText;
        current = editText;
        if (switched) {
            Integer type = registered.get(editText);
            keyboardType = type != null ? type : NORMAL;
        }
        hideSystemKeyboard(editText);
        buildKeys();
        if (parent != null) {
            parent.setVisibility(View.VISIBLE);
        }
        keyboardView.setVisibility(View.VISIBLE);
        show = true;
    }

    private int registeredType() {
        Integer type = current != null ? registered.get(current) : null;
        return type != null ? type : NORMAL;
    }

    private void setKeyboardType(int type) {
        if (keyboardType == type) {
            return;
        }
        keyboardType = type;
        if (keyboardView != null) {
            buildKeys();
        }
    }

    private void buildKeys() {
        if (parent == null) {
            return;
        }
        Context context = parent.getContext();
        if (keyboardView == null) {
            keyboardView = new LinearLayout(context);
            keyboardView.setOrientation(LinearLayout.VERTICAL);
            keyboardView.setBackgroundColor(Color.parseColor("#D2D5DB"));
            int pad = dp(context, 3);
            keyboardView.setPadding(pad, pad, pad, pad);
            parent.addView(keyboardView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        keyboardView.removeAllViews();
        String[] rows;
        String modeLabel = null;
        switch (keyboardType) {
            case LICENSE_PLATE:
            case LICENSE_PLATE_PROVINCE:
                rows = PROVINCE_ROWS;
                modeLabel = "ABC";
                break;
            case LICENSE_PLATE_MODE_CHANGE:
            case LICENSE_PLATE_NUMBER:
                rows = PLATE_NUMBER_ROWS;
                modeLabel = "省份";
                break;
            case NUMBER:
                rows = NUMBER_ROWS;
                break;
            default:
                // Every other registered type, such as a letter or ID-card type, gets these
                // letter-and-digit rows in this stub, unlike KingKeyboard, which has a layout of
                // its own for each keyboard type.
                rows = NORMAL_ROWS;
                break;
        }
        for (String row : rows) {
            LinearLayout line = newRow(context);
            for (int i = 0; i < row.length(); i++) {
                final String key = String.valueOf(row.charAt(i));
                addKey(line, key, Color.WHITE, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        input(key);
                    }
                });
            }
            keyboardView.addView(line);
        }
        LinearLayout last = newRow(context);
        int special = Color.parseColor("#ADB3BC");
        if (modeLabel != null) {
            addKey(last, modeLabel, special, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendKey(keyboardType == LICENSE_PLATE_NUMBER || keyboardType == LICENSE_PLATE_MODE_CHANGE
                            ? KEYCODE_BACK : KEYCODE_MODE_CHANGE);
                }
            });
        }
        addKey(last, "删除", special, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendKey(KEYCODE_DELETE);
            }
        });
        addKey(last, "完成", Color.parseColor("#1E88E5"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendKey(KEYCODE_DONE);
            }
        });
        keyboardView.addView(last);
    }

    private LinearLayout newRow(Context context) {
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER);
        return line;
    }

    private void addKey(LinearLayout line, String label, int color, View.OnClickListener listener) {
        Context context = line.getContext();
        TextView key = new TextView(context);
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        key.setTextColor(color == Color.WHITE ? Color.BLACK : Color.WHITE);
        key.setBackgroundColor(color);
        key.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(context, 44), 1f);
        int margin = dp(context, 3);
        lp.setMargins(margin, margin, margin, margin);
        line.addView(key, lp);
    }

    private void input(String text) {
        if (current == null) {
            return;
        }
        Editable editable = current.getText();
        int start = Math.max(Selection.getSelectionStart(editable), 0);
        int end = Math.max(Selection.getSelectionEnd(editable), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }

    private void delete() {
        if (current == null) {
            return;
        }
        Editable editable = current.getText();
        int start = Math.max(Selection.getSelectionStart(editable), 0);
        int end = Math.max(Selection.getSelectionEnd(editable), 0);
        if (start != end) {
            editable.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            editable.delete(start - 1, start);
        }
    }

    private void hideSystemKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
