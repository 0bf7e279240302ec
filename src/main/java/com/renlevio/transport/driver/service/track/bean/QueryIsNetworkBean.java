/*
 * Holds front and back driving-permit strings and an integer isNet value.
 */
package com.renlevio.transport.driver.service.track.bean;

/**
 * 网约车返回的bean
 */
public class QueryIsNetworkBean {

    public String drivingPermitVerso;
    public String drivingPermitFront;
    public int isNet;
}
