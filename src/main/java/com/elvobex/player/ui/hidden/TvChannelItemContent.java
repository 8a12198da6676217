/*
 * Renders one row of a TV lazy list of channels. The boxed invoke unwraps its arguments for the
 * typed overload, which skips unchanged rows. Otherwise it looks up the channel at the index and
 * draws HiddenChannelItem with a click handler bound to that channel.
 */
package com.elvobex.player.ui.hidden;

import androidx.compose.runtime.Composer;
import androidx.tv.foundation.lazy.list.TvLazyListItemScope;

import com.elvobex.player.domain.model.Channel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class TvChannelItemContent extends Lambda implements Function4 {
    private final List items;
    private final Function1 onShowChannel;

    public TvChannelItemContent(List items, Function1 onShowChannel) {
        super(4);
        this.items = items;
        this.onShowChannel = onShowChannel;
    }

    @Override
    public Object invoke(Object scope, Object i, Object composer, Object changed) {
        invoke((TvLazyListItemScope) scope, ((Number) i).intValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(TvLazyListItemScope scope, int i, Composer composer, int changed) {
        int dirty = changed;
        // If the caller left the scope slot empty, the composer decides: 4 means changed and 2
        // unchanged. The index slot below uses 32 and 16 in the same way.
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
        // An out-of-range index throws here. A new ChannelShowClick is built on each render, so it
        // always carries the channel for this index.
        Channel channel = (Channel) items.get(i);
        composer.startReplaceGroup(77781320);
        HiddenContentScreenKt.HiddenChannelItem(channel, new ChannelShowClick(onShowChannel, channel), composer, 8);
        composer.endReplaceGroup();
    }
}
