/*
 * Holds three reusable composable lambdas for a tutorial hint block: a rounded close icon, a
 * dark-red gradient glow that fills its container, and a padded text sample built from an HTML
 * string. Each lambda is created once through composableLambdaInstance with its own key and stored
 * in a field. The same instance can then be passed on every composition instead of allocating a
 * new lambda. The three share no state beyond this object and can be invoked in any order.
 */
package com.norvavex.bronline.game.ui.tutorial

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.enums.SideEnum
import com.norvavex.bronline.game.core.extension.dpToPx
import com.norvavex.bronline.game.core.extension.htmlTextToAnnotatedString
import com.norvavex.bronline.game.theme.TypographyStyle
import com.norvavex.bronline.game.ui.widget.other.GradientSphere
import kotlin.collections.listOf

/**
 * As a Kotlin object this is initialised on first access, so each lambda below is built only once
 * per process.
 */
internal object `ComposableSingletons$HintRightWithImageBlockKt` {

    /**
     * The content description is null, so accessibility services treat the icon as decorative. Its
     * size comes from the _6sdp dimension resource.
     */
    internal val closeIcon: @Composable () -> Unit = composableLambdaInstance(
        1173303919, // key hash
        false, // tracked
        @Composable {
            Image(
                painter = painterResource(id = R.drawable.ic_close_rounded),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(id = R.dimen._6sdp))
            )
        } // lambda
    ) as @Composable () -> Unit // composableLambda

    /**
     * Glow layer with two colour stops: dark_red at 0f and fully transparent at 1f. It is placed
     * with SideEnum.CENTER.
     */
    internal val imageGlow: @Composable () -> Unit = composableLambdaInstance(
        1525348068, // key hash
        false, // tracked
        @Composable {
            // The _15sdp dimension is passed through dpToPx before it reaches GradientSphere as
            // width.
            GradientSphere(
                modifier = Modifier.fillMaxSize(),
                type = SideEnum.CENTER,
                listColor = arrayOf(0f to colorResource(id = R.color.dark_red), 1f to Color.Transparent),
                width = dpToPx(dimensionResource(id = R.dimen._15sdp))
            )
        } // lambda
    ) as @Composable () -> Unit // composableLambda

    /**
     * The markup conversion runs inside the lambda without remember, so the string is parsed again
     * on every composition of this text.
     */
    internal val previewText: @Composable () -> Unit = composableLambdaInstance(
        -300093537, // key hash
        false, // tracked
        @Composable {
            // The string mixes plain text, literal newlines and two font tags carrying hex
            // colours. The parsed result is handed to Text as its content.
            val text = "\u041f\u0440\u0438\u0432\u0435\u0442\u0441\u0442\u0432\u0443\u044e. \u041d\u0435 \u0432\u043e\u043b\u043d\u0443\u0439\u0442\u0435\u0441\u044c, \u0412\u044b \u0443\u0436\u0435 \u043f\u0440\u043e\u0448\u043b\u0438 \u043f\u043e\u043b\u043e\u0432\u0438\u043d\u0443 \u044d\u043a\u0437\u0430\u043c\u0435\u043d\u0430. \u041e\u0441\u0442\u0430\u043b\u043e\u0441\u044c \u0441\u0430\u043c\u043e\u0435 \u0438\u043d\u0442\u0435\u0440\u0435\u0441\u043d\u043e\u0435.\n <font color=#CCFFDD>\u041e\u0442\u043a\u0440\u043e\u0439\u0442\u0435 \u0420\u0430\u0434\u0438\u0430\u043b\u044c\u043d\u043e\u0435 \u043c\u0435\u043d\u044e</font> \u0438 \u0437\u0430\u0432\u0435\u0434\u0438\u0442\u0435 \u0434\u0432\u0438\u0433\u0430\u0442\u0435\u043b\u044c.\u041f\u0440\u0438\u0432\u0435\u0442\u0441\u0442\u0432\u0443\u044e. \u041d\u0435 \u0432\u043e\u043b\u043d\u0443\u0439\u0442\u0435\u0441\u044c, \u0412\u044b \u0443\u0436\u0435 \u043f\u0440\u043e\u0448\u043b\u0438 \u043f\u043e\u043b\u043e\u0432\u0438\u043d\u0443 <font color=#FFBAFA>\u044d\u043a\u0437\u0430\u043c\u0435\u043d\u0430</font>. \u041e\u0441\u0442\u0430\u043b\u043e\u0441\u044c \u0441\u0430\u043c\u043e\u0435 \u0438\u043d\u0442\u0435\u0440\u0435\u0441\u043d\u043e\u0435.\n\u041e\u0442\u043a\u0440\u043e\u0439\u0442\u0435 \u0420\u0430\u0434\u0438\u0430\u043b\u044c\u043d\u043e\u0435 \u043c\u0435\u043d\u044e \u0438 \u0437\u0430\u0432\u0435\u0434\u0438\u0442\u0435 \u0434\u0432\u0438\u0433\u0430\u0442\u0435\u043b\u044c.\u041f\u0440\u0438\u0432\u0435\u0442\u0441\u0442\u0432\u0443\u044e.".htmlTextToAnnotatedString()

            // Padding is 20dp at each side and 10dp at top and bottom, so the text is inset 40dp
            // horizontally and 20dp vertically in total.
            Text(
                text = text,
                modifier = Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp),
                style = TypographyStyle.montserratSemiBold9spOr7ssp()
            )
        } // lambda
    ) as @Composable () -> Unit // composableLambda

}
