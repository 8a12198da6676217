/*
 * Key function that identifies each recording in a lazy list by its id.
 */
package com.elvobex.player.ui.recordings

import com.elvobex.player.domain.model.Recording

internal val RecordingIdKey: (Recording) -> kotlin.Any? = { it.id }
