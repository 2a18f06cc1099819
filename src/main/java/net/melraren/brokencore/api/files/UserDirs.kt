/*
 * Gives a user's home and desktop directories as File objects.
 */
package net.melraren.brokencore.api.files

import java.io.File

interface UserDirs {
    fun home(): File
    fun desktop(): File
}
