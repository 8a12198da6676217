/*
 * Builds SuggestSimilarChannelsUseCase from a ChannelRepository and a StreamMatchingUseCase, so
 * one use case depends on another. get resolves the repository and then the matching use case, and
 * passes both to newInstance, which calls the constructor in that order.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.ChannelRepository;

import dagger.internal.Provider;

public final class SuggestSimilarChannelsUseCase_Factory implements Provider<SuggestSimilarChannelsUseCase> {
  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  /**
   * The matching use case arrives through its own provider, so how it is built, including its own
   * repositories, is settled elsewhere in the injection graph and not in this factory.
   */
  private final javax.inject.Provider<StreamMatchingUseCase> streamMatchingUseCaseProvider;

  public SuggestSimilarChannelsUseCase_Factory(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<StreamMatchingUseCase> streamMatchingUseCaseProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.streamMatchingUseCaseProvider = streamMatchingUseCaseProvider;
  }

  @Override
  public SuggestSimilarChannelsUseCase get() {
    return newInstance(channelRepositoryProvider.get(), streamMatchingUseCaseProvider.get());
  }

  public static SuggestSimilarChannelsUseCase_Factory create(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<StreamMatchingUseCase> streamMatchingUseCaseProvider) {
    return new SuggestSimilarChannelsUseCase_Factory(channelRepositoryProvider, streamMatchingUseCaseProvider);
  }

  public static SuggestSimilarChannelsUseCase newInstance(ChannelRepository channelRepository,
      StreamMatchingUseCase streamMatchingUseCase) {
    // The argument order is the repository first, then the matching use case, and it matches the
    // constructor's parameters.
    return new SuggestSimilarChannelsUseCase(channelRepository, streamMatchingUseCase);
  }
}
