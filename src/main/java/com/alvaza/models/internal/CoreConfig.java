/*
 * Carries the SDK start-up settings as a value that can be passed through an Android Parcel: an
 * app key, app secret, license key, root path and a software-decoder switch. Values are fixed at
 * construction, and afterwards only getters read them. writeToParcel and the Parcel constructor
 * share one field order (appKey, appSecret, licenseKey, rootPath, then the flag), and the two must
 * change together or every later field is read wrongly.
 */
package com.alvaza.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

@Keep
public class CoreConfig implements Parcelable {
    private String appKey;// 开发者平台申请的AppKey
    private String appSecret;// 开发者平台申请的AppSecret
    private String licenseKey;// 从开发者平台下载的证书
    private String rootPath;//当前sdk root path
    private boolean forceSWDecoder;//force sw decoder

    /**
     * The parameter order puts rootPath first, unlike the field and parcel order, so callers must
     * not pass arguments in field order.
     */
    public CoreConfig(String rootPath, String appKey, String appSecret, String licenseKey, boolean forceSW) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.licenseKey = licenseKey;
        this.rootPath = rootPath;
        this.forceSWDecoder = forceSW;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appKey);
        dest.writeString(this.appSecret);
        dest.writeString(this.licenseKey);
        dest.writeString(this.rootPath);
        // The flag goes out as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.forceSWDecoder ? (byte) 1 : (byte) 0);
    }

    public CoreConfig(Parcel in) {
        this.appKey = in.readString();
        this.appSecret = in.readString();
        this.licenseKey = in.readString();
        this.rootPath = in.readString();
        this.forceSWDecoder = in.readByte() != 0;
    }

    public static final Creator<CoreConfig> CREATOR = new Creator<CoreConfig>() {
        @Override
        public CoreConfig createFromParcel(Parcel source) {
            return new CoreConfig(source);
        }

        @Override
        public CoreConfig[] newArray(int size) {
            return new CoreConfig[size];
        }
    };

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getRootPath() {
        return rootPath;
    }

    public boolean isForceSWDecoder() {
        return forceSWDecoder;
    }

    @Override
    public String toString() {
        return "CoreConfig{" +
                "appKey='" + appKey + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", licenseKey='" + licenseKey + '\'' +
                ", rootPath='" + rootPath + '\'' +
                ", forceSWDecoder=" + forceSWDecoder +
                '}';
    }
}
