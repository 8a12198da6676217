package com.elvobex.player.ui.settings

// Item key factory that yields no key.
internal data object StorageNoKey : (Any) -> Any? {
    /**
     * Returns null for every item, so no item ever gets a key.
     */
    override fun invoke(value: Any) = null
}
