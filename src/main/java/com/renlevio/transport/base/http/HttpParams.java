/*
 * Ordered request parameters: form fields kept as key/value Param pairs, plus files kept in two
 * parallel lists, fileKey and files, where entry i of one belongs to entry i of the other. The add
 * methods return this so calls can be chained. HttpHelper reads the three lists directly when it
 * builds requests. The fields can be rendered as a key=value string or a JSON object, and the
 * class is Parcelable so an instance can be passed between Android components.
 */
package com.renlevio.transport.base.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renlevio.transport.base.http.OkHttpClientManager.Param;
import com.renlevio.transport.base.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 请求参数封装
 *
 */
public class HttpParams implements Parcelable {

    /**
     * Keeps insertion order and allows repeated keys; each addParam appends rather than replacing.
     */
    private List<Param> params;
    /**
     * Must stay the same length as files; every add and remove below changes both lists together.
     */
    private List<String> fileKey;
    private List<File> files;

    public HttpParams() {
        params = new ArrayList<Param>();
        fileKey = new ArrayList<String>();
        files = new ArrayList<File>();
    }

    /**
     * Reads the lists in the same order writeToParcel writes them: params, then file keys, then
     * files.
     */
    public HttpParams(Parcel in) {
        params = in.createTypedArrayList(Param.CREATOR);
        fileKey = in.createStringArrayList();
        files = new ArrayList<File>();
        in.readList(files, File.class.getClassLoader());
    }

    /**
     * A null file is skipped together with its key, which keeps the two lists aligned. Unlike the
     * path overload, this one does not check that the file exists.
     */
    public HttpParams addFile(String key, File file) {
        if (file != null) {
            fileKey.add(key);
            files.add(file);
        }
        return this;
    }

    /**
     * An empty key is dropped, while a null value becomes an empty string. For example,
     * addParam("a", null) sends a= with nothing after it.
     */
    public HttpParams addParam(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            if (value == null) {
                value = "";
            }
            params.add(new Param(key, value));
        }
        return this;
    }

    /**
     * Unlike addParam, an empty or null value drops the whole field.
     */
    public HttpParams addParamNotNull(String key, String value) {
        if (!StringUtil.isEmpty(key) && !StringUtil.isEmpty(value)) {
            params.add(new Param(key, value));
        }
        return this;
    }

    /**
     * An empty path or a path that does not exist on disk is ignored without any error.
     */
    public HttpParams addFile(String key, String path) {

        if (TextUtils.isEmpty(path)) {
            return this;
        }

        File file = new File(path);

        if (file.exists()) {
            fileKey.add(key);
            files.add(file);
        }
        return this;
    }

    public void clear() {
        params.clear();
        fileKey.clear();
        files.clear();
    }

    /**
     * Copies in the direction from this object into the argument, appending to what is already
     * there. The argument's own add rules apply, so empty keys are dropped and null files skipped.
     */
    public void copyParam(HttpParams params) {
        for (Param p : this.params) {
            params.addParam(p.key, p.value);
        }
        for (int i = 0; i < fileKey.size(); i++) {
            params.addFile(fileKey.get(i), files.get(i));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getFileKey() {
        return fileKey;
    }

    public List<File> getFiles() {
        return files;
    }

    public List<Param> getParams() {
        return params;
    }

    /**
     * Values are not URL-encoded. For example, fields a=1 and b=2 give "a=1&b=2" once the trailing
     * & is trimmed; no fields give "".
     */
    public String getParamString() {
        StringBuffer buffer = new StringBuffer();
        for (Param param : params) {
            buffer.append(param.key + "=" + param.value);
            buffer.append("&");
        }
        String res = buffer.toString();
        if (res.endsWith("&")) {
            res = res.substring(0, res.lastIndexOf("&"));
        }
        return res;
    }

    /**
     * Removes every field and every file with this key. The i-- step re-checks the same index
     * after remove shifts the later entries down.
     */
    public void removeParam(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        for (int i = 0; i < params.size(); i++) {
            if (key.equals(params.get(i).key)) {
                params.remove(i);
                i--;
            }
        }
        for (int i = 0; i < fileKey.size(); i++) {
            if (key.equals(fileKey.get(i))) {
                fileKey.remove(i);
                files.remove(i);
                i--;
            }
        }
    }

    /**
     * 替换参数，如没有该参数，新增一条
     *
     * @param key
     * @param value
     * @return
     */
    public HttpParams replaceParam(String key, String value) {
        removeParam(key);
        addParam(key, value);
        return this;
    }

    /**
     * With repeated keys the later value overwrites the earlier one, so fields a=1 and a=2 give
     * {"a":"2"}. All values are written as strings.
     */
    public String toJsonString() {
        JSONObject jsonObj = new JSONObject();
        for (Param p : params) {
            try {
                jsonObj.put(p.key, p.value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObj.toString();
    }

    /**
     * Produces the same text as getParamString, built by putting the separator in front of each
     * field after the first instead of trimming at the end.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Param p : params) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(p.key);
            sb.append("=");
            sb.append(p.value);
        }
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(params);
        dest.writeStringList(fileKey);
        // File is Serializable, so writeList stores each file by serialization and readList in the
        // Parcel constructor restores them.
        dest.writeList(files);
    }

    public static final Creator<HttpParams> CREATOR = new Creator<HttpParams>() {
        @Override
        public HttpParams createFromParcel(Parcel source) {
            return new HttpParams(source);
        }

        @Override
        public HttpParams[] newArray(int size) {
            return new HttpParams[size];
        }
    };
}
