/*
 * A Parcelable that goes with an audio service's state and carries no fields.
 */
package com.mivorio.dev628990.app824303;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item an audio service reports with its state.
 */
public class AudioItem implements Parcelable {

    @Override
    public int describeContents() {
        // Zero, because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
