/*
 * Supplies GetHiddenContentCountsUseCase objects to Dagger from three stored providers, for the
 * stream, channel and category repositories. get() requests one instance from each and passes them
 * to newInstance, which calls the use case constructor; create only wraps the factory constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.CategoryRepository;
import com.elvobex.player.domain.repository.ChannelRepository;
import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class GetHiddenContentCountsUseCase_Factory implements Provider<GetHiddenContentCountsUseCase> {
  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  private final javax.inject.Provider<CategoryRepository> categoryRepositoryProvider;

  public GetHiddenContentCountsUseCase_Factory(javax.inject.Provider<StreamRepository> streamRepositoryProvider,
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
  }

  /**
   * Providers are called in the order stream, channel, category, left to right, on every
   * invocation, and each call returns a new use case object. An exception from any provider leaves
   * get() before the constructor runs.
   */
  @Override
  public GetHiddenContentCountsUseCase get() {
    return newInstance(streamRepositoryProvider.get(), channelRepositoryProvider.get(), categoryRepositoryProvider.get());
  }

  public static GetHiddenContentCountsUseCase_Factory create(
      javax.inject.Provider<StreamRepository> streamRepositoryProvider,
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<CategoryRepository> categoryRepositoryProvider) {
    return new GetHiddenContentCountsUseCase_Factory(streamRepositoryProvider, channelRepositoryProvider, categoryRepositoryProvider);
  }

  /**
   * Stream comes first here, ahead of channel and category. The three parameter types all differ,
   * so a reordered call fails to compile.
   */
  public static GetHiddenContentCountsUseCase newInstance(StreamRepository streamRepository,
      ChannelRepository channelRepository, CategoryRepository categoryRepository) {
    return new GetHiddenContentCountsUseCase(streamRepository, channelRepository, categoryRepository);
  }
}
