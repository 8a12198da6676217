/*
 * Supplies UserPreferences for dependency injection. Each call to get takes a Context from the
 * stored provider and passes it to newInstance, so every call returns a newly built
 * UserPreferences rather than a shared one.
 */
package com.elvobex.player.data.local.preferences;

import android.content.Context;

import dagger.internal.Provider;

public final class UserPreferences_Factory implements Provider {
    private final javax.inject.Provider<Context> contextProvider;

    public UserPreferences_Factory(javax.inject.Provider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override
    public UserPreferences get() {
        // The Context is fetched on each call, not at construction, so it is whatever the provider
        // returns at that moment.
        return newInstance(this.contextProvider.get());
    }

    public static UserPreferences_Factory create(javax.inject.Provider<Context> provider) {
        return new UserPreferences_Factory(provider);
    }

    public static UserPreferences newInstance(Context context) {
        return new UserPreferences(context);
    }
}
