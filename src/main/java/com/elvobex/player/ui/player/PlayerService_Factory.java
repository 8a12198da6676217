/*
 * PlayerService_Factory constructs a PlayerService from three providers (context, user
 * preferences, SMB proxy server), either through get() or directly through newInstance.
 */
package com.elvobex.player.ui.player;

import android.content.Context;

import com.elvobex.player.data.local.preferences.UserPreferences;
import com.elvobex.player.data.smb.SmbProxyServer;

import dagger.internal.Provider;

public final class PlayerService_Factory implements Provider {
    private final javax.inject.Provider contextProvider;
    private final javax.inject.Provider smbProxyServerProvider;
    private final javax.inject.Provider userPreferencesProvider;

    @Override
    public PlayerService get() {
        // Each call resolves all three providers again and builds a new service; no instance is
        // kept here.
        return newInstance((Context) this.contextProvider.get(), (UserPreferences) this.userPreferencesProvider.get(), (SmbProxyServer) this.smbProxyServerProvider.get());
    }

    /**
     * Fields are declared alphabetically but are assigned by position: provider is the Context,
     * provider2 the UserPreferences and provider3 the SmbProxyServer, which matches the argument
     * order of get() and newInstance.
     */
    public PlayerService_Factory(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3) {
        this.contextProvider = provider;
        this.userPreferencesProvider = provider2;
        this.smbProxyServerProvider = provider3;
    }

    /**
     * Providers are raw, so passing them in the wrong order still compiles and only fails with
     * ClassCastException when get() casts the values.
     */
    public static PlayerService_Factory create(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3) {
        return new PlayerService_Factory(provider, provider2, provider3);
    }

    public static PlayerService newInstance(Context context, UserPreferences userPreferences, SmbProxyServer smbProxyServer) {
        return new PlayerService(context, userPreferences, smbProxyServer);
    }
}
