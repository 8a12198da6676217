/*
 * Produces SaveStreamMediaInfoUseCase objects, resolving a StreamRepository from the stored
 * provider in get and handing it to newInstance for construction.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.StreamRepository;

import dagger.internal.Provider;

public final class SaveStreamMediaInfoUseCase_Factory implements Provider<SaveStreamMediaInfoUseCase> {
  private final javax.inject.Provider<StreamRepository> streamRepositoryProvider;

  public SaveStreamMediaInfoUseCase_Factory(javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  @Override
  public SaveStreamMediaInfoUseCase get() {
    // A fresh use case is built on every call, since newInstance always invokes the constructor.
    // Only the repository may be shared, depending on its provider.
    return newInstance(streamRepositoryProvider.get());
  }

  public static SaveStreamMediaInfoUseCase_Factory create(
      javax.inject.Provider<StreamRepository> streamRepositoryProvider) {
    return new SaveStreamMediaInfoUseCase_Factory(streamRepositoryProvider);
  }

  public static SaveStreamMediaInfoUseCase newInstance(StreamRepository streamRepository) {
    return new SaveStreamMediaInfoUseCase(streamRepository);
  }
}
