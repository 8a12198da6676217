/*
 * Supplies CredentialEncryption for dependency injection. Each call to get asks the stored
 * provider for a Context and builds a new CredentialEncryption from it through newInstance, so
 * instances are never reused by this factory.
 */
package com.elvobex.player.data.local.security;

import android.content.Context;

import dagger.internal.Provider;

public final class CredentialEncryption_Factory implements Provider {
    private final javax.inject.Provider<Context> contextProvider;

    public CredentialEncryption_Factory(javax.inject.Provider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override
    public CredentialEncryption get() {
        return newInstance(this.contextProvider.get());
    }

    public static CredentialEncryption_Factory create(javax.inject.Provider<Context> provider) {
        return new CredentialEncryption_Factory(provider);
    }

    /**
     * Being static, this lets a caller that already holds a Context build a CredentialEncryption
     * without creating a factory or a provider.
     */
    public static CredentialEncryption newInstance(Context context) {
        return new CredentialEncryption(context);
    }
}
