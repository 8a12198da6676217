package com.elvobex.player.ui.recordings

/**
 * A single shared empty lambda; invoking it does nothing.
 */
private val NoOpCallback1: () -> Unit = {}
