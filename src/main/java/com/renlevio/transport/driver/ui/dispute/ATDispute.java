/*
 * Lets a driver file a complaint about one ComplaintOrder: it shows the order's details, takes a
 * complaint type, a text description and optional images and videos, then submits them. initView
 * binds the views, wires the type cards and builds both MediaSelector adapters. initData then
 * fills the text views and restores media, so it relies on what initView created. Submission is
 * handed to OrderLogic under ACTION_COMPLAINT_ORDER, and the answer comes back through
 * onReceiverNotify, which closes the screen with RESULT_OK when the error code is 0.
 */
package com.renlevio.transport.driver.ui.dispute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.CardView;
import com.renlevio.transport.base.widget.CollpaseImageView;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ComplaintOrder;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import activity.OrderLogic;
import media.MediaSelector;

/**
 * 申请投诉
 */
public class ATDispute extends BaseActivity {
    public AppCompatImageView iconView;
    public CollpaseImageView collapseButton;
    public TextView titleMobileText;
    public View dividerLine;
    public LinearLayoutCompat contentLayout;
    public TextView mobileText;
    public TextView addressText;
    public TextView carrierNameText;
    public TextView orderNoText;
    public TextView orderStatusText;
    public TextView dateText;
    /**
     * Free text that must not be empty before submitComplaint sends anything.
     */
    public ShapeEditText descriptionInput;
    public RecyclerView imgListView;
    public RecyclerView videoListView;

    public ComplaintOrder order;
    public SubmitButton confirmButton;


    /**
     * Adapters for the image and video grids. They hold the picked LocalMedia lists, which are
     * saved, restored and passed to OrderLogic on submit.
     */
    public MediaSelector imgAdapter;
    public MediaSelector videoAdapter;

    /**
     * Upper limits handed both to each MediaSelector and to the picker.
     */
    public int maxImageCount = 5;
    public int maxVideoCount=3;

    public ViewGroup typeLayout;
    public View selectedLayout;

    public CardView freightTypeView;
    public CardView evaluateTypeView;
    public CardView cargoTypeView;
    public CardView otherTypeView;
    public CardView selectedTypeView;

    /**
     * Title of the chosen type card. It stays null until a card is tapped, and submitComplaint
     * refuses to send while it is empty.
     */
    public String selectedTypeTitle;



