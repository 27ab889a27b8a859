/*
 * Turns a path, size, MIME type and time into a file record, keeping only listed document and
 * audio types; index, selected and selectable start at 0, false and false and may change later.
 */
package com.github.elrotor.filepicker.model

import com.github.elrotor.filepicker.enum_.FileType

data class File(
    val path: String,
    val name: String,
    val size: Int,
    val type: FileType,
    val time: Long,
    var index: Int = 0,
    var selected: Boolean = false,
    var selectable: Boolean = false
) {

    companion object {

        fun build(path: String, size: Int, mimeType: String?, time: Long): File? {

            // Several MIME types share one FileType: both old and OpenXML Word formats give WORD,
            // and comma-separated text gives EXCEL.
            val type = when (mimeType) {
                "application/pdf" -> FileType.PDF
                "application/msword" -> FileType.WORD
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> FileType.WORD
                "application/vnd.ms-excel" -> FileType.EXCEL
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> FileType.EXCEL
                "text/comma-separated-values" -> FileType.EXCEL
                "application/vnd.ms-powerpoint" -> FileType.PPT
                "application/vnd.openxmlformats-officedocument.presentationml.presentation" -> FileType.PPT
                "text/plain" -> FileType.TXT
                "audio/mpeg" -> FileType.AUDIO
                else -> FileType.UNKNOWN
            }

            // A null or unlisted MIME type ends the build with null.
            if (type == FileType.UNKNOWN) {
                return null
            }

            val pos = path.lastIndexOf("/")
            if (pos >= 0) {

                // The name is everything after the last slash, so "/sdcard/docs/report.pdf" gives
                // "report.pdf".
                val name = path.substring(pos + 1)
                return File(
                    path = path,
                    name = name,
                    size = size,
                    type = type,
                    time = time,
                    index = 0,
                    selected = false,
                    selectable = false
                )

            }

            // A path with no slash is rejected.
            return null

        }

    }

}
