/*
 * Renders one row of a TV lazy list of categories. The boxed four-argument invoke unwraps its
 * arguments and hands them to the typed overload. That overload reads the category at the index
 * and draws HiddenCategoryItem with a click handler bound to that category.
 */
package com.elvobex.player.ui.hidden;

import androidx.compose.runtime.Composer;
import androidx.tv.foundation.lazy.list.TvLazyListItemScope;

import com.elvobex.player.domain.model.Category;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class TvCategoryItemContent extends Lambda implements Function4 {
    private final List items;
    private final Function1 onShowCategory;

    public TvCategoryItemContent(List items, Function1 onShowCategory) {
        super(4);
        this.items = items;
        this.onShowCategory = onShowCategory;
    }

    @Override
    public Object invoke(Object scope, Object i, Object composer, Object changed) {
        invoke((TvLazyListItemScope) scope, ((Number) i).intValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(TvLazyListItemScope scope, int i, Composer composer, int changed) {
        int dirty = changed;
        // When the caller's flags leave the scope slot empty, the composer is asked instead: 4
        // marks it changed and 2 unchanged. The index slot below works the same way with 32 and
        // 16.
        if ((changed & 0xe) == 0) {
            dirty |= composer.changed(scope) ? 4 : 2;
        }
        if ((changed & 0x70) == 0) {
            dirty |= composer.changed(i) ? 32 : 16;
        }
        // Skip recomposition when neither the scope nor the index changed
        if ((dirty & 0x2db) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // An index beyond the list throws here instead of rendering an empty row.
        Category category = (Category) items.get(i);
        composer.startReplaceGroup(691323543);
        HiddenContentScreenKt.HiddenCategoryItem(category, new CategoryShowClick(onShowCategory, category), composer, 8);
        composer.endReplaceGroup();
    }
}
