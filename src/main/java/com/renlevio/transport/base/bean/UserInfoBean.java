/*
 * Holds the signed-in user's profile as plain fields and turns its integer status codes into
 * boolean checks used before protected features. Two static gates, checkerLogin and checkAuth,
 * read the login state from BaseApplication. When a check fails, they either start the login route
 * or broadcast an auth-intercept action through ObserverManager, and they return true to mean the
 * caller's action was blocked. checkAuth reads the stored user from SpUtils, so it relies on that
 * store holding a user whenever BaseApplication reports a login. clone gives a shallow copy, and
 * the nested UserVipBean and CityVipPrice hold VIP data that getVipIcon reads through.
 */
package com.renlevio.transport.base.bean;

import androidx.annotation.NonNull;

import com.renlevio.transport.base.R;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;

public class UserInfoBean implements Cloneable {

    private int activityStatus;
    /**
     * Compared with the AUTH_ constants. getAuthStatus and setAuthStatus read and write this field
     * even though their names differ from it.
     */
    private int authState;
    private String avatar;
    private int belongToCity;
    private String cellphone;
    private String createTime;
    private int driverIsVip;
    private int freezed;
    private String gender;
    private String id;
    private int infoStatus;
    private String lastLoginIp;
    private String lastLoginTime;
    private String lastModifyTime;
    private String nickname;
    private String password;
    private String passwordSalt;
    private String popImg;
    private String realName;
    private String realNum;
    private String signature;
    private String source;
    private String truckSize;
    private String truckType;
    /**
     * hasTruck tests for exactly 1, while isCompleteTruckInfo tests for non-zero, so a value such
     * as 2 passes the second check but not the first.
     */
    private int truckStatus;//0 无车 1 有车
    private UserVipBean userVip;
    private int walletStatus;
    private int vipShowControl;
    private CityVipPrice cityVipPrice;
    private int identityStatus;//1 要求用户必须填写车辆信息 0 表示用户可直接认证
    /**
     * The auth codes do not follow order of progress: 1 is success and 2 is in progress. isAuthed
     * tests only for AUTH_STATUS_SUCCEES.
     */
    public static final int AUTH_STATUS_ING = 2;
    public static final int AUTH_STATUS_SUCCEES = 1;
    public static final int AUTH_STAtUS_NO = 0;
    public static final int AUTH_STAtUS_FAILED = 3;
    /**
     * Marker id matched by isEmptyUser to recognise a placeholder user.
     */
    public static String  NULL_ID="-1";

    public int getActivityStatus() {
        return activityStatus;
    }

    /**
     * 是否已经认证
     */
    public boolean isAuthed() {
        // Any other authState, including in-progress 2 and failed 3, returns false.
        return authState == AUTH_STATUS_SUCCEES;
    }

    /**
     * 是否完善信息
     */
    public boolean isCompleteInfo() {
        // Only the exact value 1 counts; checkAuth requires this together with isAuthed.
        return infoStatus == 1;
    }

