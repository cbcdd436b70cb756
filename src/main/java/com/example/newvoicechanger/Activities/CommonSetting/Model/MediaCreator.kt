package com.example.newvoicechanger.Activities.CommonSetting.Model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/** Reads a Media back from a parcel in the order writeToParcel writes it: uri, name, size, mimeType. */
class MediaCreator : Parcelable.Creator<Media> {
    override fun createFromParcel(parcel: Parcel) = Media(
        parcel.readParcelable(Uri::class.java.classLoader),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString()
    )

    override fun newArray(size: Int) = arrayOfNulls<Media>(size)
}
