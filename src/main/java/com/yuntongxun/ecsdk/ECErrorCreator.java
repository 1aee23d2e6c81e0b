/*
 * Rebuilds ECError objects and arrays from a Parcel as ECError's Parcelable.Creator; the two
 * untyped interface methods forward to the typed helpers.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ECError 解析器.
 */
final class ECErrorCreator implements Parcelable.Creator {

    public final ECError createError(Parcel source) {
        // The extra byte argument selects the Parcel-reading constructor of ECError.
        return new ECError(source, (byte) 0);
    }

    public final ECError[] createErrorArray(int size) {
        return new ECError[size];
    }

    @Override
    public final Object[] newArray(int size) {
        return createErrorArray(size);
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return createError(source);
    }
}
