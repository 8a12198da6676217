package com.elvobex.player.data.local.database.dao;

import com.elvobex.player.data.local.database.entity.CategoryEntity;
import com.elvobex.player.domain.model.CategoryType;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Storage contract for categories. Methods that take a Continuation are Kotlin suspend functions
 * seen from Java. They return either the value or the coroutine suspension marker, and the typed
 * result arrives through the continuation. The Flow methods are raw-typed here, so callers get no
 * compile-time check of the element type and must cast. Methods that take an id, such as
 * updateExpanded, updateOrder, updateChannelCount and setVisible, address one category row by its
 * id. The deleteBy variants narrow the delete to a playlist or a type.
 */
public interface CategoryDao {
   Flow observeAll();

   Flow observeByType(CategoryType type);

   Flow observeByPlaylist(long playlistId);

   Flow observeById(long id);

   Flow observeRootCategories();

   Flow observeChildren(long parentId);

   Flow observeAllVisible();

   Object getAll(Continuation<? super List<CategoryEntity>> continuation);

   Object getByType(CategoryType type, Continuation<? super List<CategoryEntity>> continuation);

   Object getByPlaylist(long playlistId, Continuation<? super List<CategoryEntity>> continuation);

   Object getById(long id, Continuation<? super CategoryEntity> continuation);

   Object getByNameAndType(String name, CategoryType type, Continuation<? super CategoryEntity> continuation);

   Object getRootCategories(Continuation<? super List<CategoryEntity>> continuation);

   Object getChildren(long parentId, Continuation<? super List<CategoryEntity>> continuation);

   Object getMaxOrder(Continuation<? super Integer> continuation);

   Object getCount(Continuation<? super Integer> continuation);

   Object getCountByType(CategoryType type, Continuation<? super Integer> continuation);

   Flow search(String query);

   Object insert(CategoryEntity category, Continuation<? super Long> continuation);

   Object insertAll(List<CategoryEntity> categories, Continuation<? super List<Long>> continuation);

   Object update(CategoryEntity category, Continuation<? super Unit> continuation);

   Object delete(CategoryEntity category, Continuation<? super Unit> continuation);

   Object deleteById(long id, Continuation<? super Unit> continuation);

   Object deleteByPlaylistId(long playlistId, Continuation<? super Unit> continuation);

   Object deleteAll(Continuation<? super Unit> continuation);

   Object deleteByType(CategoryType type, Continuation<? super Unit> continuation);

   Object updateExpanded(long id, boolean expanded, Continuation<? super Unit> continuation);

   Object updateOrder(long id, int newOrder, Continuation<? super Unit> continuation);

   Object updateChannelCount(long id, int count, Continuation<? super Unit> continuation);

   Object setVisible(long id, boolean visible, Continuation<? super Unit> continuation);

   Object unhideAll(Continuation<? super Unit> continuation);

   Flow observeHidden();

   Object getHidden(Continuation<? super List<CategoryEntity>> continuation);

   Flow observeRootCategoriesVisible();

   Object getHiddenCount(Continuation<? super Integer> continuation);

   Object searchVisible(String query, Continuation<? super List<CategoryEntity>> continuation);
}
