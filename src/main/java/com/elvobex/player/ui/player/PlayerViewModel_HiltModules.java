/*
 * PlayerViewModel_HiltModules holds two non-instantiable modules that bind PlayerViewModel as a
 * ViewModel and mark its key as present.
 */
package com.elvobex.player.ui.player;

import androidx.lifecycle.ViewModel;

public final class PlayerViewModel_HiltModules {
    private PlayerViewModel_HiltModules() {
    }

    public static abstract class BindsModule {
        private BindsModule() {
        }

        /**
         * Abstract with no body; binds PlayerViewModel under the ViewModel type.
         */
        public abstract ViewModel binds(PlayerViewModel playerViewModel);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Always returns true; the value depends on no input.
         */
        public static boolean provide() {
            return true;
        }
    }
}
