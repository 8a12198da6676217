package com.elvobex.player.ui.home

import com.elvobex.player.domain.model.Recording

/** Key of a recording in the recent recordings row: its id. */
internal val HomeRecordingIdSelector: (Recording) -> Any = { it.id }
