package com.elvobex.player.ui.hidden;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.elvobex.player.domain.model.Category;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

/**
 * Per-item content for a standard lazy list; items and onShowCategory are shared by every item.
 */
public final class LazyCategoryItemContent extends Lambda implements Function4 {
    private final List items;
    private final Function1 onShowCategory;

    public LazyCategoryItemContent(List items, Function1 onShowCategory) {
        // Arity 4 matches the four arguments of the untyped invoke.
        super(4);
        this.items = items;
        this.onShowCategory = onShowCategory;
    }

    @Override
    public Object invoke(Object scope, Object i, Object composer, Object changed) {
        // Unboxes the index and changed flags; an argument of another type fails with
        // ClassCastException.
        invoke((LazyItemScope) scope, ((Number) i).intValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope scope, int i, Composer composer, int changed) {
        int dirty = changed;
        // Queries the composer only if the caller gave no scope bits.
        if ((changed & 6) == 0) {
            dirty |= composer.changed(scope) ? 4 : 2;
        }
        if ((changed & 0x30) == 0) {
            // 32 marks the index as changed and 16 as unchanged.
            dirty |= composer.changed(i) ? 32 : 16;
        }
        // Skip recomposition when neither the scope nor the index changed
        if ((dirty & 0x93) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // i must index into items; items.get throws otherwise.
        Category category = (Category) items.get(i);
        // The start and end calls must stay paired so the composer's groups stay balanced.
        composer.startReplaceGroup(691925687);
        // A fresh click wrapper binds the category read at index i.
        HiddenContentScreenKt.HiddenCategoryItem(category, new LazyCategoryShowClick(onShowCategory, category), composer, 8);
        composer.endReplaceGroup();
    }
}
