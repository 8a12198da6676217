/*
 * Groups two non-instantiable holders: BindsModule declares EpgViewModel as a ViewModel binding,
 * and KeyModule's provide always returns true.
 */
package com.elvobex.player.ui.epg;

import androidx.lifecycle.ViewModel;

public final class EpgViewModel_HiltModules {
    private EpgViewModel_HiltModules() {
    }

    public static abstract class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(EpgViewModel vm);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provide() {
            return true;
        }
    }
}
