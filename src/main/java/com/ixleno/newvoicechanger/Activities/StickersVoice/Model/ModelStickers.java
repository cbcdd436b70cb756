/*
 * Immutable sticker record holding an integer resource id, an emoji string, a title and a
 * favourite flag, with value-based equality and a Parcelable form so it can be carried in an
 * Intent or Bundle. writeToParcel emits the four fields in declaration order (int, string, string,
 * byte), so the creator that rebuilds the object has to read them back in that same order.
 */
package com.ixleno.newvoicechanger.Activities.StickersVoice.Model;

import hashing.HashHelper;

import android.os.Parcel;
import android.os.Parcelable;

import jvm.Intrinsics;

import creators.ModelStickersCreator;

public final class ModelStickers implements Parcelable {

    /**
     * Android locates a Parcelable's factory through a public static field named exactly CREATOR,
     * so this field name cannot change.
     */
    public static final ModelStickersCreator CREATOR = new ModelStickersCreator();
    public final int resId;
    public final String emoji;
    public final String title;
    public final boolean isFavourite;

    public ModelStickers(int resId, String emoji, String title, boolean isFavourite) {
        this.resId = resId;
        this.emoji = emoji;
        this.title = title;
        this.isFavourite = isFavourite;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof check also returns false for null, so comparing against null never
        // throws.
        if (!(other instanceof ModelStickers)) {
            return false;
        }
        ModelStickers modelStickers = (ModelStickers) other;
        if (this.resId != modelStickers.resId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.emoji, modelStickers.emoji)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, modelStickers.title)) {
            return false;
        }
        return this.isFavourite == modelStickers.isFavourite;
    }

    @Override
    public final int hashCode() {
        // All four fields that equals compares feed the hash, which keeps equal stickers hashing
        // equally; the flag is added last, so two stickers differing only in isFavourite differ by
        // Boolean.hashCode(true)=1231 versus Boolean.hashCode(false)=1237.
        return Boolean.hashCode(this.isFavourite) + HashHelper.combine(HashHelper.combine(Integer.hashCode(this.resId) * 31, 31, this.emoji), 31, this.title);
    }

    @Override
    public final String toString() {
        return "ModelStickers(resId=" + this.resId + ", emoji=" + this.emoji + ", title=" + this.title + ", isFavourite=" + this.isFavourite + ")";
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.resId);
        parcel.writeString(this.emoji);
        parcel.writeString(this.title);
        // The boolean is stored as one byte, 1 for true and 0 for false, because Parcel has no
        // boolean write here.
        parcel.writeByte(this.isFavourite ? (byte) 1 : (byte) 0);
    }
}
