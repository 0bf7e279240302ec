// Stand-in for Alibaba Mtop (Baichuan dependency, vendor AAR, no registry): an API response. No request is ever sent here,
// so a response made without arguments is the SDK's "no network" failure.
package mtopsdk.mtop.domain;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MtopResponse {
    public static final String ERRCODE_NO_NETWORK = "ANDROID_SYS_NO_NETWORK";
    public static final String ERRMSG_NO_NETWORK = "网络竟然崩溃了";

    private String retCode = ERRCODE_NO_NETWORK;
    private String retMsg = ERRMSG_NO_NETWORK;
    private String mappingCode;
    private int responseCode = -1;
    private byte[] bytedata;
    private Map<String, List<String>> headerFields = Collections.emptyMap();

    public MtopResponse() {
    }

    public MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getMappingCode() {
        return mappingCode;
    }

    /** HTTP status; -1 when no connection was made. */
    public int getResponseCode() {
        return responseCode;
    }

    /** The raw body bytes; null when nothing arrived. */
    public byte[] getBytedata() {
        return bytedata;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    /** True only for the SDK's "SUCCESS" ret code. */
    public boolean isApiSuccess() {
        return "SUCCESS".equals(retCode);
    }
}
