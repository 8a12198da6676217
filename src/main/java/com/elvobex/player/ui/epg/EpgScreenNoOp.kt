/*
 * A shared no-argument callback that does nothing and holds no state.
 */
package com.elvobex.player.ui.epg

internal object EpgScreenNoOp : Function0<Unit> { override fun invoke() {} }
