package com.example.remotead

/**
 * One ad placement as the remote config describes it (JSON): type (Native, Banner, Collapsable),
 * unit id, position, call-to-action colour, margin and visibility.
 */
class NativeAdsModel(
    var adType: String = "Native",
    var adId: String = "",
    var adPosition: String = "Bottom",
    var ctaBackground: String = "",
    var visible: Boolean = true
) {
    private var adMargin: Int = 0

    fun setAdMargin(margin: Int) {
        adMargin = margin
    }
}
