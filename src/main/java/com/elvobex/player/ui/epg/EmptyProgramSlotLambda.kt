/*
 * A stateless no-argument callback that does nothing when invoked.
 */
package com.elvobex.player.ui.epg

internal object EmptyProgramSlotLambda : Function0<Unit> { override fun invoke() {} }