    public boolean isCompleteTruckInfo(){
        // True unless identityStatus is 1 and truckStatus is 0, because && binds tighter than ||.
        // Example: identityStatus 1 with truckStatus 0 gives false, identityStatus 1 with
        // truckStatus 1 gives true, and identityStatus 0 gives true whatever truckStatus holds.
        return identityStatus==1&&truckStatus!=0||identityStatus!=1;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBelongToCity() {
        return belongToCity;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDriverIsVip() {
        return driverIsVip;
    }

    public int getFreezed() {
        return freezed;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public int getInfoStatus() {
        return infoStatus;
    }

    public String getLastLoginIp() {
        return lastLoginIp;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public String getPasswordSalt() {
        return passwordSalt;
    }

    public String getPopImg() {
        return popImg;
    }

    public String getRealName() {
        return realName;
    }

    public String getRealNum() {
        return realNum;
    }

    public String getSignature() {
        return signature;
    }

    public String getSource() {
        return source;
    }

    public String getTruckSize() {
        // Null becomes an empty string, while an empty string is returned as is; getTruckType
        // below does the same.
        return truckSize==null?"":truckSize;
    }

    public String getTruckType() {
        return truckType==null?"":truckType;
    }

    public int getAuthStatus() {
        return authState;
    }

    public UserVipBean getUserVip() {
        return userVip;
    }

    public int getWalletStatus() {
        return walletStatus;
    }

    public boolean hasTruck() {
        return truckStatus == 1;
    }

    public boolean isBelongToCity() {
        // Stored as an int, and only 1 counts as true; isVip treats driverIsVip the same way.
        return belongToCity == 1;
    }

    public boolean isVip() {
        return driverIsVip == 1;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setAuthStatus(int status) {
        this.authState = status;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBelongToCity(int belongToCity) {
        this.belongToCity = belongToCity;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDriverIsVip(int driverIsVip) {
        this.driverIsVip = driverIsVip;
    }

    public void setFreezed(int freezed) {
        this.freezed = freezed;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfoStatus(int infoStatus) {
        this.infoStatus = infoStatus;
    }

    public void setLastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordSalt(String passwordSalt) {
        this.passwordSalt = passwordSalt;
    }

    public void setPopImg(String popImg) {
        this.popImg = popImg;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRealNum(String realNum) {
        this.realNum = realNum;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTruckSize(String truckSize) {
        this.truckSize = truckSize;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }


    public void setUserVip(UserVipBean userVip) {
        this.userVip = userVip;
    }

    public void setWalletStatus(int walletStatus) {
        this.walletStatus = walletStatus;
    }

    public String getVipIcon() {
        // Returns null when no CityVipPrice is attached, so callers must handle a missing icon.
        if (cityVipPrice != null) {
            return cityVipPrice.getVipIcon();
        }
        return null;
    }

    public boolean canShowVipInfo() {
        // Values 1 and 2 both allow showing VIP info; 0 or any other value hides it.
        return vipShowControl == 1 || vipShowControl == 2;
    }


    public int getIdentityStatus() {
        return identityStatus;
    }

    public void setIdentityStatus(int identityStatus) {
        this.identityStatus = identityStatus;
    }

    @NonNull
    @Override
    public UserInfoBean clone(){
        try {
            // Object.clone copies field values only, so the copy shares the same UserVipBean and
            // CityVipPrice objects with this one. Changing a nested object through either bean
            // affects both.
            return (UserInfoBean)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Fallback when cloning throws: a fresh bean carrying only the id, with every other
            // field at its default.
            UserInfoBean bean=new UserInfoBean();
            bean.setId(getId());
            return bean;
        }
    }

    public int getDefaultAvatar() {
        // Gender is stored as text. Only "2" selects the female drawable; null or any other value
        // selects the male one.
        if ("2".equals(gender)) {
            return R.drawable.default_avatar_female;
        }
        return R.drawable.default_avatar_male;
    }

    /**
     * Same mapping as the no-argument overload, but applied to the given gender, ignoring this
     * object's field.
     */
    public int getDefaultAvatar(String gender) {
        if ("2".equals(gender)) {
            return R.drawable.default_avatar_female;
        }
        return R.drawable.default_avatar_male;
    }

    public static boolean checkerLogin(){
        // Returns true when the user is not logged in, after starting the login route; false means
        // the caller may proceed.
        if(!BaseApplication.isLogin()){
            AppRoute.startLogin();
            return true;
        }
        return false;
    }

    public static boolean checkAuth() {
        // The login check comes first so the stored user is read only when a login exists. A
        // logged-out call starts login and returns true without notifying observers.
        if (!BaseApplication.isLogin()) {
            AppRoute.startLogin();
            return true;
        }
        UserInfoBean user = SpUtils.getUserInfo();
        // Both conditions must hold. Example: authState 1 with infoStatus 0 fails, so the
        // AUTH_INTERCEPT action is sent and true is returned.
        if (user.isAuthed()&&user.isCompleteInfo()) {
            return false;
        }
        ObserverManager.getInstence().notifyUi(Actions.Common.AUTH_INTERCEPT, null, 0);
        return true;
    }

    /**
     * VIP term data for the user: a day count and an end value kept as text.
     */
    public static class UserVipBean {
        private int dayNumber;

        private String vipOver;

        public int getDayNumber() {
            return dayNumber;
        }

        public String getVipOver() {
            return vipOver;
        }

        public void setDayNumber(int dayNumber) {
            this.dayNumber = dayNumber;
        }

        public void setVipOver(String vipOver) {
            this.vipOver = vipOver;
        }
    }

    /**
     * Per-city VIP presentation and pricing values; the outer class reads its vipIcon through
     * getVipIcon.
     */
    public static class CityVipPrice {
        private String buttonColor;
        private String buttonImg;
        private String chargeDetailImg;
        private String cityName;
        private String entrance;
        private int foreverVip;
        private int setMenuType;
        private int setVipTime;
        private int startUsing;
        private String vipIcon;
        private String vipInfoBottom;
        private String vipInfoCentral;
        private String vipInfoTop;
        private int vipPrice;
        private String whRatio;

        public String getButtonColor() {
            return buttonColor;
        }

        public String getButtonImg() {
            return buttonImg;
        }

        public String getChargeDetailImg() {
            return chargeDetailImg;
        }

        public String getCityName() {
            return cityName;
        }

        public String getEntrance() {
            return entrance;
        }

        public int getForeverVip() {
            return foreverVip;
        }

        public int getSetMenuType() {
            return setMenuType;
        }

        public int getSetVipTime() {
            return setVipTime;
        }

        public int getStartUsing() {
            return startUsing;
        }

        public String getVipIcon() {
            return vipIcon;
        }

        public String getVipInfoBottom() {
            return vipInfoBottom;
        }

        public String getVipInfoCentral() {
            return vipInfoCentral;
        }

        public String getVipInfoTop() {
            return vipInfoTop;
        }

        public int getVipPrice() {
            return vipPrice;
        }

        public String getWhRatio() {
            return whRatio;
        }

        public void setButtonColor(String buttonColor) {
            this.buttonColor = buttonColor;
        }

        public void setButtonImg(String buttonImg) {
            this.buttonImg = buttonImg;
        }

        public void setChargeDetailImg(String chargeDetailImg) {
            this.chargeDetailImg = chargeDetailImg;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setEntrance(String entrance) {
            this.entrance = entrance;
        }

        public void setForeverVip(int foreverVip) {
            this.foreverVip = foreverVip;
        }

        public void setSetMenuType(int setMenuType) {
            this.setMenuType = setMenuType;
        }

        public void setSetVipTime(int setVipTime) {
            this.setVipTime = setVipTime;
        }

        public void setStartUsing(int startUsing) {
            this.startUsing = startUsing;
        }

        public void setVipIcon(String vipIcon) {
            this.vipIcon = vipIcon;
        }

        public void setVipInfoBottom(String vipInfoBottom) {
            this.vipInfoBottom = vipInfoBottom;
        }

        public void setVipInfoCentral(String vipInfoCentral) {
            this.vipInfoCentral = vipInfoCentral;
        }

        public void setVipInfoTop(String vipInfoTop) {
            this.vipInfoTop = vipInfoTop;
        }

        public void setVipPrice(int vipPrice) {
            this.vipPrice = vipPrice;
        }

        public void setWhRatio(String whRatio) {
            this.whRatio = whRatio;
        }
    }

    public String getDisplayName() {
        // Prefers realName. When StringUtil.isEmpty reports it empty, falls back to nickname,
        // which may itself be null.
        if (StringUtil.isEmpty(realName)) {
            return nickname;
        }
        return realName;
    }

    public boolean isEmptyUser() {
        // Calling equals on the constant keeps a null id from throwing. A null id returns false,
        // so only an id equal to NULL_ID marks the empty user.
        return  NULL_ID.equals(getId());
    }

}
