/*
 * Posted through EventBus so a subscriber can show why the account or merchant was blocked;
 * errorMsg is set in the constructor.
 */
package com.dorrivik.ymsh.model;

/**
 * EventBus event: the server answered 121 to 123 (account or merchant disabled); carries its
 * message.
 */
public class DisableData {
    public String errorMsg; //错误信息

    public DisableData(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
