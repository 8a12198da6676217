// Stand-in for androidx.tv:tv-material3 (not served by any registry here): Card, Button and
// FilterChip, each a focusable clickable surface (Surface.kt) with the real library's defaults.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

object CardDefaults {
    fun shape(
        shape: Shape = DefaultCardShape,
        focusedShape: Shape = shape,
        pressedShape: Shape = shape
    ) = ClickableSurfaceShape(shape, focusedShape, pressedShape, shape, focusedShape)

    @Composable
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.surfaceVariant,
        contentColor: Color = androidx.compose.material3.contentColorFor(containerColor),
        focusedContainerColor: Color = containerColor,
        focusedContentColor: Color = contentColor,
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = focusedContentColor
    ) = ClickableSurfaceColors(
        containerColor, contentColor, focusedContainerColor, focusedContentColor,
        pressedContainerColor, pressedContentColor, containerColor, contentColor
    )

    fun scale(scale: Float = 1f, focusedScale: Float = 1.1f, pressedScale: Float = scale) =
        ClickableSurfaceScale(scale, focusedScale, pressedScale, scale, focusedScale)

    @Composable
    fun border(
        border: Border = Border.None,
        focusedBorder: Border = Border(BorderStroke(3.dp, MaterialTheme.colorScheme.outline), DefaultCardShape),
        pressedBorder: Border = focusedBorder
    ) = ClickableSurfaceBorder(border, focusedBorder, pressedBorder, border, focusedBorder)

    fun glow(glow: Glow = Glow.None, focusedGlow: Glow = glow, pressedGlow: Glow = glow) =
        ClickableSurfaceGlow(glow, focusedGlow, pressedGlow)
}

@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    shape: ClickableSurfaceShape = CardDefaults.shape(),
    colors: ClickableSurfaceColors = CardDefaults.colors(),
    scale: ClickableSurfaceScale = CardDefaults.scale(),
    border: ClickableSurfaceBorder = CardDefaults.border(),
    glow: ClickableSurfaceGlow = CardDefaults.glow(),
    content: @Composable ColumnScope.() -> Unit
) = TvClickableSurface(onClick, onLongClick, modifier, true, shape, colors, scale, border, glow) {
    Column(content = content)
}

object ButtonDefaults {
    val ContentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp)

    fun shape(shape: Shape = CircleShape, focusedShape: Shape = shape, pressedShape: Shape = shape) =
        ClickableSurfaceShape(shape, focusedShape, pressedShape, shape, focusedShape)

    @Composable
    fun colors(
        containerColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
        contentColor: Color = MaterialTheme.colorScheme.surface,
        focusedContainerColor: Color = MaterialTheme.colorScheme.onSurface,
        focusedContentColor: Color = MaterialTheme.colorScheme.inverseOnSurface,
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = focusedContentColor,
        disabledContainerColor: Color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
        disabledContentColor: Color = MaterialTheme.colorScheme.onSurface
    ) = ClickableSurfaceColors(
        containerColor, contentColor, focusedContainerColor, focusedContentColor,
        pressedContainerColor, pressedContentColor, disabledContainerColor, disabledContentColor
    )

    fun scale(
        scale: Float = 1f,
        focusedScale: Float = 1.1f,
        pressedScale: Float = scale,
        disabledScale: Float = scale,
        focusedDisabledScale: Float = disabledScale
    ) = ButtonScale(scale, focusedScale, pressedScale, disabledScale, focusedDisabledScale)

    @Composable
    fun border(border: Border = Border.None, focusedBorder: Border = border, pressedBorder: Border = focusedBorder) =
        ClickableSurfaceBorder(border, focusedBorder, pressedBorder, border, focusedBorder)

    fun glow(glow: Glow = Glow.None, focusedGlow: Glow = glow, pressedGlow: Glow = glow) =
        ClickableSurfaceGlow(glow, focusedGlow, pressedGlow)
}

@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    scale: ButtonScale = ButtonDefaults.scale(),
    glow: ClickableSurfaceGlow = ButtonDefaults.glow(),
    shape: ClickableSurfaceShape = ButtonDefaults.shape(),
    colors: ClickableSurfaceColors = ButtonDefaults.colors(),
    border: ClickableSurfaceBorder = ButtonDefaults.border(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit
) = TvClickableSurface(onClick, onLongClick, modifier, enabled, shape, colors, scale, border, glow) {
    ProvideTextStyle(MaterialTheme.typography.labelLarge) {
        Row(
            modifier = Modifier.defaultMinSize(minWidth = 58.dp, minHeight = 40.dp).padding(contentPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            content = content
        )
    }
}

/**
 * A chip that is selected or not. The content comes as [label] or as the trailing lambda; when
 * focused or selected the chip turns light, so dark text stays readable on it.
 */
@Composable
fun FilterChip(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit = {}
) {
    val scheme = MaterialTheme.colorScheme
    val container = if (selected) scheme.secondary else Color.Transparent
    TvClickableSurface(
        onClick = onClick,
        onLongClick = null,
        modifier = modifier,
        enabled = enabled,
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(8.dp)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = container,
            contentColor = if (selected) scheme.onSecondary else scheme.onSurfaceVariant,
            focusedContainerColor = scheme.onSurface,
            focusedContentColor = scheme.inverseOnSurface
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.05f),
        border = ClickableSurfaceDefaults.border(
            border = Border(BorderStroke(1.dp, scheme.outline), RoundedCornerShape(8.dp))
        ),
        glow = ClickableSurfaceDefaults.glow()
    ) {
        Box(Modifier.padding(horizontal = 12.dp, vertical = 6.dp), contentAlignment = Alignment.Center) {
            ProvideTextStyle(MaterialTheme.typography.labelLarge) {
                // Unlike tv-material3, whose FilterChip takes its content only as a RowScope
                // lambda laid out in a row, this stub also accepts a label. It places the label
                // and the content in the same Box, so when both are given they are drawn on top of
                // each other.
                label?.invoke()
                content()
            }
        }
    }
}
