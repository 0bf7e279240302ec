/*
 * Plain holder of four public string fields for one blacklist entry, with no parceling.
 */
package com.renlevio.transport.driver.entity;

/**
 *   Description: 黑名单
 */
public class BlackListBean {
    public String cellphone;
    public String identityCardNum;
    public String remark;
    public String userName;
}
