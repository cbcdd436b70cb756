/*
 * Carries one sticker entry (a resource id, an emoji, a title and a favourite flag) between
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order: int, string, string, byte. If the order differs, each read lands on the wrong
 * field. equals and hashCode both use all four values, so two instances built from equal values
 * compare equal and hash alike.
 */
package com.example.newvoicechanger.Activities.StickersVoice.Model

import android.os.Parcel
import android.os.Parcelable

class ModelStickers(val resId: Int, val emoji: String, val title: String, val isFavourite: Boolean) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(resId)
        parcel.writeString(emoji)
        parcel.writeString(title)
        // The boolean goes into the parcel as one byte, and createFromParcel reads it back as a
        // byte where any non-zero value becomes true.
        parcel.writeByte(if (isFavourite) 1.toByte() else 0.toByte()) // Convert boolean to byte
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModelStickers) return false

        return resId == other.resId &&
                emoji == other.emoji &&
                title == other.title &&
                isFavourite == other.isFavourite
    }

    override fun hashCode(): Int {
        var result = resId.hashCode()
        result = 31 * result + emoji.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + isFavourite.hashCode()
        return result
    }

    override fun toString(): String {
        return "ModelStickers(resId=$resId, emoji=$emoji, title=$title, isFavourite=$isFavourite)"
    }

    companion object CREATOR : Parcelable.Creator<ModelStickers> {
        override fun createFromParcel(parcel: Parcel): ModelStickers {
            return ModelStickers(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readByte() != 0.toByte() // Convert byte to boolean
            )
        }

        override fun newArray(size: Int): Array<ModelStickers?> {
            return arrayOfNulls(size)
        }
    }

}
