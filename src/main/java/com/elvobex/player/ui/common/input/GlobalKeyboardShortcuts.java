package com.elvobex.player.ui.common.input;

import androidx.compose.ui.input.key.Key;

/**
 * Groups the app's keyboard shortcuts as Compose key values, stored as long. Navigation and Player
 * keep separate tables, so one key can carry a different action in each.
 */
public final class GlobalKeyboardShortcuts {
    public static final GlobalKeyboardShortcuts INSTANCE = new GlobalKeyboardShortcuts();
    public static final int $stable = 0;

    private GlobalKeyboardShortcuts() {
    }

    public static final class Navigation {
        private static final long CHANNELS;
        private static final long GUIDE;
        private static final long HELP;
        public static final Navigation INSTANCE = new Navigation();
        private static final long HOME;
        private static final long NEXT_FOCUS;
        private static final long PREV_FOCUS;
        private static final long RECORDINGS;
        public static final int $stable = 0;

        private static final long SEARCH;

        private Navigation() {
        }

        static {
            // Read before any key field is assigned. Leave it ahead of the assignments below.
            int $i$f$getKey = Key.$r8$clinit;
            // Same key as Player FULLSCREEN.
            SEARCH = Key.F;
            HOME = Key.H;
            GUIDE = Key.G;
            CHANNELS = Key.C;
            RECORDINGS = Key.R;
            // NEXT_FOCUS and PREV_FOCUS hold the same key value. A plain equality test against
            // either one matches both.
            NEXT_FOCUS = Key.Tab;
            PREV_FOCUS = Key.Tab;
            // Each getter returns the raw long key value, so callers compare it by long equality.
            HELP = Key.Slash;
        }

        public final long getSEARCH_EK5gGoQ() {
            return SEARCH;
        }

        public final long getHOME_EK5gGoQ() {
            return HOME;
        }

        public final long getGUIDE_EK5gGoQ() {
            return GUIDE;
        }

        public final long getCHANNELS_EK5gGoQ() {
            return CHANNELS;
        }

        public final long getRECORDINGS_EK5gGoQ() {
            return RECORDINGS;
        }

        public final long getNEXT_FOCUS_EK5gGoQ() {
            return NEXT_FOCUS;
        }

        public final long getPREV_FOCUS_EK5gGoQ() {
            return PREV_FOCUS;
        }

        public final long getHELP_EK5gGoQ() {
            return HELP;
        }
    }

    public static final class Player {
        private static final long AUDIO;
        private static final long EXIT;
        private static final long FULLSCREEN;
        public static final Player INSTANCE = new Player();
        private static final long INFO;
        private static final long MUTE;
        private static final long PLAY_PAUSE;
        private static final long QUALITY;
        public static final int $stable = 0;
        private static final long SEEK_0;
        private static final long SEEK_1;
        private static final long SEEK_2;
        private static final long SEEK_3;
        private static final long SEEK_4;
        private static final long SEEK_5;
        private static final long SEEK_6;
        private static final long SEEK_7;
        private static final long SEEK_8;
        private static final long SEEK_9;
        private static final long SEEK_BACK;
        private static final long SEEK_FORWARD;
        private static final long SUBTITLES;
        private static final long VOLUME_DOWN;
        private static final long VOLUME_UP;

        private Player() {
        }

        static {
            // Read before any key field is assigned. Leave it ahead of the assignments below.
            int $i$f$getKey = Key.$r8$clinit;
            PLAY_PAUSE = Key.Spacebar;
            // The four arrow keys are split between seeking (left and right) and volume (up and
            // down).
            SEEK_BACK = Key.DirectionLeft;
            SEEK_FORWARD = Key.DirectionRight;
            VOLUME_UP = Key.DirectionUp;
            VOLUME_DOWN = Key.DirectionDown;
            FULLSCREEN = Key.F;
            MUTE = Key.M;
            EXIT = Key.Escape;
            INFO = Key.I;
            SUBTITLES = Key.S;
            AUDIO = Key.A;
            QUALITY = Key.Q;
            // SEEK_0 to SEEK_9 map in order to the digit keys Zero through Nine.
            SEEK_0 = Key.Zero;
            SEEK_1 = Key.One;
            SEEK_2 = Key.Two;
            SEEK_3 = Key.Three;
            SEEK_4 = Key.Four;
            SEEK_5 = Key.Five;
            SEEK_6 = Key.Six;
            SEEK_7 = Key.Seven;
            SEEK_8 = Key.Eight;
            SEEK_9 = Key.Nine;
        }

        /**
         * The getters below only return the fields set in the static block and never change them.
         */
        public final long getPLAY_PAUSE_EK5gGoQ() {
            return PLAY_PAUSE;
        }

        public final long getSEEK_BACK_EK5gGoQ() {
            return SEEK_BACK;
        }

        public final long getSEEK_FORWARD_EK5gGoQ() {
            return SEEK_FORWARD;
        }

        public final long getVOLUME_UP_EK5gGoQ() {
            return VOLUME_UP;
        }

        public final long getVOLUME_DOWN_EK5gGoQ() {
            return VOLUME_DOWN;
        }

        public final long getFULLSCREEN_EK5gGoQ() {
            return FULLSCREEN;
        }

        public final long getMUTE_EK5gGoQ() {
            return MUTE;
        }

        public final long getEXIT_EK5gGoQ() {
            return EXIT;
        }

        public final long getINFO_EK5gGoQ() {
            return INFO;
        }

        public final long getSUBTITLES_EK5gGoQ() {
            return SUBTITLES;
        }

        public final long getAUDIO_EK5gGoQ() {
            return AUDIO;
        }

        public final long getQUALITY_EK5gGoQ() {
            return QUALITY;
        }

        public final long getSEEK_0_EK5gGoQ() {
            return SEEK_0;
        }

        public final long getSEEK_1_EK5gGoQ() {
            return SEEK_1;
        }

        public final long getSEEK_2_EK5gGoQ() {
            return SEEK_2;
        }

        public final long getSEEK_3_EK5gGoQ() {
            return SEEK_3;
        }

        public final long getSEEK_4_EK5gGoQ() {
            return SEEK_4;
        }

        public final long getSEEK_5_EK5gGoQ() {
            return SEEK_5;
        }

        public final long getSEEK_6_EK5gGoQ() {
            return SEEK_6;
        }

        public final long getSEEK_7_EK5gGoQ() {
            return SEEK_7;
        }

        public final long getSEEK_8_EK5gGoQ() {
            return SEEK_8;
        }

        public final long getSEEK_9_EK5gGoQ() {
            return SEEK_9;
        }
    }
}
