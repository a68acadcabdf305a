package com.norvavex.bronline.game.ui.cases.ui

// Float callback that ignores its value
val NoOpFloatAction2 = { _: Float -> }
