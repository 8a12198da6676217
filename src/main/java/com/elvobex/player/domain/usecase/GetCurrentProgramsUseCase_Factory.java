/*
 * Builds GetCurrentProgramsUseCase objects for Dagger by drawing an EpgRepository from the stored
 * provider and passing it to the use case constructor through newInstance.
 */
package com.elvobex.player.domain.usecase;

import com.elvobex.player.domain.repository.EpgRepository;

import dagger.internal.Provider;

public final class GetCurrentProgramsUseCase_Factory implements Provider<GetCurrentProgramsUseCase> {
  private final javax.inject.Provider<EpgRepository> epgRepositoryProvider;

  public GetCurrentProgramsUseCase_Factory(javax.inject.Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  /**
   * Queries the provider on every call and returns a new use case each time.
   */
  @Override
  public GetCurrentProgramsUseCase get() {
    return newInstance(epgRepositoryProvider.get());
  }

  public static GetCurrentProgramsUseCase_Factory create(
      javax.inject.Provider<EpgRepository> epgRepositoryProvider) {
    return new GetCurrentProgramsUseCase_Factory(epgRepositoryProvider);
  }

  /**
   * Lets a caller holding a repository build the use case directly.
   */
  public static GetCurrentProgramsUseCase newInstance(EpgRepository epgRepository) {
    return new GetCurrentProgramsUseCase(epgRepository);
  }
}
