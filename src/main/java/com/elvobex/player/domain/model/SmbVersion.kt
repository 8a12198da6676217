package com.elvobex.player.domain.model

/**
 * The displayName is text for the user. The dialectValue is the separate string passed on as the
 * SMB dialect; AUTO carries a null dialectValue, so callers must handle null for this constant.
 */
enum class SmbVersion(val displayName: String, val dialectValue: String?) {
    AUTO("Automático", null),
    SMB2("SMB 2.0", "SMB_2_0_2"),
    SMB21("SMB 2.1", "SMB_2_1"),
    SMB3("SMB 3.0", "SMB_3_0"),
    SMB302("SMB 3.0.2", "SMB_3_0_2"),
    SMB311("SMB 3.1.1", "SMB_3_1_1")
}
