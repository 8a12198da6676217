package com.elvobex.player.ui.search

// Default content type for movie items: none
public object MovieResultsListNoContentType : Function1<Any?, Nothing?> {
  /**
   * Returns null for every item, so all movies share one content type.
   */
  public override operator fun invoke(item: Any?): Nothing? = null
}
