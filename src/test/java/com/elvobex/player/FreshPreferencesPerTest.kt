package com.elvobex.player

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric gives every test a new data directory and deletes the last one in the background,
 * while the app's DataStore (`user_preferences`) is one instance per process, kept by its
 * delegate. Before each test the delegate lets go of it, so the test's app opens the file in its
 * own directory instead of one that is being deleted.
 */
class FreshPreferencesPerTest : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val delegate = Class.forName("com.elvobex.player.data.local.preferences.UserPreferencesKt")
            .getDeclaredField("dataStore\$delegate").apply { isAccessible = true }.get(null)
        delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
    }
}
