/*
 * PlayerViewModel_Factory assembles a PlayerViewModel from thirteen dependencies, each supplied by
 * its own provider. The constructor stores the providers by position, get() resolves every one of
 * them and casts the results, and the static newInstance passes already-resolved values straight
 * to the PlayerViewModel constructor. No instance is cached, so each get() produces a new view
 * model with freshly resolved dependencies.
 */
package com.elvobex.player.ui.player;

import android.content.Context;

import com.elvobex.player.data.local.preferences.UserPreferences;
import com.elvobex.player.data.smb.SmbProxyServer;
import com.elvobex.player.domain.repository.ChannelRepository;
import com.elvobex.player.domain.repository.EpgRepository;
import com.elvobex.player.domain.repository.MovieRepository;
import com.elvobex.player.domain.repository.SeriesRepository;
import com.elvobex.player.domain.repository.StreamRepository;
import com.elvobex.player.domain.usecase.RecordStreamFailureUseCase;
import com.elvobex.player.domain.usecase.SaveStreamMediaInfoUseCase;
import com.elvobex.player.domain.usecase.StreamSelectionManager;
import com.elvobex.player.service.RecordingManager;

import dagger.internal.Provider;

public final class PlayerViewModel_Factory implements Provider {
    private final javax.inject.Provider channelRepositoryProvider;
    private final javax.inject.Provider contextProvider;
    private final javax.inject.Provider epgRepositoryProvider;
    private final javax.inject.Provider movieRepositoryProvider;
    private final javax.inject.Provider playerServiceProvider;
    private final javax.inject.Provider recordStreamFailureUseCaseProvider;
    private final javax.inject.Provider recordingManagerProvider;
    private final javax.inject.Provider saveStreamMediaInfoUseCaseProvider;
    private final javax.inject.Provider seriesRepositoryProvider;
    private final javax.inject.Provider smbProxyServerProvider;
    private final javax.inject.Provider streamRepositoryProvider;
    private final javax.inject.Provider streamSelectionManagerProvider;
    private final javax.inject.Provider userPreferencesProvider;

    @Override
    public PlayerViewModel get() {
        // All thirteen providers are queried on every call, even when some of their values are
        // reused elsewhere, and the casts must line up with the constructor's parameter types.
        return newInstance((Context) this.contextProvider.get(), (PlayerService) this.playerServiceProvider.get(), (ChannelRepository) this.channelRepositoryProvider.get(), (StreamRepository) this.streamRepositoryProvider.get(), (EpgRepository) this.epgRepositoryProvider.get(), (UserPreferences) this.userPreferencesProvider.get(), (SaveStreamMediaInfoUseCase) this.saveStreamMediaInfoUseCaseProvider.get(), (RecordStreamFailureUseCase) this.recordStreamFailureUseCaseProvider.get(), (MovieRepository) this.movieRepositoryProvider.get(), (SeriesRepository) this.seriesRepositoryProvider.get(), (RecordingManager) this.recordingManagerProvider.get(), (SmbProxyServer) this.smbProxyServerProvider.get(), (StreamSelectionManager) this.streamSelectionManagerProvider.get());
    }

    /**
     * Mapping is by position, not by name: provider is the Context, provider2 the PlayerService,
     * provider3 the ChannelRepository, and so on through provider13, the StreamSelectionManager.
     * Swapping two arguments compiles, because the providers are raw, and surfaces only as a
     * ClassCastException on the first get().
     */
    public PlayerViewModel_Factory(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4, javax.inject.Provider provider5, javax.inject.Provider provider6, javax.inject.Provider provider7, javax.inject.Provider provider8, javax.inject.Provider provider9, javax.inject.Provider provider10, javax.inject.Provider provider11, javax.inject.Provider provider12, javax.inject.Provider provider13) {
        this.contextProvider = provider;
        this.playerServiceProvider = provider2;
        this.channelRepositoryProvider = provider3;
        this.streamRepositoryProvider = provider4;
        this.epgRepositoryProvider = provider5;
        this.userPreferencesProvider = provider6;
        this.saveStreamMediaInfoUseCaseProvider = provider7;
        this.recordStreamFailureUseCaseProvider = provider8;
        this.movieRepositoryProvider = provider9;
        this.seriesRepositoryProvider = provider10;
        this.recordingManagerProvider = provider11;
        this.smbProxyServerProvider = provider12;
        this.streamSelectionManagerProvider = provider13;
    }

    /**
     * Static counterpart of the constructor; it takes the same positional order and adds no
     * checks.
     */
    public static PlayerViewModel_Factory create(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4, javax.inject.Provider provider5, javax.inject.Provider provider6, javax.inject.Provider provider7, javax.inject.Provider provider8, javax.inject.Provider provider9, javax.inject.Provider provider10, javax.inject.Provider provider11, javax.inject.Provider provider12, javax.inject.Provider provider13) {
        return new PlayerViewModel_Factory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13);
    }

    /**
     * Builds the view model from values that are already resolved, so callers that hold the
     * dependencies can skip the providers entirely.
     */
    public static PlayerViewModel newInstance(Context context, PlayerService playerService, ChannelRepository channelRepository, StreamRepository streamRepository, EpgRepository epgRepository, UserPreferences userPreferences, SaveStreamMediaInfoUseCase saveStreamMediaInfoUseCase, RecordStreamFailureUseCase recordStreamFailureUseCase, MovieRepository movieRepository, SeriesRepository seriesRepository, RecordingManager recordingManager, SmbProxyServer smbProxyServer, StreamSelectionManager streamSelectionManager) {
        return new PlayerViewModel(context, playerService, channelRepository, streamRepository, epgRepository, userPreferences, saveStreamMediaInfoUseCase, recordStreamFailureUseCase, movieRepository, seriesRepository, recordingManager, smbProxyServer, streamSelectionManager);
    }
}
