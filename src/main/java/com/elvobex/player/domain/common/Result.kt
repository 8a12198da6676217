package com.elvobex.player.domain.common

/**
 * Outcome of a repository or use-case call: [Success] with its data, or [Error] with the exception
 * that caused it and a message for the user.
 */
sealed class Result<out T> {

    data class Success<out T>(val data: T) : Result<T>()

    class Error(val exception: Throwable? = null, message: String? = null) : Result<Nothing>() {
        val message: String = message ?: exception?.message ?: "Unknown error"
    }

    /** The data of a [Success]; an [Error] throws its exception. */
    fun getOrThrow(): T = when (this) {
        is Success -> data
        is Error -> throw exception ?: IllegalStateException(message)
    }

    /** Whether this is an [Error]. */
    fun isError(): Boolean = this is Error

    /** The data of a [Success], or null for an [Error]. */
    fun getOrNull(): T? = (this as? Success)?.data
}
