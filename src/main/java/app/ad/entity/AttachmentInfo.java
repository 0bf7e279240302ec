/*
 * Holds an attachment's platform, version and info, and turns them into a JSON object keyed
 * att_pl, att_ver and att_inf.
 */
package app.ad.entity;

import org.json.JSONObject;

/**
 * 附件信息
 */
public final class AttachmentInfo {

    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTI = 2;

    /** 附件平台 */
    public int platform;
    /** 附件版本 */
    public String version;
    /** 附件信息 */
    public String info;

    /** 转为 JSON，失败时返回 null */
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("att_pl", platform);
            json.put("att_ver", version);
            json.put("att_inf", info);
            return json;
        } catch (Exception e) {
            // Any exception while building the JSON gives null, so callers must check the result.
            return null;
        }
    }
}
