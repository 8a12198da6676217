/*
 * ParallelStreamAnalyzer_Factory builds a ParallelStreamAnalyzer from a Context that it pulls from
 * a provider each time get() is called.
 */
package com.elvobex.player.ui.player;

import android.content.Context;

import dagger.internal.Provider;

public final class ParallelStreamAnalyzer_Factory implements Provider {
    private final javax.inject.Provider contextProvider;

    @Override
    public ParallelStreamAnalyzer get() {
        // No caching happens here: every get() call fetches the context again and returns a new
        // analyzer.
        return newInstance((Context) this.contextProvider.get());
    }

    public ParallelStreamAnalyzer_Factory(javax.inject.Provider provider) {
        this.contextProvider = provider;
    }

    public static ParallelStreamAnalyzer_Factory create(javax.inject.Provider provider) {
        return new ParallelStreamAnalyzer_Factory(provider);
    }

    public static ParallelStreamAnalyzer newInstance(Context context) {
        return new ParallelStreamAnalyzer(context);
    }
}
