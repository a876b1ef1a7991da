package app.image.tools

import java.io.Serializable

/**
 * One scanned code: its text and format, the scanned picture (path) and the regenerated code
 * picture (image), with the decoder's raw data. Handed to the result screen as a Serializable.
 */
data class ScanEntry(
    val id: Long?,
    @JvmField val text: String,
    val format: String,
    @JvmField val path: String,
    @JvmField val image: String,
    val rawBytes: ByteArray?,
    val resultPoints: String?,
    val numBits: Int,
    val timestamp: Long,
    val created: Long,
    val createDate: Int
) : Serializable
