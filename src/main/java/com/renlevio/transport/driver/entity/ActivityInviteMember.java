/*
 * Holds one invited member, with who was invited, when, their type and their task counters, and
 * derives display text from those fields. Location comes from two comma-separated attribution
 * strings, each reduced to its last segment by its getter. getAddress prefers the identity
 * attribution and falls back to the phone attribution.
 */
package com.renlevio.transport.driver.entity;

import com.renlevio.transport.base.utils.StringUtil;

public class ActivityInviteMember {

  /**
   * 认证时间
   */
  private String authTime;

  /**
   * 身份证归属地
   */
  private String identityAttribution;

  /**
   * 被邀请人姓名
   */
  private String invitedName;

  /**
   * 被邀请人电话
   */
  private String invitedPhone;

  /**
   * 被邀请人注册时间
   */
  private String invitedTime;

  /**
   * 被邀请人类型，1 为货主，其余为司机
   */
  private int invitedType;

  private int isAuth;

  /**
   * 电话归属地
   */
  private String phoneAttribution;

  /**
   * 同城单
   */
  private int sameCityOn;

  /**
   * 任务量
   */
  private int taskVolume;

  /**
   * 是否首单
   */
  private int whetherFirstOrder;

  /**
   * Uses the reduced identity attribution unless StringUtil.isEmpty reports it empty, and only
   * then falls back to the phone attribution. For example, an identity value of "X,Y" gives "Y"
   * even when a phone attribution exists.
   */
  public String getAddress() {
    String result = getIdentityAttribution();
    if (!StringUtil.isEmpty(result)) {
      return result;
    }

    return getPhoneAttribution();
  }

  /**
   * Splits on commas and returns the last piece, so "A,B,C" gives "C". String.split drops trailing
   * empty pieces, so "A,B," gives "B". A value made only of commas splits to an empty array, and
   * the stored string is returned as is. The stored field is never changed.
   */
  public String getIdentityAttribution() {
    if (!StringUtil.isEmpty(identityAttribution)){
      String[] addresses = identityAttribution.split(",");
      if (addresses!= null && addresses.length > 0){
        return addresses[addresses.length - 1];
      }
    }
    return identityAttribution;
  }

  /**
   * Applies the same last-segment rule as getIdentityAttribution, but to the phone attribution.
   */
  public String getPhoneAttribution() {
    if (!StringUtil.isEmpty(phoneAttribution)){
      String[] addresses = phoneAttribution.split(",");
      if (addresses!= null && addresses.length > 0){
        return addresses[addresses.length - 1];
      }
    }
    return phoneAttribution;
  }

  public String getAuthTime() {
    return authTime;
  }

  public String getInvitedName() {
    return invitedName;
  }

  public String getInvitedPhone() {
    return invitedPhone;
  }

  public String getInvitedTime() {
    return invitedTime;
  }

  public int getInvitedType() {
    return invitedType;
  }

  /**
   * Only the exact value 1 gives the owner label. Any other value, including 0, 2, negatives or an
   * unset field, gives the driver label, so a new type code would also be shown as driver.
   */
  public String getInvitedTypeStr() {
    if (invitedType == 1){
      return "货主";
    }else {
      return "司机";
    }
  }

  public int getIsAuth() {
    return isAuth;
  }

  public int getSameCityOn() {
    return sameCityOn;
  }

  public int getTaskVolume() {
    return taskVolume;
  }

  public int getWhetherFirstOrder() {
    return whetherFirstOrder;
  }

  public void setAuthTime(String authTime) {
    this.authTime = authTime;
  }

  public void setIdentityAttribution(String identityAttribution) {
    this.identityAttribution = identityAttribution;
  }

  public void setInvitedName(String invitedName) {
    this.invitedName = invitedName;
  }

  public void setInvitedPhone(String invitedPhone) {
    this.invitedPhone = invitedPhone;
  }

  public void setInvitedTime(String invitedTime) {
    this.invitedTime = invitedTime;
  }

  public void setInvitedType(int invitedType) {
    this.invitedType = invitedType;
  }

  public void setIsAuth(int isAuth) {
    this.isAuth = isAuth;
  }

  public void setPhoneAttribution(String phoneAttribution) {
    this.phoneAttribution = phoneAttribution;
  }

  public void setSameCityOn(int sameCityOn) {
    this.sameCityOn = sameCityOn;
  }

  public void setTaskVolume(int taskVolume) {
    this.taskVolume = taskVolume;
  }

  public void setWhetherFirstOrder(int whetherFirstOrder) {
    this.whetherFirstOrder = whetherFirstOrder;
  }
}
