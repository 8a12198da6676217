package com.elvobex.player.ui.search

// Default content type for genre items: none
public object FilterRowNoContentType : Function1<Any?, Nothing?> {
  /**
   * Returns null for every item, so all genres share one content type.
   */
  public override operator fun invoke(item: Any?): Nothing? = null
}
