/*
 * Pairs an interstitial controller with a key and gives the pair value equality, so two instances
 * holding an equal controller and an equal key compare equal and hash alike.
 */
package ads

class AdInterData(var interstitialAdsController: InterstitialManager?, var mainKey:String) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdInterData) return false

        if (interstitialAdsController != other.interstitialAdsController) return false
        if (mainKey != other.mainKey) return false

        return true
    }

    override fun hashCode(): Int {
        // A null controller contributes 0, then the key is folded in with multiplier 31.
        var result = interstitialAdsController?.hashCode() ?: 0
        result = 31 * result + mainKey.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdInterData(interstitalAdsController=$interstitialAdsController, mainKey=$mainKey)"
    }

}
