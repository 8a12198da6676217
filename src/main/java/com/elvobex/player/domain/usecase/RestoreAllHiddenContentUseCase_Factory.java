/*
 * Assembles RestoreAllHiddenContentUseCase from three repositories: one for streams, one for
 * channels and one for categories. The constructor and create store three providers. get resolves
 * all of them and passes the results to newInstance in that order, and newInstance forwards them
 * positionally to the use case constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.CategoryRepository;
import com.elvobex.player.domain.repository.ChannelRepository;
import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class RestoreAllHiddenContentUseCase_Factory implements Provider<RestoreAllHiddenContentUseCase> {
  /**
   * The three provider fields keep the stream, channel, category order that create, the
   * constructor, get and newInstance all share. Reordering one signature without the others would
   * move a repository into the wrong parameter slot, though the distinct types make such a swap
   * fail to compile.
   */
  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  private final javax.inject.Provider<CategoryRepository> categoryRepositoryProvider;

  public RestoreAllHiddenContentUseCase_Factory(javax.inject.Provider<StreamRepository> streamRepositoryProvider,
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
  }

  @Override
  public RestoreAllHiddenContentUseCase get() {
    // Java evaluates arguments left to right, so the providers are resolved stream first, then
    // channel, then category, and any side effects of resolving them happen in that order.
    return newInstance(streamRepositoryProvider.get(), channelRepositoryProvider.get(), categoryRepositoryProvider.get());
  }

  public static RestoreAllHiddenContentUseCase_Factory create(
      javax.inject.Provider<StreamRepository> streamRepositoryProvider,
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    return new RestoreAllHiddenContentUseCase_Factory(streamRepositoryProvider, channelRepositoryProvider, categoryRepositoryProvider);
  }

  public static RestoreAllHiddenContentUseCase newInstance(StreamRepository streamRepository,
      ChannelRepository channelRepository, CategoryRepository categoryRepository) {
    return new RestoreAllHiddenContentUseCase(streamRepository, channelRepository, categoryRepository);
  }
}
