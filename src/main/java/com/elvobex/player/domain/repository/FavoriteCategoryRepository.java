package com.elvobex.player.domain.repository;

import com.elvobex.player.domain.common.Result;
import com.elvobex.player.domain.model.Channel;
import com.elvobex.player.domain.model.FavoriteCategory;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * The methods that return Flow are for observing. Methods that take a Continuation suspend and
 * wrap their single answer in Result, so failures arrive as a value and are not thrown.
 */
public interface FavoriteCategoryRepository {
   Flow observeAllCategories();

   Object getAllCategories(Continuation<? super Result<? extends List<FavoriteCategory>>> continuation);

   Object getCategoryById(long categoryId, Continuation<? super Result<FavoriteCategory>> continuation);

   Object createCategory(String name, String icon, String color, Continuation<? super Result<FavoriteCategory>> continuation);

   Object updateCategory(FavoriteCategory category, Continuation<? super Result<Unit>> continuation);

   Object deleteCategory(long categoryId, Continuation<? super Result<Unit>> continuation);

   /**
    * The order of orderedIds is the order requested for the categories.
    */
   Object reorderCategories(List<Long> orderedIds, Continuation<? super Result<Unit>> continuation);

   Flow observeChannelsInCategory(long categoryId);

   Object getChannelsInCategory(long categoryId, Continuation<? super Result<? extends List<Channel>>> continuation);

   Object addChannelToCategory(long categoryId, long channelId, Continuation<? super Result<Unit>> continuation);

   Object removeChannelFromCategory(long categoryId, long channelId, Continuation<? super Result<Unit>> continuation);

   /**
    * The order of channelIds is the order requested for channels within that category.
    */
   Object reorderChannelsInCategory(long categoryId, List<Long> channelIds, Continuation<? super Result<Unit>> continuation);

   /**
    * Sets a channel's category list in one call, as opposed to the single add and remove methods.
    */
   Object setChannelCategories(long channelId, List<Long> categoryIds, Continuation<? super Result<Unit>> continuation);

   Flow observeCategoriesForChannel(long channelId);

   Object getCategoriesForChannel(long channelId, Continuation<? super Result<? extends List<FavoriteCategory>>> continuation);
}
