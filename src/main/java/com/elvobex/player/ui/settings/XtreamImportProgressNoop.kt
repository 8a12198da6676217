package com.elvobex.player.ui.settings

/** Empty callback used by [XtreamImportProgressCard]. */
private object XtreamImportProgressNoop : () -> Unit {
    /**
     * Does nothing when invoked; one shared instance serves every use.
     */
    override fun invoke() = Unit
}
