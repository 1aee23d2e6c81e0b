// Stand-in for the IM SDK's ECError (the SDK is not served): a result code and its message.
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECError implements Parcelable {

    public static final int SUCCESS = 200;

    public static final Parcelable.Creator CREATOR = new ECErrorCreator();

    /** 200 means success. */
    public int errorCode;

    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg == null ? "" : errorMsg;
    }

    ECError(Parcel source, byte unused) {
        this(source.readInt(), source.readString());
    }

    public static ECError success() {
        return new ECError(SUCCESS, "");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(errorMsg);
    }

    @Override
    public String toString() {
        return "ECError[" + errorCode + ", " + errorMsg + "]";
    }
}
