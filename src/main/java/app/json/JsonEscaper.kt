/*
 * Turns a string into a quoted JSON string literal by looking each character up in an escape table
 * that the init block builds once, before escapeTo can run. escapeTo copies each run of plain
 * characters in one append, and writes an escape sequence between runs.
 */
package app.json

object JsonEscaper {
    val escapeStrings: Array<String?>
    val escapeFlags: ByteArray
    fun escapeTo(value: String, sb: StringBuilder) {
        sb.append('"')
        val length: Int = value.length
        var j = 0
        for (i in 0 until length) {
            val ch = value[i]
            // Codes 0x5d and above fall outside the table and pass through unchanged; j marks
            // where the pending unescaped run starts.
            if (ch.toInt() < escapeStrings.size && escapeStrings[ch.toInt()] != null) {
                sb.append(value, j, i)
                sb.append(escapeStrings[ch.toInt()])
                j = i + 1
            }
        }
        // If j is still 0, nothing was escaped and the whole value is appended; for a"b it appends
        // a, then the quote escape, then the tail b.
        if (j != 0) {
            sb.append(value, j, value.length)
        } else {
            sb.append(value)
        }
        sb.append('"')
    }

    fun hexDigit(k: Int): Char {
        // Only the low four bits count, so 0–9 map to '0'–'9' (48 onward) and 10–15 map to 'a'–'f'
        // (10 + 87 = 97).
        var i = k and 0xf
        i += if (i < 10) {
            48
        } else {
            87
        }
        return i.toChar()
    }

    init {
        val escapeStrings = arrayOfNulls<String>(0x5d)
        for (i in 0..31) {
            escapeStrings[i] = "\\u" + hexDigit(i shr 12) + hexDigit(i shr 8) + hexDigit(i shr 4) + hexDigit(i)
        }
        escapeStrings[0x22] = "\\\""
        escapeStrings[0x5c] = "\\\\"
        escapeStrings[0x9] = "\\t"
        escapeStrings[0x8] = "\\b"
        escapeStrings[0xa] = "\\n"
        escapeStrings[0xd] = "\\r"
        escapeStrings[0xc] = "\\f"
        this.escapeStrings = escapeStrings
        val escapeFlags = ByteArray(0x5d)
        for (i in 0..31) {
            escapeFlags[i] = 1
        }
        escapeFlags[0x22] = 0x22
        escapeFlags[0x5c] = 0x5c
        escapeFlags[0x9] = 0x74
        escapeFlags[0x8] = 0x62
        escapeFlags[0xa] = 0x6e
        escapeFlags[0xd] = 0x72
        escapeFlags[0xc] = 0x66
        this.escapeFlags = escapeFlags
    }
}