    /**
     * Opens the video or image picker with the current list so the picker can show what is already
     * chosen. A result replaces the whole list in the matching adapter, and a cancel leaves the
     * list unchanged.
     */
    public void openMediaPicker(boolean selectVideo, int max, List<LocalMedia> selected) {
        if (selectVideo) {
            SelectPhotoDialog.selectVideo(this, max, selected, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    getVideoAdapter(ATDispute.this).setMediaList(result);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            SelectPhotoDialog.selectImage(this, max, selected, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    getImgAdapter(ATDispute.this).setMediaList(result);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    private void showSelectedType(CardView typeCard, View v){
        // Copies the tapped card's title and icon onto the single summary card, then swaps the
        // grid of type cards for the summary layout.
        selectedTypeView.setTitle(typeCard.getTitle());
        selectedTypeView.setIcon(typeCard.getDrawable());
        typeLayout.setVisibility(View.GONE);
        selectedLayout.setVisibility(View.VISIBLE);

        // This text is what gets sent as the complaint type.
        selectedTypeTitle = typeCard.getTitle().toString();

    }

    /**
     * Puts the order under the same "data" key that initData reads back.
     */
    public static void start(Context context, ComplaintOrder data) {
        Intent intent = new Intent(context, ATDispute.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dispute;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        order = (ComplaintOrder) getParcelable("data");
        // Falls back to the saved bundle. With no order there is nothing to show or submit, so the
        // screen closes before any view is filled.
        if (order == null && savedInstanceState != null) {
            order = savedInstanceState.getParcelable("data");
        }
        if (order == null) {
            finish();
            return;
        }
        titleMobileText.setText("手机号："+ StringUtil.hideMobile(order.getCarrierCellphone()));
        mobileText.setText("手机号："+ StringUtil.hideMobile(order.getCarrierCellphone()));
        // The route line is written only when both addresses are present: ship city and area, a
        // dash, then pick-up city and area.
        if (order.getShipAddress()!= null  && order.getPickUpAddress()!= null) {
            addressText.setText("路线信息："+order.getShipAddress().getCityName() + order.getShipAddress().getAreaName() + "——" + order.getPickUpAddress().getCityName() + order.getPickUpAddress().getAreaName());
        }
        carrierNameText.setText("对方姓名："+order.getCarrierName());
        orderNoText.setText("运单编号："+order.getWaybillNo());
        orderStatusText.setText("运单状态："+order.getStatusStr());
        dateText.setText("运单时间："+order.getCreateTime());
        // Restores the media lists from the keys that onSaveInstanceState writes. A missing key
        // leaves that adapter as initView created it.
        if (savedInstanceState != null) {
            ArrayList<LocalMedia> imgs = savedInstanceState.getParcelableArrayList("imgList");
            if (imgs != null) {
                imgAdapter.setMediaList(savedInstanceState.getParcelableArrayList("imgList"));
            }
            ArrayList<LocalMedia> videos = savedInstanceState.getParcelableArrayList("videoList");
            if (videos != null) {
                videoAdapter.setMediaList(savedInstanceState.getParcelableArrayList("videoList"));
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        typeLayout = (ViewGroup) findViewById(R.id.layoutType);
        selectedLayout = (View) findViewById(R.id.selelctedLayout);
        selectedTypeView = (CardView) findViewById(R.id.selectedType);
        freightTypeView = (CardView) findViewById(R.id.typeFreight);
        evaluateTypeView = (CardView) findViewById(R.id.typeEvaluate);
        cargoTypeView = (CardView) findViewById(R.id.typeCargo);
        otherTypeView = (CardView) findViewById(R.id.typeOther);
        iconView = (AppCompatImageView) findViewById(R.id.icon);
        titleMobileText = (TextView) findViewById(R.id.tvTitleMobile);
        collapseButton = (CollpaseImageView) findViewById(R.id.btnCollpase);
        dividerLine = (View) findViewById(R.id.line);
        contentLayout = (LinearLayoutCompat) findViewById(R.id.layoutContent);
        mobileText = (TextView) findViewById(R.id.tvMobile);
        addressText = (TextView) findViewById(R.id.tvAddress);
        carrierNameText = (TextView) findViewById(R.id.tvCarrierName);
        orderNoText = (TextView) findViewById(R.id.tvOrderNo);
        orderStatusText = (TextView) findViewById(R.id.tvOrderStatus);
        dateText = (TextView) findViewById(R.id.tvDate);
        descriptionInput = (ShapeEditText) findViewById(R.id.inputView);
        imgListView = (RecyclerView) findViewById(R.id.imgListView);
        videoListView = (RecyclerView) findViewById(R.id.videoListView);
        confirmButton = (SubmitButton) findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(view -> submitComplaint());

        // Every child of typeLayout is cast to CardView, so the layout must hold only type cards.
        // A click on a card records that card as the choice.
        for (int i = 0; i < typeLayout.getChildCount(); i++) {
            CardView typeCard = (CardView) typeLayout.getChildAt(i);
            typeCard.setOnClickListener(view -> {
                showSelectedType(typeCard, view);
            });
        }

        // Both grids use five columns. The add clicks read the current limit and list through the
        // static accessors.
        imgListView.setLayoutManager(new WrapGridLayoutManager(this, 5));
        videoListView.setLayoutManager(new WrapGridLayoutManager(this, 5));
        imgAdapter = new MediaSelector(new MediaSelector.AddClickListener() {
            @Override
            public void onAddClick() {
                openMediaPicker(false, getMaxImageCount(ATDispute.this), getImgAdapter(ATDispute.this).getMediaList());
            }
        }).setMaxCount(maxImageCount);
        imgListView.setAdapter(imgAdapter);
        videoAdapter = new MediaSelector(new MediaSelector.AddClickListener() {
            @Override
            public void onAddClick() {
                openMediaPicker(true, getMaxVideoCount(ATDispute.this), getVideoAdapter(ATDispute.this).getMediaList());
            }
        }).setMaxCount(maxVideoCount);
        videoListView.setAdapter(videoAdapter);

        // When folded, the divider and detail block are shown and the second mobile line is
        // hidden; when unfolded, it is the reverse.
        collapseButton.setOnStateChangedListener(new CollpaseImageView.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean folded) {
                getTitleMobileText(ATDispute.this).setVisibility(folded?View.GONE:View.VISIBLE);
                getDividerLine(ATDispute.this).setVisibility(folded?View.VISIBLE:View.GONE);
                getContentLayout(ATDispute.this).setVisibility(folded?View.VISIBLE:View.GONE);
            }
        });
        // Starts folded, with the listener already in place.
        collapseButton.fold();
    }

    public final void submitComplaint() {
        // The description is checked before the type, so only the first missing field is reported.
        // On success the progress dialog stays up until onReceiverNotify hides it.
        String description = descriptionInput.getText().toString();
        if (StringUtil.isEmpty(description)) {
            toast("请输入投诉内容");
            return;
        }
        if (TextUtils.isEmpty(selectedTypeTitle)) {
            toast("请选择投诉类型");
            return;
        }
        showDialog();
        // Passes the two adapters themselves, not their lists, along with the waybill number,
        // carrier id, type title and text, under the action that multiAction builds from
        // ACTION_COMPLAINT_ORDER.
        OrderLogic.getInstance().uploadAndSaveComplaint(multiAction(Actions.Order.ACTION_COMPLAINT_ORDER), order.getWaybillNo(), order.getCarrierId(), selectedTypeTitle, description, imgAdapter, videoAdapter);
    }

    @Override
    public int[] getObserverActions() {
        // Observes uiAction; onReceiverNotify then filters for the complaint reply.
        return new int[]{
                uiAction()
        };
    }

    @Override
    public void onReceiverNotify(int action, Object data, int error) {
        // Whatever the outcome, the dialog is hidden and data is shown as a toast. Only error 0
        // sets RESULT_OK and closes the screen.
        if (action == Actions.Order.ACTION_COMPLAINT_ORDER) {
            hideDialog();
            toast(data);
            if (error == 0) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the lists that StringUtil.isListValidate accepts, and initData reads them
        // back under the same keys.
        if (imgAdapter != null && StringUtil.isListValidate(imgAdapter.getMediaList())) {
            outState.putParcelableArrayList("imgList", imgAdapter.getMediaList());
        }
        if (videoAdapter != null && StringUtil.isListValidate(videoAdapter.getMediaList())) {
            outState.putParcelableArrayList("videoList", videoAdapter.getMediaList());
        }
    }

    /**
     * Static accessors that the anonymous listeners use to reach this activity's fields.
     */
    public static int getMaxImageCount(ATDispute that){
        return that.maxImageCount;
    }

    public static MediaSelector getImgAdapter(ATDispute that){
        return that.imgAdapter;
    }

    public static int getMaxVideoCount(ATDispute that){
        return that.maxVideoCount;
    }

    public static MediaSelector getVideoAdapter(ATDispute that){
        return that.videoAdapter;
    }

    public static TextView getTitleMobileText(ATDispute that){
        return that.titleMobileText;
    }

    public static View getDividerLine(ATDispute that){
        return that.dividerLine;
    }

    public static LinearLayoutCompat getContentLayout(ATDispute that){
        return that.contentLayout;
    }
}
