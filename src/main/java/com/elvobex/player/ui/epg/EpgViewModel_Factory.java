/*
 * Builds EpgViewModel instances for dependency injection from six providers, one for each
 * constructor argument. The instance create method or the constructor only stores the providers.
 * Each call to get() then resolves every provider and passes the results to newInstance, which
 * calls the view model constructor. newInstance can also be called directly with dependencies that
 * are already resolved, bypassing the providers.
 */
package com.elvobex.player.ui.epg;

import android.content.Context;

import com.elvobex.player.data.local.preferences.UserPreferences;
import com.elvobex.player.domain.repository.ChannelRepository;
import com.elvobex.player.domain.repository.EpgRepository;
import com.elvobex.player.domain.usecase.HideChannelUseCase;
import com.elvobex.player.domain.usecase.ScheduleRecordingUseCase;

import dagger.internal.Provider;

public final class EpgViewModel_Factory implements Provider<EpgViewModel> {
    /**
     * Providers are kept rather than values, so nothing is resolved until get() runs; how each
     * binding is scoped decides whether repeated get() calls share an instance.
     */
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<ChannelRepository> channelRepositoryProvider;
    private final javax.inject.Provider<EpgRepository> epgRepositoryProvider;
    private final javax.inject.Provider<HideChannelUseCase> hideChannelUseCaseProvider;
    private final javax.inject.Provider<ScheduleRecordingUseCase> scheduleRecordingUseCaseProvider;
    private final javax.inject.Provider<UserPreferences> userPreferencesProvider;

    public EpgViewModel_Factory(javax.inject.Provider<Context> contextProvider,
                                javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
                                javax.inject.Provider<EpgRepository> epgRepositoryProvider,
                                javax.inject.Provider<HideChannelUseCase> hideChannelUseCaseProvider,
                                javax.inject.Provider<ScheduleRecordingUseCase> scheduleRecordingUseCaseProvider,
                                javax.inject.Provider<UserPreferences> userPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.channelRepositoryProvider = channelRepositoryProvider;
        this.epgRepositoryProvider = epgRepositoryProvider;
        this.hideChannelUseCaseProvider = hideChannelUseCaseProvider;
        this.scheduleRecordingUseCaseProvider = scheduleRecordingUseCaseProvider;
        this.userPreferencesProvider = userPreferencesProvider;
    }

    @Override
    public EpgViewModel get() {
        // Every get() call asks all six providers again and returns a new EpgViewModel. The
        // arguments must stay in newInstance's parameter order; the six types all differ, so a
        // swap fails to compile.
        return newInstance(
                contextProvider.get(),
                channelRepositoryProvider.get(),
                epgRepositoryProvider.get(),
                hideChannelUseCaseProvider.get(),
                scheduleRecordingUseCaseProvider.get(),
                userPreferencesProvider.get());
    }

    /**
     * Does the same as the constructor; it adds no checks or caching.
     */
    public static EpgViewModel_Factory create(
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<ChannelRepository> channelRepositoryProvider,
            javax.inject.Provider<EpgRepository> epgRepositoryProvider,
            javax.inject.Provider<HideChannelUseCase> hideChannelUseCaseProvider,
            javax.inject.Provider<ScheduleRecordingUseCase> scheduleRecordingUseCaseProvider,
            javax.inject.Provider<UserPreferences> userPreferencesProvider) {
        return new EpgViewModel_Factory(
                contextProvider,
                channelRepositoryProvider,
                epgRepositoryProvider,
                hideChannelUseCaseProvider,
                scheduleRecordingUseCaseProvider,
                userPreferencesProvider);
    }

    /**
     * Takes already-resolved dependencies, so no providers are involved, and each call builds a
     * separate view model.
     */
    public static EpgViewModel newInstance(
            Context context,
            ChannelRepository channelRepository,
            EpgRepository epgRepository,
            HideChannelUseCase hideChannelUseCase,
            ScheduleRecordingUseCase scheduleRecordingUseCase,
            UserPreferences userPreferences) {
        return new EpgViewModel(
                context,
                channelRepository,
                epgRepository,
                hideChannelUseCase,
                scheduleRecordingUseCase,
                userPreferences);
    }
}
