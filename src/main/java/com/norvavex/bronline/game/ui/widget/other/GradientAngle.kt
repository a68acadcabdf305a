package com.norvavex.bronline.game.ui.widget.other

/**
 * Direction of a linear gradient, clockwise from left-to-right (CW0); CW90 runs top to bottom.
 */
enum class GradientAngle {
    CW0,
    CW45,
    CW90,
    CW135,
    CW180,
    CW225,
    CW270,
    CW315
}
