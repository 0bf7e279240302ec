/*
 * Simple holder for the result of a blocking call: a status code, the body string in data, and an
 * optional message. HttpHelper's blocking methods build it with code -1 and the exception message
 * in data when I/O fails, so callers must check the code before treating data as a response body.
 */
package com.renlevio.transport.base.http;

public class HttpResponse {
    private int code;
    /**
     * Read and written through getResult and setResult.
     */
    private String data;// 返回的数据
    /**
     * Not set by the two-argument constructor, so it stays null unless setMsg is called.
     */
    private String msg;// 操作信息描述

    public HttpResponse() {
    }

    public HttpResponse(int code, String result) {
        this.code = code;
        this.data = result;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return data;
    }

    public int getResultCode() {
        return code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(String result) {
        this.data = result;
    }

    public void setResultCode(int resultCode) {
        this.code = resultCode;
    }

    @Override
    public String toString() {
        return "code = " + this.code + "    data = " + this.data + "   msg = "
                + this.msg;
    }

}
