package com.elvobex.player.ui.home

/**
 * No-op action passed to the quick access section.
 */
internal fun homeScreenQuickAccessNoOpAction() {}
