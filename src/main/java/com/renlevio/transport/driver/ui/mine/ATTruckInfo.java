/*
 * Displays one truck's details on a screen opened with a TruckBean extra. It fills text fields,
 * radio buttons and licence and photo images from that bean, then requests the full detail by id
 * and redraws when the reply arrives. initView finds the views and wires the click handlers,
 * initData reads the extra and calls bindTruckView, and onReceiverNotify receives the detail reply
 * and the connect and cancel-connect results. Image URLs are stored as view tags during binding,
 * so the click handlers open exactly the loaded image in a full-screen viewer.
 */
package com.renlevio.transport.driver.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import activity.UserLogic;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.enums.PlateColor;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.TruckLogic;
import com.renlevio.transport.base.ui.photoView.PhotoViewerActivity;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

/**
 * 车辆基本信息
 */
public class ATTruckInfo extends BaseActivity {
    /**
     * Truck being shown. It starts as the intent extra and is replaced by each non-null detail
     * reply, and every click handler does nothing while it is null.
     */
    public TruckBean truck;
    public ImageView drivingLicenseMainView;
    public ImageView drivingLicenseBackView;
    public TextView plateNumberView;
    public TextView usedToView;
    public TextView truckTypeView;
    public TextView truckOwnerView;
    public TextView truckCodeView;
    public TextView truckTotalWeightView;
    public TextView truckWeightView;

    public ImageView transportLicenseMainView;
    public ImageView transportLicenseBackView;
    public ImageView truckHeaderPhotoView;
    public ImageView truckOwnerPhotoView;

    public TextView noTransportLicenseMainView;
    public TextView noTransportLicenseBackView;
    public TextView noTruckHeaderPhotoView;
    public TextView noTruckOwnerPhotoView;

    public RadioButton truckSizeLargeButton;
    public RadioButton truckSizeSmallButton;
    public ImageView plateImageView;

    /**
     * Puts the truck under the key "data", the same key initData reads back, so the bean must be
     * storable as an Intent extra.
     */
    public static void start(Context context, TruckBean truck) {
        Intent intent = new Intent(context, ATTruckInfo.class);
        intent.putExtra("data", truck);
        context.startActivity(intent);
    }

    /**
     * Shows the progress dialog and asks UserLogic to cancel the link to this truck, passing its
     * id as text; onReceiverNotify hides the dialog on success or on error 3 or 4.
     */
    public final void cancelConnectTruck() {
        showDialog();
        UserLogic.getInstance().cancelConnectTruck(Actions.User.ACTION_CANCEL_CONNECT_TRUCK, truck.getId() + "");

    }

    /**
     * Requests a link to this truck by plate number and plate colour, with the same dialog
     * handling as cancelConnectTruck.
     */
    public final void connectTruck() {
        showDialog();
        UserLogic.getInstance().connectTruck(Actions.User.ACTION_CONNECT_TRUCK, truck.getPlateNumber(), truck.getPlateColor());
    }

