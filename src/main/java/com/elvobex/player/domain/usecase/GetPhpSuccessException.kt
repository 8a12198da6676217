package com.elvobex.player.domain.usecase

/**
 * Exception thrown when get.php endpoint succeeds, indicating M3U URL can be used.
 */
class GetPhpSuccessException(val m3uUrl: String) : Exception("get.php succeeded, use M3U import")
