/*
 * Recreates ModelRewardedWatchedAd objects from a Parcel, reading adUnitId, rewardAmount, a
 * reward-granted byte and rewardType in that order. The read order must match the order in which
 * the parcel was written.
 */
package ads.rewarded

import android.os.Parcel
import android.os.Parcelable
import com.example.newvoicechanger.Ads.ModelRewardedWatchedAd

class WatchedAdCreator : Parcelable.Creator<ModelRewardedWatchedAd> {
    override fun createFromParcel(parcel: Parcel): ModelRewardedWatchedAd {
        val model = ModelRewardedWatchedAd()
        model.adUnitId = parcel.readString()
        model.rewardAmount = parcel.readInt()
        // Any nonzero byte means true, and zero means false.
        model.rewardGranted = parcel.readByte().toInt() != 0
        model.rewardType = parcel.readString()
        return model
    }

    override fun newArray(i: Int): Array<ModelRewardedWatchedAd?> {
        // Returns an array of the requested size with every slot null.
        return arrayOfNulls(i)
    }
}
