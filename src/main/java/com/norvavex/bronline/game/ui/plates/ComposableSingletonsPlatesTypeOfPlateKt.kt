/*
 * Holds six identical composable lambdas, each fitting the decoration box shape of Compose's
 * BasicTextField: it receives the inner text field and places it inside a Box that centers it. As
 * object vals, each lambda is built once and reused wherever it is referenced.
 */
package com.norvavex.bronline.game.ui.plates

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

// Text field decoration boxes that center the inner text field.
public object `ComposableSingletons$PlatesTypeOfPlateKt` {
  internal val firstCharacterBox: @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
    Box(contentAlignment = Alignment.Center) {
      // Compose expects a decoration box to invoke innerTextField exactly once, otherwise no
      // editable text is drawn.
      innerTextField()
    }
  }

  /**
   * Same layout as firstCharacterBox, but a separate value, so editing one box leaves the others
   * unchanged.
   */
  internal val secondCharacterBox: @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
    Box(contentAlignment = Alignment.Center) {
      innerTextField()
    }
  }

  internal val thirdCharacterBox: @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
    Box(contentAlignment = Alignment.Center) {
      innerTextField()
    }
  }

  internal val fourthCharacterBox: @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
    Box(contentAlignment = Alignment.Center) {
      innerTextField()
    }
  }

  internal val fifthCharacterBox: @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
    Box(contentAlignment = Alignment.Center) {
      innerTextField()
    }
  }

  /**
   * Sixth and last of the same centering lambda.
   */
  internal val sixthCharacterBox: @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
    Box(contentAlignment = Alignment.Center) {
      innerTextField()
    }
  }
}
