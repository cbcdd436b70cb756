package com.example.newvoicechanger.Ads

import android.os.Parcel
import android.os.Parcelable
import ads.rewarded.WatchedAdCreator

/**
 * One watched rewarded ad: the unlocked item (adUnitId), the reward amount, whether it was granted
 * and the watch time in epoch milliseconds (rewardType).
 */
class ModelRewardedWatchedAd(
    var adUnitId: String? = null,
    var rewardAmount: Int = 0,
    var rewardGranted: Boolean = false,
    var rewardType: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adUnitId)
        parcel.writeInt(rewardAmount)
        parcel.writeByte(if (rewardGranted) 1 else 0)
        parcel.writeString(rewardType)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelRewardedWatchedAd> = WatchedAdCreator()
    }
}
