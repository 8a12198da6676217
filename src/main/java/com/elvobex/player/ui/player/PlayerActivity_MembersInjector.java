/*
 * PlayerActivity_MembersInjector fills PlayerActivity's userPreferences field with a value taken
 * from its provider.
 */
package com.elvobex.player.ui.player;

import com.elvobex.player.data.local.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerActivity_MembersInjector implements MembersInjector {
    private final Provider userPreferencesProvider;

    /**
     * Untyped entry point for the MembersInjector interface; any argument that is not a
     * PlayerActivity throws ClassCastException.
     */
    public void injectMembers(Object o) {
        injectMembers((PlayerActivity) o);
    }

    public void injectMembers(PlayerActivity playerActivity) {
        injectUserPreferences(playerActivity, (UserPreferences) this.userPreferencesProvider.get());
    }

    public PlayerActivity_MembersInjector(Provider provider) {
        this.userPreferencesProvider = provider;
    }

    public static MembersInjector create(Provider provider) {
        return new PlayerActivity_MembersInjector(provider);
    }

    /**
     * Assigns the field directly rather than through a setter, so userPreferences must remain
     * visible within this package.
     */
    public static void injectUserPreferences(PlayerActivity playerActivity, UserPreferences userPreferences) {
        playerActivity.userPreferences = userPreferences;
    }
}
