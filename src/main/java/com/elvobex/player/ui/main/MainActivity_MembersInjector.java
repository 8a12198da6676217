/*
 * Fills MainActivity's playerService and userPreferences fields from two suppliers.
 * injectMembers() asks each supplier for a value and assigns it through the static helpers. Those
 * helpers write the fields directly and can also be called with ready objects.
 */
package com.elvobex.player.ui.main;

import com.elvobex.player.data.local.preferences.UserPreferences;
import com.elvobex.player.ui.player.PlayerService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<PlayerService> playerServiceProvider;
    private final Provider<UserPreferences> userPreferencesProvider;

    public MainActivity_MembersInjector(Provider<PlayerService> playerServiceProvider, Provider<UserPreferences> userPreferencesProvider) {
        this.playerServiceProvider = playerServiceProvider;
        this.userPreferencesProvider = userPreferencesProvider;
    }

    public static MembersInjector<MainActivity> create(Provider<PlayerService> playerServiceProvider, Provider<UserPreferences> userPreferencesProvider) {
        return new MainActivity_MembersInjector(playerServiceProvider, userPreferencesProvider);
    }

    /**
     * Player service first, then preferences. Each call fetches values from the suppliers again
     * and overwrites whatever the fields already held.
     */
    public void injectMembers(MainActivity mainActivity) {
        injectPlayerService(mainActivity, this.playerServiceProvider.get());
        injectUserPreferences(mainActivity, this.userPreferencesProvider.get());
    }

    /**
     * Writes the field directly, so the field must stay visible to this package and must not be
     * private.
     */
    public static void injectPlayerService(MainActivity mainActivity, PlayerService playerService) {
        mainActivity.playerService = playerService;
    }

    public static void injectUserPreferences(MainActivity mainActivity, UserPreferences userPreferences) {
        mainActivity.userPreferences = userPreferences;
    }
}
