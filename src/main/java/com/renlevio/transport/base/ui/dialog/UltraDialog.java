/*
 * Shows a full-width dialog built from one shared layout, with an optional title, an optional
 * message, a vertical list of clickable text rows and a row of action buttons. Rows and buttons
 * can be queued with addItem and addChoose before showing. show() first lets the base dialog run
 * onCreate, which inflates the layout and binds the views, then styles and adds the queued views
 * and drops both queues. Every setter that touches the bound views needs onCreate to have run
 * first, and each text setter also makes its view visible.
 */
package com.renlevio.transport.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class UltraDialog extends AppCompatDialog {
	private TextView mTitle;
	private TextView mMessage;
	private LinearLayoutCompat mListDialog;
	private LinearLayout mChooseBtn;
	/**
	 * Used as a dp value and converted with DensityUtils.dp2px. It sets the side padding of list
	 * rows and the right margin of buttons.
	 */
	private int padding = 24;
	/**
	 * Kept because setWidth casts it to Activity, so onCreate throws ClassCastException unless the
	 * dialog was built with an Activity context.
	 */
	private Context context;

	/**
	 * show() turns these queues into views and then sets them to null.
	 */
	private List<TextView> listItem = new ArrayList<>();
	private List<TextView> chooseItem = new ArrayList<>();

	@SuppressWarnings("unused")
	public UltraDialog(Context context) {
		super(context, R.style.BaseDialogTheme);
		this.context = context;
	}

	@SuppressWarnings("unused")
	public UltraDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@SuppressWarnings("unused")
	public UltraDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
	}

	/**
	 * Does nothing when the dialog is null or not currently showing.
	 */
	public static void closeDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@SuppressWarnings("all")
	private void initView() {
		mTitle = findViewById(R.id.dialogTitle);
		mMessage = findViewById(R.id.dialogMsg);
		// Lets a message taller than its view scroll inside the TextView.
		mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
		mListDialog = findViewById(R.id.listDialog);
		mChooseBtn = findViewById(R.id.chooseBtn);
	}

	@SuppressWarnings("all")
	private void setWidth() {
		// Sets the window width to the full display width in pixels.
		Display d = ((Activity)context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = d.getWidth();
		getWindow().setAttributes(lp);
	}

	public void addChoose(String text, View.OnClickListener listener) {
		// Only the text and listener are set here; size, color, padding and background are applied
		// later in setChooseDialog.
		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setOnClickListener(listener);
		chooseItem.add(textView);
	}

	public void addItem(String text, View.OnClickListener listener) {
		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setOnClickListener(listener);
		listItem.add(textView);
	}

	@SuppressWarnings("unused")
	public void clearViews() {
		listItem.clear();
		chooseItem.clear();
		// The views are bound in onCreate, so calling this before onCreate throws
		// NullPointerException.
		mChooseBtn.removeAllViews();
		mListDialog.removeAllViews();
	}

	@SuppressWarnings("all")
	public String getMsgText() {
		String text = mMessage.getText().toString();
		if (text.equals("")) {
			return "";
		}
		return text;
	}

	@SuppressWarnings("all")
	public String getTitleText() {
		String text = mTitle.getText().toString();
		if (text.equals("")) {
			return "";
		}
		return text;
	}

	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById searches it. setWidth comes
		// last so it changes the window of the created dialog.
		setContentView(R.layout.comm_dialog_layout);
		initView();
		setWidth();
	}

	@SuppressWarnings("all")
	public void setChooseDialog(TextView[] btns) {
		mChooseBtn.removeAllViews();
		// lastIndex is the index of the last button; lastIndex == 0 means one button, and an
		// empty array falls through to the loop, which adds nothing.
		int lastIndex = btns.length - 1;
		// A zero-width view with weight 1 takes up the free width in the row, so the buttons added
		// after it sit together at the end of the row.
		TextView space = new TextView(getContext());
		LinearLayout.LayoutParams spaceLP = new LinearLayout.LayoutParams(0, DensityUtils.dp2px(getContext(), 1.0F), 1.0F);
		space.setLayoutParams(spaceLP);
		mChooseBtn.addView(space);
		int horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.dp_15);
		int verticalPadding = context.getResources().getDimensionPixelSize(R.dimen.dp_8);
		if (lastIndex == 0) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
			// Gives each button a right margin of padding dp and a bottom margin of 16 dp, both
			// converted to pixels.
			lp.setMargins(0, 0, DensityUtils.dp2px(context, padding), DensityUtils.dp2px(context, 16.0F));
			btns[0].setLayoutParams(lp);
			btns[0].setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			btns[0].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			btns[0].setTextColor(ContextCompat.getColor(context, R.color.common_accent_color));
			btns[0].setGravity(Gravity.CENTER);
			btns[0].setBackgroundResource(R.drawable.comm_transparent_selector);
			mChooseBtn.addView(btns[0]);
		} else {
			for (int i = 0; i < btns.length; i++) {
				int color;
				// Every button but the last gets the primary text color and the last gets the
				// accent color. With three buttons, indices 0 and 1 are primary and 2 is accent. A
				// single button takes the branch above and is also accent.
				if (i != btns.length - 1) {
					color = context.getResources().getColor(R.color.textcolorPrimary);
				} else {
					color = ContextCompat.getColor(context, R.color.common_accent_color);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, DensityUtils.dp2px(context, padding), DensityUtils.dp2px(context, 16.0F));
				btns[i].setLayoutParams(lp);
				btns[i].setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
				btns[i].setLayoutParams(lp);
				btns[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				btns[i].setTextColor(color);
				btns[i].setGravity(Gravity.CENTER);
				btns[i].setBackgroundResource(R.drawable.comm_transparent_selector);
				mChooseBtn.addView(btns[i]);
			}
		}
	}

	/**
	 * 设置Html文本
	 *
	 * @param htmlContent html文本
	 */
	public void setHtmlText(String htmlContent) {
		// A null or empty string returns early, leaving the current text and visibility unchanged.
		if (TextUtils.isEmpty(htmlContent)) {
			return;
		}
		mMessage.setVisibility(View.VISIBLE);
		// A flags value of 0 is HtmlCompat's legacy parsing mode.
		mMessage.setText(HtmlCompat.fromHtml(htmlContent, 0));
	}

	@SuppressWarnings("all")
	public void setListDialog(TextView[] listItem) {
		setListDialog(listItem, false, 0);
	}

	public void setMsgText(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		mMessage.setVisibility(View.VISIBLE);
		// Only the literal "<br>" is turned into a line break; other tags stay as plain text. For
		// example, "a<br>b" shows on two lines.
		String msgText = text.replace("<br>", "\n");
		mMessage.setText(msgText);
	}

	public void setTitleText(String text) {
		mTitle.setText(text);
		mTitle.setVisibility(View.VISIBLE);
	}

	@Override
	public void show() {
		// super.show() runs first so that onCreate has bound mListDialog and mChooseBtn before the
		// queued views are added to them.
		super.show();

		if (listItem != null && !listItem.isEmpty()) {
			TextView[] listItems = new TextView[listItem.size()];
			listItem.toArray(listItems);
			setListDialog(listItems);
			// Once a queue is null, later show() calls skip this branch and leave the views
			// already added in place.
			listItem = null;
		}

		if (chooseItem != null && !chooseItem.isEmpty()) {
			TextView[] chooseItems = new TextView[chooseItem.size()];
			chooseItem.toArray(chooseItems);
			setChooseDialog(chooseItems);
			chooseItem = null;
		}
	}

	@SuppressWarnings("all")
	public void setListDialog(TextView[] listItem, int choosedIndex) {
		setListDialog(listItem, true, choosedIndex);
	}

	/**
	 * 设置需要使用的布局
	 * @param listItem 列表内容
	 * @param showChoose 是否启用选中效果
	 * @param choosedIndex 选中的条目的下标
	 */
	@SuppressWarnings("all")
	public void setListDialog(TextView[] listItem, boolean showChoose, int choosedIndex) {
		// Old rows are removed first, so a repeated call replaces the list instead of adding to
		// it.
		mListDialog.removeAllViews();
		mListDialog.setVisibility(View.VISIBLE);
		final int verticalPadding = getContext().getResources().getDimensionPixelSize(R.dimen.dp_15);
		for (int i = 0; i < listItem.length; i++) {
			listItem[i].setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
			listItem[i].setLayoutParams(lp);
			listItem[i].setClickable(true);
			listItem[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			listItem[i].setPadding(
				DensityUtils.dp2px(context, padding),
				verticalPadding,
				DensityUtils.dp2px(context, padding),
				verticalPadding
			);
			// choosedIndex only has an effect when showChoose is true. An index outside the array
			// colors no row. For example, setListDialog(items, 1) colors row 1 accent and the rest
			// primary.
			if (showChoose && i == choosedIndex) {
				listItem[i].setTextColor(ContextCompat.getColor(context, R.color.common_accent_color));
			} else {
				listItem[i].setTextColor(ContextCompat.getColor(context, R.color.textcolorPrimary));
			}
			listItem[i].setBackgroundResource(R.drawable.comm_transparent_selector);
			mListDialog.addView(listItem[i]);
		}
	}

	public void setTitleText(int title) {
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
	}

	public void setMsgText(int resId) {
		// Unlike setMsgText(String), this version has no empty check: it always sets the text and
		// shows the view.
		String text = context.getString(resId);
		String msgText = text.replace("<br>","\n");

		mMessage.setText(msgText);
		mMessage.setVisibility(View.VISIBLE);
	}

	public void setTitleText(String text, int gravity) {
		setTitleText(text);
		mTitle.setGravity(gravity);
	}

	public TextView getMessageText() {
		return mMessage;
	}

	@SuppressWarnings("unused")
	public void hasMsg(boolean hasTitle) {
		// Passing false hides the message, while true leaves the message's visibility unchanged.
		if (!hasTitle) {
			mMessage.setVisibility(View.GONE);
		}
	}

	public void hasTitle(boolean hasTitle) {
		// Unlike hasMsg, this sets visibility either way: VISIBLE for true, GONE for false.
		int tag = hasTitle ? View.VISIBLE : View.GONE;
		mTitle.setVisibility(tag);
	}
}
