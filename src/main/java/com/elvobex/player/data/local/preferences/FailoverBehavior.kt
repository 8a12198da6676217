/*
 * Three failover choices, AUTOMATIC, ASK_USER and DISABLED, with no logic attached here.
 */
package com.elvobex.player.data.local.preferences

enum class FailoverBehavior {
    AUTOMATIC,
    ASK_USER,
    DISABLED
}
