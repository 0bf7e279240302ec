/*
 * Public-field holder for a signature string and two int flags, named as whether a signature
 * exists and whether one is needed.
 */
package com.renlevio.transport.driver.entity;

public class SignatureBean {

    public String signature;
    public int isSignature;
    public int needSignature;
}
