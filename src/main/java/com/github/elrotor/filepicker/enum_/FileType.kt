/*
 * A fixed set of seven file categories, ending with UNKNOWN.
 */
package com.github.elrotor.filepicker.enum_

enum class FileType {
    PDF,
    WORD,
    EXCEL,
    PPT,
    TXT,
    AUDIO,
    UNKNOWN
}
