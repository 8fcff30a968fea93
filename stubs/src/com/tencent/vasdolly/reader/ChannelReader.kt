// Stand-in for VasDolly's reader (com.tencent.vasdolly, not served by the registry): reads the channel that
// VasDolly writes into an APK. V2: the value of the ID-value pair 0x881155ff in the APK Signing Block (the block
// just before the zip central directory); V1: the end of the zip comment (the channel's bytes, their length as a
// little-endian short, then the magic "ltlovezh"). Null when the APK has none.
package com.tencent.vasdolly.reader

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

object ChannelReader {
    private const val CHANNEL_ID = 0x881155ff.toInt()
    private val V1_MAGIC = "ltlovezh".toByteArray()
    private val SIGNING_BLOCK_MAGIC = "APK Sig Block 42".toByteArray()
    private const val EOCD_SIZE = 22

    @JvmStatic
    fun getChannelByV2(apk: File?): String? = read(apk, ::fromSigningBlock)

    @JvmStatic
    fun getChannelByV1(apk: File?): String? = read(apk, ::fromComment)

    private fun read(apk: File?, reader: (RandomAccessFile, Long) -> String?): String? {
        if (apk == null || !apk.isFile) return null
        return try {
            RandomAccessFile(apk, "r").use { f -> findEndOfCentralDirectory(f)?.let { reader(f, it) } }
        } catch (e: IOException) {
            null
        }
    }

    private fun bytes(f: RandomAccessFile, at: Long, n: Int): ByteBuffer {
        val buf = ByteArray(n)
        f.seek(at)
        f.readFully(buf)
        return ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN)
    }

    /** Offset of the end-of-central-directory record, whose comment runs to the end of the file. */
    private fun findEndOfCentralDirectory(f: RandomAccessFile): Long? {
        val length = f.length()
        if (length < EOCD_SIZE) return null
        val scan = minOf(length, EOCD_SIZE + 0xFFFFL).toInt()
        val buf = bytes(f, length - scan, scan)
        for (i in scan - EOCD_SIZE downTo 0) {
            if (buf.getInt(i) == 0x06054b50 && i + EOCD_SIZE + (buf.getShort(i + 20).toInt() and 0xFFFF) == scan) {
                return length - scan + i
            }
        }
        return null
    }

    private fun fromComment(f: RandomAccessFile, eocd: Long): String? {
        val commentLength = bytes(f, eocd + 20, 2).getShort(0).toInt() and 0xFFFF
        if (commentLength < V1_MAGIC.size + 2) return null
        val comment = bytes(f, eocd + EOCD_SIZE, commentLength)
        val magicAt = commentLength - V1_MAGIC.size
        val magic = ByteArray(V1_MAGIC.size).also { comment.position(magicAt); comment.get(it) }
        if (!magic.contentEquals(V1_MAGIC)) return null
        val n = comment.getShort(magicAt - 2).toInt()
        if (n <= 0 || n > magicAt - 2) return null
        return String(comment.array(), magicAt - 2 - n, n, Charsets.UTF_8)
    }

    private fun fromSigningBlock(f: RandomAccessFile, eocd: Long): String? {
        val centralDirectory = bytes(f, eocd + 16, 4).getInt(0).toLong() and 0xFFFFFFFFL
        if (centralDirectory < 32) return null
        val footer = bytes(f, centralDirectory - 24, 24)
        if (!footer.array().copyOfRange(8, 24).contentEquals(SIGNING_BLOCK_MAGIC)) return null
        val size = footer.getLong(0)
        val start = centralDirectory - size - 8
        if (size < 24 || start < 0 || size > Int.MAX_VALUE) return null
        val pairs = bytes(f, start + 8, (size - 24).toInt())
        while (pairs.remaining() >= 12) {
            val length = pairs.getLong()
            if (length < 4 || length > pairs.remaining()) return null
            val id = pairs.getInt()
            if (id == CHANNEL_ID) {
                return String(pairs.array(), pairs.position(), (length - 4).toInt(), Charsets.UTF_8)
            }
            pairs.position(pairs.position() + (length - 4).toInt())
        }
        return null
    }
}
