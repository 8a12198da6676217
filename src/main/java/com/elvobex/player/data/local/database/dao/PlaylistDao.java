package com.elvobex.player.data.local.database.dao;

import com.elvobex.player.data.local.database.entity.PlaylistEntity;
import com.elvobex.player.domain.model.PlaylistType;

import java.time.Instant;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Playlist storage. Methods returning Flow give a stream to collect. Methods taking a Continuation
 * are one-shot suspend calls that complete through it.
 */
public interface PlaylistDao {

    Flow observeAll();

    Object getAll(Continuation<? super List<PlaylistEntity>> $completion);

    Flow observeById(long id);

    Object getById(long id, Continuation<? super PlaylistEntity> $completion);

    Object getByUrl(String url, Continuation<? super PlaylistEntity> $completion);

    Object getByType(PlaylistType type, Continuation<? super List<PlaylistEntity>> $completion);

    Flow observeByType(PlaylistType type);

    Object getEnabled(Continuation<? super List<PlaylistEntity>> $completion);

    Flow observeEnabled();

    Object getAutoUpdateEnabled(Continuation<? super List<PlaylistEntity>> $completion);

    Flow search(String query);

    /**
     * Returns a boxed Integer through the Continuation. It pairs with updateOrder, which writes
     * one playlist's order value.
     */
    Object getMaxOrder(Continuation<? super Integer> $completion);

    Object insert(PlaylistEntity playlist, Continuation<? super Long> $completion);

    /**
     * Completes with a List<Long> for the batch, while insert completes with a single Long.
     */
    Object insertAll(List<PlaylistEntity> playlists, Continuation<? super List<Long>> $completion);

    Object update(PlaylistEntity playlist, Continuation<? super Unit> $completion);

    Object delete(PlaylistEntity playlist, Continuation<? super Unit> $completion);

    Object deleteById(long id, Continuation<? super Unit> $completion);

    Object deleteAll(Continuation<? super Unit> $completion);

    /**
     * The update methods below change one column of the playlist with this id rather than the
     * whole entity.
     */
    Object updateEnabled(long id, boolean isEnabled, Continuation<? super Unit> $completion);

    Object updateOrder(long id, int order, Continuation<? super Unit> $completion);

    Object updateLastSuccess(long id, Instant timestamp, Continuation<? super Unit> $completion);

    Object updateLastError(long id, String error, Continuation<? super Unit> $completion);

    Object updateChannelCount(long id, int count, Continuation<? super Unit> $completion);

    Object getCount(Continuation<? super Integer> $completion);

    Object getEnabledCount(Continuation<? super Integer> $completion);

    Object getPlaylistsNeedingUpdate(Instant threshold, Continuation<? super List<PlaylistEntity>> $completion);
}
