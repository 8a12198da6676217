/*
 * Creates StreamMatchingUseCase from a ChannelRepository and a StreamRepository. get resolves the
 * channel repository first and the stream repository second, then newInstance passes both to the
 * constructor in that order.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.ChannelRepository;
import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class StreamMatchingUseCase_Factory implements Provider<StreamMatchingUseCase> {
  /**
   * Channel comes before stream in every signature of this class, while
   * RestoreAllHiddenContentUseCase_Factory lists stream first. Follow the order of the class being
   * edited to keep the two slots straight, although their differing types stop a swap from
   * compiling.
   */
  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  public StreamMatchingUseCase_Factory(javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  @Override
  public StreamMatchingUseCase get() {
    return newInstance(channelRepositoryProvider.get(), streamRepositoryProvider.get());
  }

  public static StreamMatchingUseCase_Factory create(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    return new StreamMatchingUseCase_Factory(channelRepositoryProvider, streamRepositoryProvider);
  }

  public static StreamMatchingUseCase newInstance(ChannelRepository channelRepository,
      StreamRepository streamRepository) {
    return new StreamMatchingUseCase(channelRepository, streamRepository);
  }
}
