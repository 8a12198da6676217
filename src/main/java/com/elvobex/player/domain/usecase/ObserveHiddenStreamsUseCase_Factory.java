/*
 * Provides ObserveHiddenStreamsUseCase instances. Each get call pulls a StreamRepository from the
 * stored provider and passes it through newInstance to the constructor, so every call yields a new
 * use case object.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class ObserveHiddenStreamsUseCase_Factory implements Provider<ObserveHiddenStreamsUseCase> {
  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  public ObserveHiddenStreamsUseCase_Factory(
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  @Override
  public ObserveHiddenStreamsUseCase get() {
    // The repository is fetched at call time, not when the factory is built, so the factory can
    // exist before the repository itself does.
    return newInstance(streamRepositoryProvider.get());
  }

  public static ObserveHiddenStreamsUseCase_Factory create(
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    return new ObserveHiddenStreamsUseCase_Factory(streamRepositoryProvider);
  }

  public static ObserveHiddenStreamsUseCase newInstance(StreamRepository streamRepository) {
    return new ObserveHiddenStreamsUseCase(streamRepository);
  }
}
