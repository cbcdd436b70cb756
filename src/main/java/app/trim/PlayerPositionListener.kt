/*
 * Registering it adds no behaviour, since its only override, onPositionDiscontinuity, has an empty
 * body.
 */
package app.trim

import androidx.media3.common.Player

/** A `Player.Listener` that ignores position discontinuities. */
class PlayerPositionListener : Player.Listener {

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
    }
}
