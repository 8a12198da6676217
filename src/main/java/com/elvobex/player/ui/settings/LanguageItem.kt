/*
 * Renders one row of the subtitle-language list. It reads the (code, label) pair at the index and
 * marks the row selected when the code equals the preferred language. It then shows an
 * OptionButton whose click sends that code to the change callback. The click action is stored in
 * the composer and rebuilt only when the callback or the code changes. LanguageLabel draws the
 * label.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import kotlin.Pair

internal class LanguageItem(
    private val items: List<Pair<String, String>>,
    private val preferredSubtitleLanguage: String,
    private val onPreferredSubtitleLanguageChange: Function1<String, Unit>,
) : Function4<TvLazyListItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        scope: TvLazyListItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // Skip recomposition when neither the scope nor the index changed.
        var dirty = changed
        // The composer compares the scope only when the caller's flags have not already settled
        // it. The index check below works the same way.
        if ((changed and 0xe) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if ((dirty and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val pair: Pair<String, String> = items[index]
        composer.startReplaceGroup(703818057)
        val code: String = pair.component1()
        val label: String = pair.component2()
        // Selection is plain string equality on the code, so a row whose code differs in case is
        // not selected.
        val isSelected: Boolean = code == preferredSubtitleLanguage
        composer.startReplaceGroup(1962369989)
        // The remembered click action is stale if either captured input changed. Both checks run
        // even if the first one is true.
        val invalid: Boolean = composer.changed(onPreferredSubtitleLanguageChange) or composer.changed(code)
        var onClick: Any? = composer.rememberedValue()
        // Empty means the slot holds no value yet, so the first composition always creates the
        // action.
        if (invalid || onClick === Composer.Companion.Empty) {
            onClick = SelectLanguageAction(onPreferredSubtitleLanguageChange, code) as Function0<Unit>
            composer.updateRememberedValue(onClick)
        }
        composer.endReplaceGroup()
        OptionButton(
            onClick = onClick as Function0<Unit>,
            isSelected = isSelected,
            modifier = null,
            content =
                rememberComposableLambda(
                    610587609,
                    true,
                    LanguageLabel(label),
                    composer,
                ),
            `$composer` = composer,
            `$changed` = 3072,
            `$default` = 4,
        )
        // Closes the group opened before the pair was read. Start and end calls must stay
        // balanced.
        composer.endReplaceGroup()
    }
}
