/*
 * Describes one attachment that can carry both a local file path and a remote path, plus upload
 * and video flags, and moves between components as a Parcelable. parseFromLocalMedia builds one
 * from a picker LocalMedia item. getFinalPath picks which of the two paths to use.
 */
package com.renlevio.transport.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

public class AttachFileBean implements Parcelable {
    public int id;
    public String localPath;
    public String path;
    public boolean uploaded;
    public boolean isVideo;

    public AttachFileBean() {
    }

    /**
     * Reads fields in the order writeToParcel writes them: id, path, localPath, uploaded, isVideo.
     * Changing one side alone shifts every later field.
     */
    public AttachFileBean(Parcel in) {
        id = in.readInt();
        path = in.readString();
        localPath = in.readString();
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        uploaded = in.readByte() != 0;
        isVideo = in.readByte() != 0;
    }

    public AttachFileBean(String localPath) {
        this.localPath = localPath;
    }


    public AttachFileBean(String localPath, boolean isVideo) {
        this.localPath = localPath;
        this.isVideo = isVideo;
    }

    public static final Creator<AttachFileBean> CREATOR = new Creator<AttachFileBean>() {
        @Override
        public AttachFileBean createFromParcel(Parcel in) {
            return new AttachFileBean(in);
        }

        @Override
        public AttachFileBean[] newArray(int size) {
            return new AttachFileBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static AttachFileBean parseFromLocalMedia(LocalMedia item) {
        String path = AndroidUtil.getPathFromMedia(item);
        // The video flag comes from the item's MIME type, while the path comes from
        // AndroidUtil.getPathFromMedia.
        boolean hasVideo = PictureMimeType.isHasVideo(item.getMimeType());
        return new AttachFileBean(path, hasVideo);
    }

    /**
     * 获取路径(本地path优先)
     */
    public String getFinalPath() {
        // A non-empty local path wins. Otherwise the remote path goes through
        // LoadImageUitl.formatUrl, and the "" prefix makes the result a String even when that call
        // returns null (giving the text "null").
        if (!TextUtils.isEmpty(localPath)) return localPath;
        return "" + LoadImageUitl.formatUrl(path);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeString(localPath);
        dest.writeByte((byte) (uploaded ? 1 : 0));
        dest.writeByte((byte) (isVideo ? 1 : 0));
    }
}
