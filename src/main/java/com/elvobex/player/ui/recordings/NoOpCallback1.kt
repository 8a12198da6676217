/*
 * Shared empty callback for handlers that must be supplied but do nothing.
 */
package com.elvobex.player.ui.recordings

internal val NoOpCallback1: () -> Unit = {}
