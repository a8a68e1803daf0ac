/*
 * Holds six strings as an immutable value that can be passed between Android components as a
 * Parcelable. Instances are made in two ways: through the nested Builder, since both constructors
 * are private, or rebuilt from a Parcel through CREATOR. The Parcel constructor and writeToParcel
 * must read and write the fields in the same order. The getters are package-private, so only code
 * in this package can read the values back.
 */
package com.appsflyer.android.deviceid.data;

import android.os.Parcel;
import android.os.Parcelable;

public class WhiteListData implements Parcelable {

    /**
     * Android calls this factory to rebuild instances from a Parcel; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<WhiteListData> CREATOR = new Parcelable.Creator<WhiteListData>() {
        @Override
        public WhiteListData createFromParcel(Parcel in) {
            return new WhiteListData(in);
        }

        @Override
        public WhiteListData[] newArray(int size) {
            return new WhiteListData[size];
        }
    };

    private final String afarp;
    private final String authTkt;
    private final String androidId;
    private final String advertisingId;
    private final String deviceName;
    private final String mail;

    /**
     * Reads in exactly the order writeToParcel writes; swapping any two reads here or there
     * silently swaps those values between fields.
     */
    private WhiteListData(Parcel in) {
        this.afarp = in.readString();
        this.authTkt = in.readString();
        this.androidId = in.readString();
        this.advertisingId = in.readString();
        this.deviceName = in.readString();
        this.mail = in.readString();
    }

    private WhiteListData(String afarp, String authTkt, String androidId,
                          String advertisingId, String deviceName, String mail) {
        this.afarp = afarp;
        this.authTkt = authTkt;
        this.androidId = androidId;
        this.advertisingId = advertisingId;
        this.deviceName = deviceName;
        this.mail = mail;
    }

    @Override
    public int describeContents()
    {
        // Zero declares that the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(this.afarp);
        parcel.writeString(this.authTkt);
        parcel.writeString(this.androidId);
        parcel.writeString(this.advertisingId);
        parcel.writeString(this.deviceName);
        parcel.writeString(this.mail);
    }

    String getAfarp() {
        return afarp;
    }

    String getAuthTkt() {
        return authTkt;
    }

    String getAndroidId() {
        return androidId;
    }

    String getAdvertisingId() {
        return advertisingId;
    }

    String getDeviceName() {
        return deviceName;
    }

    /**
     * Returns the field named mail, which the Builder fills through setEmail.
     */
    String getEmail() { return mail; }

    /**
     * Every field starts as an empty string, so anything never set is parcelled as "" rather than
     * null; a setter given null still stores null.
     */
    public static class Builder {

        private String afarp = "";
        private String authTkt = "";
        private String androidId = "";
        private String advertisingId = "";
        private String deviceName = "";
        private String email = "";

        public Builder setAuthTkt(String authTkt) {
            this.authTkt = authTkt;
            return this;
        }

        public Builder setAfarp(String afarp) {
            this.afarp = afarp;
            return this;
        }

        public Builder setAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public Builder setAdvertisingId(String advertisingId) {
            this.advertisingId = advertisingId;
            return this;
        }

        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        /**
         * Fields are passed positionally, so the argument order must match the private
         * constructor's parameter order.
         */
        public WhiteListData build() {
            return new WhiteListData(afarp, authTkt, androidId, advertisingId, deviceName, email);
        }
    }
}
