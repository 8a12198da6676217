/*
 * Supplies EpgChannelMatchingUseCase objects to Dagger from two stored providers, one for the
 * channel repository and one for the EPG repository. get() draws a value from each and hands both
 * to newInstance, which calls the use case constructor; create only wraps the factory constructor.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.ChannelRepository;
import com.elvobex.player.domain.repository.EpgRepository;

import dagger.internal.Provider;

public final class EpgChannelMatchingUseCase_Factory implements Provider<EpgChannelMatchingUseCase> {
  private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;

  private final javax.inject.Provider<EpgRepository> epgRepositoryProvider;

  public EpgChannelMatchingUseCase_Factory(javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<EpgRepository> epgRepositoryProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  /**
   * Calls both providers on each invocation, channel before EPG, so every call yields a distinct
   * use case object.
   */
  @Override
  public EpgChannelMatchingUseCase get() {
    return newInstance(channelRepositoryProvider.get(), epgRepositoryProvider.get());
  }

  public static EpgChannelMatchingUseCase_Factory create(
      javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
      javax.inject.Provider<EpgRepository> epgRepositoryProvider) {
    return new EpgChannelMatchingUseCase_Factory(channelRepositoryProvider, epgRepositoryProvider);
  }

  /**
   * The two parameter types differ, so swapping the arguments fails to compile.
   */
  public static EpgChannelMatchingUseCase newInstance(ChannelRepository channelRepository,
      EpgRepository epgRepository) {
    return new EpgChannelMatchingUseCase(channelRepository, epgRepository);
  }
}
