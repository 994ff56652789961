/*
 * Holds the activity-guide contact details returned at login: the official account, QQ group
 * number and key, customer-service QQ, VIP type and VIP extension text. It implements Parcelable
 * so it can be passed between Android components. writeToParcel flattens the six fields, and
 * CREATOR rebuilds an instance through the protected Parcel constructor, which must read them back
 * in the same order.
 */
package ks.sdk.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * PackageName: ks.sdk.common.bean
 */
public class GuideInfo implements Parcelable {

    /**
     * Android looks up this public static CREATOR field when unmarshalling, so renaming or
     * removing it makes parcelled GuideInfo objects unreadable.
     */
    public static final Creator<GuideInfo> CREATOR = new Creator<GuideInfo>() {
        @Override
        public GuideInfo createFromParcel(Parcel in) {
            return new GuideInfo(in);
        }

        @Override
        public GuideInfo[] newArray(int size) {
            // Used for typed arrays; the slots start null.
            return new GuideInfo[size];
        }
    };

    //<editor-fold desc="ResponseField">

    /**
     * 公众号
     */
    private String wechat_official_account;

    /**
     * QQ群号
     */
    private String qq_group_account;

    /**
     * QQ群key
     */
    private String qq_group_key;

    /**
     * QQ客服账号
     */
    private String qq_customer_account;

    /**
     * VIP的类型
     */
    private int vip_type;

    /**
     * VIP扩展信息
     */
    private String vip_ext;

    //</editor-fold>

    //<editor-fold desc="DefaultAction">

    public GuideInfo() {
    }

    /**
     * Reads in write order: four strings, then one int, then one string. Reading vip_type before
     * qq_customer_account, for example, would misalign every later value.
     */
    protected GuideInfo(Parcel in) {
        wechat_official_account = in.readString();
        qq_group_account = in.readString();
        qq_group_key = in.readString();
        qq_customer_account = in.readString();
        vip_type = in.readInt();
        vip_ext = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 signals that the contents hold no file descriptors, which is true because only strings
        // and an int are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format the Parcel constructor relies on, so a new field must
        // be appended at the same position in both places.
        dest.writeString(wechat_official_account);
        dest.writeString(qq_group_account);
        dest.writeString(qq_group_key);
        dest.writeString(qq_customer_account);
        dest.writeInt(vip_type);
        dest.writeString(vip_ext);
    }

    public String getWechat_official_account() {
        return wechat_official_account;
    }

    public void setWechat_official_account(String wechat_official_account) {
        this.wechat_official_account = wechat_official_account;
    }

    public String getQq_group_account() {
        return qq_group_account;
    }

    public void setQq_group_account(String qq_group_account) {
        this.qq_group_account = qq_group_account;
    }

    public String getQq_group_key() {
        return qq_group_key;
    }

    public void setQq_group_key(String qq_group_key) {
        this.qq_group_key = qq_group_key;
    }

    public String getQq_customer_account() {
        return qq_customer_account;
    }

    public void setQq_customer_account(String qq_customer_account) {
        this.qq_customer_account = qq_customer_account;
    }

    public int getVip_type() {
        return vip_type;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }

    public String getVip_ext() {
        return vip_ext;
    }

    public void setVip_ext(String vip_ext) {
        this.vip_ext = vip_ext;
    }

    @Override
    public String toString() {
        return "GuideInfo{" +
                "wechat_official_account='" + wechat_official_account + '\'' +
                ", qq_group_account='" + qq_group_account + '\'' +
                ", qq_group_key='" + qq_group_key + '\'' +
                ", qq_customer_account='" + qq_customer_account + '\'' +
                ", vip_type=" + vip_type +
                ", vip_ext='" + vip_ext + '\'' +
                '}';
    }

    //</editor-fold>
}
