/*
 * Carries one guidance record for a province and district. It lists an on-site route, a website
 * route and an official-account route, each with its materials, steps and source text, plus a
 * place, landline and working hours. The fields are filled and read through setters and getters
 * with no checks or conversions. The only logic is hasData, which uses three int route codes to
 * decide whether the record counts as having content.
 */
package com.renlevio.transport.driver.service.entity;

/**
 * Mutable bean with no constructor logic. Unset int fields default to 0 and unset strings to null.
 */
public class PassportBean {

    private String handlePlace;
    private int id;
    private String landLine;
    private String mattersNeedingAttention;
    /**
     * Int code for the on-site route. hasData treats 0 here as enough for the record to have data.
     */
    private int onSiteHandle;
    private String onSiteMaterials;
    private String onSiteSource;
    private String organizationName;
    private String provinceName;
    private String urbanDistrict;
    private String websiteAddress;
    /**
     * Int code for the website route, checked by hasData in the same way.
     */
    private int websiteHandle;
    private String websiteMaterials;
    private String websiteName;
    private String websiteOperationStep;
    private String websiteSource;
    private String workTime;
    private String wxOaName;
    /**
     * Int code for the official-account route, the third value hasData checks.
     */
    private int wxOfficialAccount;
    private String wxOperationStep;
    private String wxSource;

    public String getHandlePlace() {
        return handlePlace;
    }

    public int getId() {
        return id;
    }

    public String getLandLine() {
        return landLine;
    }

    public String getMattersNeedingAttention() {
        return mattersNeedingAttention;
    }

    public int getOnSiteHandle() {
        return onSiteHandle;
    }

    public String getOnSiteMaterials() {
        return onSiteMaterials;
    }

    public String getOnSiteSource() {
        return onSiteSource;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getUrbanDistrict() {
        return urbanDistrict;
    }

    public String getWebsiteAddress() {
        return websiteAddress;
    }

    public int getWebsiteHandle() {
        return websiteHandle;
    }

    public String getWebsiteMaterials() {
        return websiteMaterials;
    }

    public String getWebsiteName() {
        return websiteName;
    }

    public String getWebsiteOperationStep() {
        return websiteOperationStep;
    }

    public String getWebsiteSource() {
        return websiteSource;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getWxOaName() {
        return wxOaName;
    }

    public int getWxOfficialAccount() {
        return wxOfficialAccount;
    }

    public String getWxOperationStep() {
        return wxOperationStep;
    }

    public String getWxSource() {
        return wxSource;
    }

    public void setHandlePlace(String handlePlace) {
        this.handlePlace = handlePlace;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLandLine(String landLine) {
        this.landLine = landLine;
    }

    public void setMattersNeedingAttention(String mattersNeedingAttention) {
        this.mattersNeedingAttention = mattersNeedingAttention;
    }

    public void setOnSiteHandle(int onSiteHandle) {
        this.onSiteHandle = onSiteHandle;
    }

    public void setOnSiteMaterials(String onSiteMaterials) {
        this.onSiteMaterials = onSiteMaterials;
    }

    public void setOnSiteSource(String onSiteSource) {
        this.onSiteSource = onSiteSource;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setUrbanDistrict(String urbanDistrict) {
        this.urbanDistrict = urbanDistrict;
    }

    public void setWebsiteAddress(String websiteAddress) {
        this.websiteAddress = websiteAddress;
    }

    public void setWebsiteHandle(int websiteHandle) {
        this.websiteHandle = websiteHandle;
    }

    public void setWebsiteMaterials(String websiteMaterials) {
        this.websiteMaterials = websiteMaterials;
    }

    public void setWebsiteName(String websiteName) {
        this.websiteName = websiteName;
    }

    public void setWebsiteOperationStep(String websiteOperationStep) {
        this.websiteOperationStep = websiteOperationStep;
    }

    public void setWebsiteSource(String websiteSource) {
        this.websiteSource = websiteSource;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public void setWxOaName(String wxOaName) {
        this.wxOaName = wxOaName;
    }

    public void setWxOfficialAccount(int wxOfficialAccount) {
        this.wxOfficialAccount = wxOfficialAccount;
    }

    public void setWxOperationStep(String wxOperationStep) {
        this.wxOperationStep = wxOperationStep;
    }

    public void setWxSource(String wxSource) {
        this.wxSource = wxSource;
    }

    /**
     * Returns true when any of the three route codes is 0, and false only when all three are
     * non-zero. For example, codes 1, 0, 1 give true and codes 1, 1, 1 give false. A bean with
     * none of these three setters called also returns true, since all three ints default to 0.
     */
    public boolean hasData(){
        return onSiteHandle == 0 || websiteHandle ==0 || wxOfficialAccount ==0;
    }
}
