package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.data.local.preferences.SubtitleStyle

internal class SubtitleStyleItem(
    private val items: List<SubtitleStyle>,
    private val subtitleStyle: SubtitleStyle,
    private val onSubtitleStyleChange: Function1<SubtitleStyle, Unit>,
) : Function4<TvLazyListItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        scope: TvLazyListItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // Skip recomposition when neither the scope nor the index changed.
        var dirty = changed
        if ((changed and 0xe) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skips only when scope and index are both unchanged and the composer allows skipping; any
        // change re-runs the body.
        if ((dirty and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val style: SubtitleStyle = items[index]
        composer.startReplaceGroup(464803372)
        // This is an identity check, so an equal but separate SubtitleStyle instance is not shown
        // as selected.
        val isSelected: Boolean = style === subtitleStyle
        composer.startReplaceGroup(2093206265)
        // The non-short-circuit `or` makes both changed() calls run every time, which keeps their
        // remembered slots in step.
        val invalid: Boolean = composer.changed(onSubtitleStyleChange) or composer.changed(style)
        var onClick: Any? = composer.rememberedValue()
        // The click action is rebuilt only when the callback or style changes, so recompositions
        // reuse one instance.
        if (invalid || onClick === Composer.Companion.Empty) {
            onClick =
                SelectSubtitleStyleAction(onSubtitleStyleChange, style) as Function0<Unit>
            composer.updateRememberedValue(onClick)
        }
        composer.endReplaceGroup()
        OptionButton(
            onClick = onClick as Function0<Unit>,
            isSelected = isSelected,
            modifier = null,
            content =
                rememberComposableLambda(
                    -733149649,
                    true,
                    SubtitleStyleLabel(style),
                    composer,
                ),
            `$composer` = composer,
            `$changed` = 3072,
            `$default` = 4,
        )
        composer.endReplaceGroup()
    }
}
