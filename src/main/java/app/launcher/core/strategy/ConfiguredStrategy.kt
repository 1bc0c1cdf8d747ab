/*
 * The wrapped strategy runs first, so this gravity, offset and margin always win over what it set;
 * with a null wrapped strategy only these values apply.
 */
package app.launcher.core.strategy

import android.widget.Toast

/**
 * Toast placement with a fixed gravity, offsets and margins, on top of the strategy it wraps.
 */
class ConfiguredStrategy(
    val strategy: DefaultStrategy?,
    val gravity: Int,
    val xOffset: Int,
    val yOffset: Int,
    val horizontalMargin: Float,
    val verticalMargin: Float
) : DefaultStrategy() {
    override fun applyTo(toast: Toast) {
        strategy?.applyTo(toast)
        toast.setGravity(gravity, xOffset, yOffset)
        toast.setMargin(horizontalMargin, verticalMargin)
    }
}
