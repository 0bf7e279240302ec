/*
 * Carries one app version record (code, description, download URL, build, version string, creation
 * time and an integer force flag), and forceUpgrade turns that flag into a yes-or-no answer.
 */
package com.renlevio.transport.driver.entity;

public class VersionBean {

    private String  appCode;
    private String  appDescribe;
    /**
     * Kept as the raw integer. Read it through forceUpgrade when a boolean is needed.
     */
    private int     appForce;
    private String  appUrl;
    private String  build;
    private String  createTime;
    private String  version;

    /**
     * @return 是否强制更新
     */
    public boolean  forceUpgrade() {
        // Only the exact value 3 yields true. The default 0 of an unset field, 1, 2 or any other
        // number yields false.
        return appForce == 3;
    }

    public String getAppCode () {
        return appCode;
    }

    public String getAppDescribe () {
        return appDescribe;
    }

    public int getAppForce () {
        return appForce;
    }

    public String getAppUrl () {
        return appUrl;
    }

    public String getBuild () {
        return build;
    }

    public String getCreateTime () {
        return createTime;
    }

    public String getVersion () {
        return version;
    }

    public void setAppCode ( String appCode ) {
        this.appCode = appCode;
    }

    public void setAppDescribe ( String appDescribe ) {
        this.appDescribe = appDescribe;
    }

    public void setAppForce ( int appForce ) {
        this.appForce = appForce;
    }

    public void setAppUrl ( String appUrl ) {
        this.appUrl = appUrl;
    }

    public void setBuild ( String build ) {
        this.build = build;
    }

    public void setCreateTime ( String createTime ) {
        this.createTime = createTime;
    }

    public void setVersion ( String version ) {
        this.version = version;
    }
}
