/*
 * Keeps only the path, name and size of a File, copied by build, and drops its type, time and
 * selection fields.
 */
package com.github.elrotor.filepicker.model

data class PickedFile(
    val path: String,
    val name: String,
    val size: Int
) {

    companion object {

        fun build(file: File): PickedFile {
            return PickedFile(
                path = file.path,
                name = file.name,
                size = file.size
            )
        }

    }

}
