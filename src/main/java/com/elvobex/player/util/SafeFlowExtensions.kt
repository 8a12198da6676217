package com.elvobex.player.util

import android.database.sqlite.SQLiteException
import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen

/**
 * Extensiones para manejar CursorWindowException y otros errores de Room
 * con protección total para evitar crashes.
 */

// ═══════════════════════════════════════════════════════════════════════════
// TAG para logging de errores
// ═══════════════════════════════════════════════════════════════════════════

@PublishedApi internal const val TAG = "SafeFlow"

// ═══════════════════════════════════════════════════════════════════════════
// EXTENSIÓN PRINCIPAL: Convierte cualquier Flow a Safe Flow
// ═══════════════════════════════════════════════════════════════════════════

/**
 * Convierte cualquier Flow a un SafeFlow que nunca lanza excepción.
 * En caso de error (especialmente CursorWindowException), emite una lista vacía.
 *
 * Uso:
 * ```
 * dao.getCategories().asSafeFlow().stateIn(...)
 * ```
 */
fun <T> Flow<List<T>>.asSafeFlow(
    tag: String = TAG
): Flow<List<T>> = flow {
    // The counter lives inside the flow block, so each collector gets its own budget of three
    // retries, used by the inner handler.
    var retryCount = 0
    val maxRetries = 3
    var retryPending = false

    while (true) {
        emitAll(
            this@asSafeFlow
                .catch { e ->
                    // Solo re-lanzar CancellationException
                    if (e is CancellationException) throw e

                    // Manejar CursorWindowException específicamente
                    if (e.isCursorWindowError() && retryCount < maxRetries) {
                        retryCount++
                        Log.w(TAG, "[$tag] CursorWindow error, retry $retryCount/$maxRetries", e)
                        // Delay grows linearly with the retry count: 100, 200, then 300 ms.
                        delay(100L * retryCount) // Backoff lineal
                        // No emitir nada
                        retryPending = true
                        return@catch
                    }

                    // Para otros errores o después de max retries, emitir lista vacía
                    Log.e(TAG, "[$tag] Unrecoverable error, emitting empty list", e)
                    emit(emptyList())
                }
        )
        // Reached once the source completes, or once the inner catch has handled its error;
        // a pending retry collects the source again, otherwise the upstream is finished. The
        // inner catch only sees upstream errors, so one thrown by the downstream collector
        // passes through emitAll to that collector.
        if (retryPending) { retryPending = false; continue }
        return@flow // Salir del while si tuvo éxito
    }
}

/**
 * Versión para Flow<T?> (elementos únicos, no listas)
 */
fun <T> Flow<T>.asSafeNullableFlow(
    tag: String = TAG
): Flow<T?> = flow {
    var retryCount = 0
    val maxRetries = 3
    var retryPending = false

    while (true) {
        emitAll(
            this@asSafeNullableFlow
                .catch { e ->
                    if (e is CancellationException) throw e

                    if (e.isCursorWindowError() && retryCount < maxRetries) {
                        retryCount++
                        Log.w(TAG, "[$tag] CursorWindow error, retry $retryCount/$maxRetries", e)
                        delay(100L * retryCount)
                        retryPending = true
                        return@catch
                    }

                    // Downstream cannot tell this failure null apart from a null value emitted
                    // by the source.
                    Log.e(TAG, "[$tag] Unrecoverable error, emitting null", e)
                    @Suppress("UNCHECKED_CAST")
                    emit(null as T?)
                }
        )
        if (retryPending) { retryPending = false; continue }
        return@flow
    }
}

// ═══════════════════════════════════════════════════════════════════════════
// HELPER: Detectar CursorWindowException
// ═══════════════════════════════════════════════════════════════════════════

private fun Throwable.isCursorWindowError(): Boolean {
    // A null message becomes empty text, so it never matches.
    val message = this.message ?: ""
    // The "cursor" check already covers the other two, so any IllegalStateException or
    // SQLiteException whose message mentions a cursor counts.
    return when {
        // IllegalStateException o SQLiteException con mensaje relativo al cursor
        (this is IllegalStateException || this is SQLiteException) && (
                message.contains("CursorWindow", ignoreCase = true) ||
                        message.contains("Couldn't read row", ignoreCase = true) ||
                        message.contains("cursor", ignoreCase = true)
                ) -> true
        else -> false
    }
}

// ═══════════════════════════════════════════════════════════════════════════
// OPERADORES PARA TRANSFORMAR LISTAS SEGURAMENTE
// ═══════════════════════════════════════════════════════════════════════════

/**
 * Mapea una lista de forma segura.
 * Si la transformación falla, emite una lista vacía.
 */
inline fun <T, R> Flow<List<T>>.safeMap(
    tag: String = "SafeMap",
    crossinline transform: (T) -> R
): Flow<List<R>> = map { list ->
    val result = try {
        // If one item fails, the whole list is dropped, not just that item.
        list.map { item -> transform(item) }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Log.e(TAG, "[$tag] Error mapping items", e)
        emptyList() // Fallback a lista vacía
    }
    result
}

// ═══════════════════════════════════════════════════════════════════════════
// EXTENSIÓN: Flow con retry automático y logging
// ═══════════════════════════════════════════════════════════════════════════

/**
 * Aplica protección completa a un Flow: catch + retry + logging
 */
fun <T> Flow<List<T>>.withCursorWindowProtection(
    tag: String = TAG,
    maxRetries: Int = 3,
    onError: (suspend () -> List<T>?)? = null
): Flow<List<T>> = this
    .retryWhen { cause, attempt ->
        if (cause is CancellationException) return@retryWhen false

        // attempt starts at 0, so with maxRetries = 3 the source is collected four times at most,
        // after waits of 100, 200 and 300 ms.
        if (cause.isCursorWindowError() && attempt < maxRetries) {
            Log.w(TAG, "[$tag] CursorWindow error, retry ${attempt + 1}/$maxRetries", cause)
            delay(100L * (attempt + 1))
            true
        } else {
            false
        }
    }
    .catch { e ->
        if (e is CancellationException) throw e

        Log.e(TAG, "[$tag] Error after retries, using fallback", e)
        // Both a missing handler and a handler that returns null fall back to an empty list. The
        // fallback is emitted once, and then the flow completes.
        val fallbackResult = onError?.invoke() ?: emptyList()
        emit(fallbackResult)
    }
