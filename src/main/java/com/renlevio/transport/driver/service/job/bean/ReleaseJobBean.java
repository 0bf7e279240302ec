/*
 * Carries the fields of a job posting as plain public fields, with no parceling or logic. Unlike
 * JobBean, the status, settlement, salary and recruiter fields are Strings here, while positionId
 * stays an int, so values copied between the two types need converting.
 */
package com.renlevio.transport.driver.service.job.bean;

public class ReleaseJobBean {
    public int positionId;
    public String positionName;
    public String positionStatus;
    public String positionSettlementWay;
    public String positionSalaryType;
    public String positionRecruitUser;
    public String positionEntName;
    public String positionContact;
    public String positionSalaryStart;
    public String positionSalaryEnd;
    public String positionContactNumber;
    public String positionWorkProvinceCode;
    public String positionWorkCityCode;
    public String positionWorkCityName;
    public String positionWorkProvinceName;
    public String positionDriverLicenseCode;
    public String positionDriverLicenseName;
    public String positionClassifyCodes;
    public String positionClassifyNames;
    public String positionDetails;
}
