/*
 * Immutable value holding an image's content Uri, display name, byte size and mime type, as read
 * from MediaStore by the gallery. Equality and hashing cover all four fields and tolerate nulls.
 * It can be written to a Parcel, and rebuilding an instance is delegated to the static CREATOR.
 */
package com.example.newvoicechanger.Activities.CommonSetting.Model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Media implements Parcelable {

    public static final MediaCreator CREATOR = new MediaCreator();

    public final Uri uri;
    public final String name;
    public final long size;
    public final String mimeType;

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flag mask is 0.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // Two instances are equal only when every field matches; uri, name and mimeType are
        // compared null-safely and size by value.
        if (this == other) {
            return true;
        } else if (!(other instanceof Media)) {
            return false;
        } else {
            Media media = (Media) other;
            if (!Intrinsics.areEqual(this.uri, media.uri)) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, media.name)) {
                return false;
            } else if (this.size != media.size) {
                return false;
            } else {
                return Intrinsics.areEqual(this.mimeType, media.mimeType);
            }
        }
    }

    @Override
    public int hashCode() {
        // Null fields hash to 0, which keeps hashCode consistent with the null-safe equals.
        int uriHash = this.uri == null ? 0 : this.uri.hashCode();
        int nameHash = this.name == null ? 0 : this.name.hashCode();
        int sizeHash = Long.hashCode(this.size);
        int mimeTypeHash = this.mimeType == null ? 0 : this.mimeType.hashCode();
        // Fields are mixed with multiplier 31 and int overflow wraps around; e.g. all-null fields
        // with size 5 give ((0*31+0)*31+5)*31+0 = 155.
        return ((((uriHash * 31 + nameHash) * 31 + sizeHash) * 31) + mimeTypeHash);
    }

    @Override
    public String toString() {
        Uri uriValue = this.uri;
        String nameValue = this.name;
        long sizeValue = this.size;
        String mimeTypeValue = this.mimeType;
        StringBuilder builder = new StringBuilder();

        builder.append("Media(uri=");
        builder.append(uriValue);
        builder.append(", name=");
        builder.append(nameValue);
        builder.append(", size=");
        builder.append(sizeValue);
        builder.append(", mimeType=");
        builder.append(mimeTypeValue);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The field order here is the wire format: whatever reads the parcel must consume uri,
        // name, size and mimeType in this same order.
        parcel.writeParcelable(this.uri, flags);
        parcel.writeString(this.name);
        parcel.writeLong(this.size);
        parcel.writeString(this.mimeType);
    }

    public Media(Uri uri, String name, long size, String mimeType) {
        this.uri = uri;
        this.name = name;
        this.size = size;
        this.mimeType = mimeType;
    }

}
