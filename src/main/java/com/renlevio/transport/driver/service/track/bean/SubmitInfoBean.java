package com.renlevio.transport.driver.service.track.bean;

/**
 * 发送的信息
 */
public class SubmitInfoBean {

    public String truckPlateNumber;//车牌号
    /**
     * Colour and identity are Strings here but ints in TrackQueryHistoryBean, so they must be
     * converted when copying between the two.
     */
    public String truckPlateColour;//车牌颜色
    public String userIdentity;//身份
    public String drivingPermitFront;//行驶证正面
    public String drivingPermitVerso;//行驶证背面
}
