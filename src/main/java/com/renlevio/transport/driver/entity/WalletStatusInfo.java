/*
 * Describes a wallet's account state, bank-card binding state, a disabled flag and whether a
 * payment password exists. hasSetPayPassword maps the last of these integers to a boolean.
 */
package com.renlevio.transport.driver.entity;

public class WalletStatusInfo {
    /**
     * Account status codes: opened is 0, not opened 1, and opening in progress 2. 0 is also the
     * value an int field holds when it is never set.
     */
    public static int WALLET_STATUS_NO_OPENED = 1; // 未开通
    public static int WALLET_STATUS_OPENED = 0;    //  已开通
    public static int WALLET_STATUS_ING = 2;       // 开通中

    //  账户状态
    private int accountStatus;

    //  银行卡绑定状态
    private int bindStatus;

    private boolean disabled;

    // 是否设置交易密码  1 设置
    private int hasPayPassword;

    public int getAccountStatus() {
        return accountStatus;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public int getHasPayPassword() {
        return hasPayPassword;
    }

    /**
     * Only exactly 1 counts as set. 0, 2 or any other value returns false.
     */
    public boolean hasSetPayPassword() {
        return 1 == hasPayPassword;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setHasPayPassword(int hasPayPassword) {
        this.hasPayPassword = hasPayPassword;
    }
}