    /**
     * Copies the current truck into the views found in initView, so it must run after initView; a
     * null truck closes the screen instead. It is called once with the intent extra and again for
     * each non-null detail reply.
     */
    public void bindTruckView() {
        if (truck == null) {
            finish();
            return;
        }
        // Corner radius for every loaded image: the dp_8 dimension converted to whole pixels.
        int roundSize = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        //行驶证正本
        LoadImageUitl.loadRoundCornerImage(truck.getDrivingLicenseMain(), roundSize,
                drivingLicenseMainView, R.drawable.img_driving_license_main_holder);
        //行驶证副本
        LoadImageUitl.loadRoundCornerImage(truck.getDrivingLicenseSecond(), roundSize,
                drivingLicenseBackView, R.drawable.img_driving_license_back_holder);
        plateNumberView.setText(truck.getPlateNumber());
        usedToView.setText(truck.getFunctionN());
        truckTypeView.setText(truck.getSizeType());
        truckOwnerView.setText(truck.getOwner());
        truckCodeView.setText(truck.getVehicleIdenNum());
        // Masses are shown with a kg suffix, e.g. a total mass of 18000 gives "18000kg".
        truckTotalWeightView.setText(truck.getTotalMass() + "kg");
        truckWeightView.setText(truck.getLoadQuality() + "kg");
        // Plate colour picks both the size radio and the plate picture. An id equal to the yellow
        // code checks the large button and shows the yellow plate; any other id, including null,
        // checks the small button and shows the blue plate.
        if (PlateColor.YELLOW.getCode().equals(truck.getPlateColorId())) {
            truckSizeLargeButton.setChecked(true);
            plateImageView.setImageResource(R.drawable.ic_truckinfo_plate_yellow);
        } else {
            truckSizeSmallButton.setChecked(true);
            plateImageView.setImageResource(R.drawable.ic_truckinfo_plate_blue);
        }
        //道路运输证
        String transportLicenses = truck.getTransport();
        noTransportLicenseMainView = (TextView)findViewById(R.id.tvNolicenseMain);
        noTransportLicenseBackView = (TextView)findViewById(R.id.tvNolicenseBack);
        noTruckHeaderPhotoView = (TextView)findViewById(R.id.tvNoTruckHeaderPhoto);
        noTruckOwnerPhotoView = (TextView)findViewById(R.id.tvNoTruckOwnerPhoto);
        // The transport field holds up to two comma-separated image URLs, front first and then
        // back.
        if (!StringUtil.isEmpty(transportLicenses)) {
            // split drops trailing empty parts, so "a.jpg," yields one element and the back image
            // is skipped, while "a.jpg,b.jpg" yields two and fills both.
            String[] licenseArr = transportLicenses.split(",");
            // An empty first entry, as in ",b.jpg", leaves the front image and its placeholder as
            // they were.
            if(!StringUtil.isEmpty(licenseArr[0])){
                //道路运输证正本
                transportLicenseMainView.setTag(licenseArr[0]);
                // The tag set just above is what onTransportLicenseMainClick previews, so a click
                // only opens the viewer once a URL has been bound here.
                LoadImageUitl.loadRoundCornerImage(licenseArr[0], roundSize,
                        transportLicenseMainView, R.drawable.img_transport_license_main_holder);
                noTransportLicenseMainView.setVisibility(View.GONE);
            }
            if (licenseArr.length>1 && !StringUtil.isEmpty(licenseArr[1])) {
                //道路运输证副本
                transportLicenseBackView.setTag(licenseArr[1]);
                LoadImageUitl.loadRoundCornerImage(licenseArr[1], roundSize,
                        transportLicenseBackView, R.drawable.img_transport_license_back_holder);
                noTransportLicenseBackView.setVisibility(View.GONE);
            }
        } else {
            // With no transport field only the front placeholder is shown here; the back
            // placeholder is decided by the transportReverse check below.
            noTransportLicenseMainView.setVisibility(View.VISIBLE);
        }
        // A non-empty transportReverse URL replaces any back image taken from the second comma
        // entry, and overwrites the tag that onTransportLicenseBackClick previews.
        if (!StringUtil.isEmpty(truck.getTransportReverse())) {
            transportLicenseBackView.setTag(truck.getTransportReverse());
            LoadImageUitl.loadRoundCornerImage(truck.getTransportReverse(), roundSize,
                    transportLicenseBackView, R.drawable.img_transport_license_back_holder);
            noTransportLicenseBackView.setVisibility(View.GONE);
        } else {
            noTransportLicenseBackView.setVisibility(View.VISIBLE);
        }
        //车头照片
        if (StringUtil.isListValidate(truck.getTruckImgList())) {
            // When the truck-head list passes isListValidate, only its first entry is loaded and
            // tagged; later entries are not shown.
            truckHeaderPhotoView.setTag(truck.getTruckImgList().get(0));
            LoadImageUitl.loadRoundCornerImage(truck.getTruckImgList().get(0), roundSize,
                    truckHeaderPhotoView, R.drawable.img_truck_header_holder);
            noTruckHeaderPhotoView.setVisibility(View.GONE);
        } else {
            noTruckHeaderPhotoView.setVisibility(View.VISIBLE);
        }
        //完整车辆照片
        if (StringUtil.isListValidate(truck.getOtherImgList())) {
            // Same rule for the full-vehicle photo: the first entry of the other-image list
            // becomes both the image and its tag.
            truckOwnerPhotoView.setTag(truck.getOtherImgList().get(0));
            LoadImageUitl.loadRoundCornerImage(truck.getOtherImgList().get(0), roundSize,
                    truckOwnerPhotoView, R.drawable.img_truck_owner_photo_holder);
            noTruckOwnerPhotoView.setVisibility(View.GONE);
        } else {
            noTruckOwnerPhotoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Paths that StringUtil treats as empty are ignored; any other path opens the full-screen
     * viewer.
     */
    public void previewImage(String path) {
        if (StringUtil.isEmpty(path)) {
            return;
        }
        PhotoViewerActivity.start(this, path);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_truck_info;
    }

    /**
     * Results this screen observes: its own ui action plus connect, cancel-connect and
     * delete-truck results.
     */
    @Override
    public int[] getObserverActions() {
        return new int[]{
                uiAction(),
                Actions.User.ACTION_CONNECT_TRUCK,
                Actions.User.ACTION_CANCEL_CONNECT_TRUCK,
                Actions.User.ACTION_DELETE_TRUCK};
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the bean under the same "data" key that start writes. A missing extra leaves truck
        // null, so bindTruckView finishes the screen and no detail request is sent.
        truck = (TruckBean) getIntentExtra("data");
        bindTruckView();
        // Detail fetch by id; the reply arrives in onReceiverNotify and rebinds the views with the
        // fuller bean.
        if (truck != null)
            new TruckLogic().truckInfo(multiAction(Actions.Truck.ACTION_TRUCK_DETAIL_INFO), truck.getId() + "");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        drivingLicenseMainView = findViewById(R.id.drivingLicenseMain);
        drivingLicenseBackView = findViewById(R.id.drivingLicenseBack);
        plateNumberView = findViewById(R.id.etPlateNo);
        usedToView = findViewById(R.id.etUsedTo);
        truckTypeView = findViewById(R.id.etTruckType);
        truckOwnerView = findViewById(R.id.etTruckOwner);
        truckCodeView = findViewById(R.id.etTruckCode);
        truckTotalWeightView = findViewById(R.id.etTruckTotalWeight);
        truckWeightView = findViewById(R.id.etTruckWeight);

        transportLicenseMainView = findViewById(R.id.transportLicenseMain);
        transportLicenseBackView = findViewById(R.id.transportLicenseBack);
        truckHeaderPhotoView = findViewById(R.id.truckHeaderPhoto);
        truckOwnerPhotoView = findViewById(R.id.truckOwnerPhoto);

        // Driving licence images are previewed straight from the truck fields, while the other
        // four images are previewed from their view tags.
        drivingLicenseMainView.setOnClickListener(v -> {
            if (truck == null) return;
            previewImage(truck.getDrivingLicenseMain());
        });
        drivingLicenseBackView.setOnClickListener(v -> {
            if (truck == null) return;
            previewImage(truck.getDrivingLicenseSecond());
        });
        transportLicenseMainView.setOnClickListener(this::onTransportLicenseMainClick);
        transportLicenseBackView.setOnClickListener(this::onTransportLicenseBackClick);
        truckHeaderPhotoView.setOnClickListener(this::onTruckHeaderPhotoClick);
        truckOwnerPhotoView.setOnClickListener(this::onTruckOwnerPhotoClick);


        noTransportLicenseMainView = findViewById(R.id.tvNolicenseMain);
        noTransportLicenseBackView = findViewById(R.id.tvNolicenseBack);
        noTruckHeaderPhotoView = findViewById(R.id.tvNoTruckHeaderPhoto);
        noTruckOwnerPhotoView = findViewById(R.id.tvNoTruckOwnerPhoto);

        truckSizeLargeButton = findViewById(R.id.truckSizeLarge);
        truckSizeSmallButton = findViewById(R.id.truckSizeSmall);
        plateImageView = findViewById(R.id.ivPlate);
    }

    /**
     * The tag is set only when bindTruckView loaded a URL into this view, so a null tag means no
     * image and the click does nothing.
     */
    private void onTransportLicenseMainClick(View v) {
        if (truck != null && transportLicenseMainView.getTag() != null)
            previewImage(String.valueOf(transportLicenseMainView.getTag()));
    }

    /**
     * Back transport licence tag may come from either the second comma entry or transportReverse,
     * whichever bindTruckView set last.
     */
    private void onTransportLicenseBackClick(View v) {
        if (truck != null && transportLicenseBackView.getTag() != null)
            previewImage(String.valueOf(transportLicenseBackView.getTag()));
    }

    /**
     * Previews the first truck-head image URL that bindTruckView stored as the tag.
     */
    private void onTruckHeaderPhotoClick(View v) {
        if (truck != null && truckHeaderPhotoView.getTag() != null)
            previewImage(String.valueOf(truckHeaderPhotoView.getTag()));
    }

    /**
     * Previews the first other-image URL that bindTruckView stored as the tag.
     */
    private void onTruckOwnerPhotoClick(View v) {
        if (truck != null && truckOwnerPhotoView.getTag() != null)
            previewImage(String.valueOf(truckOwnerPhotoView.getTag()));
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int error) {
        // Error 0 is success, 3 and 4 hide the dialog and show obj as a toast, and any other code
        // is ignored.
        switch (error) {
            case 0:
                if (action == Actions.User.ACTION_CONNECT_TRUCK) {
                    hideDialog();
                } else if (action == Actions.User.ACTION_CANCEL_CONNECT_TRUCK) {
                    hideDialog();
                } else if (action == Actions.Truck.ACTION_TRUCK_DETAIL_INFO) {
                    // A null reply keeps the current truck and views unchanged.
                    TruckBean res = (TruckBean) obj;
                    if (res != null) {
                        this.truck = res;
                        bindTruckView();
                    }
                }
                // Any successful action, including connect, cancel-connect, delete and detail
                // replies, sets RESULT_OK for the caller.
                setResult(RESULT_OK);
                break;
            case 3:
            case 4:
                hideDialog();
                toast(obj);
                break;
        }
    }

}
