package com.elvobex.player.data.local.database.dao;

import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Contract for hidden VOD groups, keyed by a groupId string. The observe methods return Flows tied
 * to the hidden_vod_groups table, while the Continuation methods are one-shot suspend calls.
 */
public interface HiddenVodGroupDao {
   Flow observeAll();

   Flow observeHiddenGroupIds();

   Object getAll(Continuation<? super List<HiddenVodGroupEntity>> continuation);

   Object getHiddenGroupIds(Continuation<? super List<String>> continuation);

   Flow observeCount();

   Object insert(HiddenVodGroupEntity group, Continuation<? super Unit> continuation);

   Object delete(HiddenVodGroupEntity group, Continuation<? super Unit> continuation);

   Object deleteByGroupId(String groupId, Continuation<? super Unit> continuation);

   Object deleteAll(Continuation<? super Unit> continuation);

   Object isGroupHidden(String groupId, Continuation<? super Boolean> continuation);
}
