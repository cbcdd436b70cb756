/*
 * Records on the controller whether the user earned a reward: true only when the amount is above
 * zero, so 0 gives false and 10 gives true. Every kind value sets it the same way.
 * RewardedFullScreenCallback later passes this flag to the caller.
 */
package ads.rewarded

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

class RewardEarnedListener(val owner: AppAdController, val kind: Int) : OnUserEarnedRewardListener {

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        when (kind) {
            0 -> {
                owner.rewardEarned = rewardItem.amount > 0
            }
            1 -> {
                owner.rewardEarned = rewardItem.amount > 0
            }
            2 -> {
                owner.rewardEarned = rewardItem.amount > 0
            }
            else -> {
                owner.rewardEarned = rewardItem.amount > 0
            }
        }
    }

}
