/*
 * Describes an app update check: whether to update, whether the update is forced, which version,
 * and where to download. It carries this between components as a Parcelable whose constructor and
 * writeToParcel must keep the same field order.
 */
package com.renlevio.transport.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionBean  implements Parcelable  {


    public  int update_type;//1强制升级 0非强制升级
    public String version_name;//版本名
    public int version_code;//版本号
    public  int update;//update  0:不用升级， 1 升级
    public String resource_url;//下载链接
    /**
     * This default text survives only with the no-argument constructor; both other constructors
     * overwrite it, possibly with null.
     */
    public String update_content="小编很懒,还没有写更新日志!";//  版本更新日志

    public VersionBean(){}

    public boolean forceUpgrade(){
        // Only update_type 1 forces the upgrade; 0 or any other value does not.
        return 1==update_type;
    }


    public boolean update(){
        return 1==update;
    }

    /**
     * Stores the flag as 1 or 0 so that update() reads it back, with true giving 1.
     */
    public void update(boolean isUpdate){
        update=isUpdate?1:0;
    }


    public VersionBean(int update_type, String version_name, int version_code, int update, String resource_url, String update_content) {
        this.update_type = update_type;
        this.version_name = version_name;
        this.version_code = version_code;
        this.update = update;
        this.resource_url = resource_url;
        this.update_content = update_content;
    }



    public static final Creator<VersionBean> CREATOR = new Creator<VersionBean>() {
        @Override
        public VersionBean createFromParcel(Parcel in) {
            return new VersionBean(in);
        }

        @Override
        public VersionBean[] newArray(int size) {
            return new VersionBean[size];
        }
    };

    public VersionBean(Parcel in) {
        // Reads in the same order writeToParcel writes: int, string, int, int, string, string.
        update_type = in.readInt();
        version_name = in.readString();
        version_code = in.readInt();
        update = in.readInt();
        resource_url = in.readString();
        update_content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(update_type);
        dest.writeString(version_name);
        dest.writeInt(version_code);
        dest.writeInt(update);
        dest.writeString(resource_url);
        dest.writeString(update_content);
    }
}
