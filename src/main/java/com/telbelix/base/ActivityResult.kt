/*
 * Immutable holder for the three onActivityResult arguments. Its private constructor leaves create
 * as the only way to build one.
 */
package com.telbelix.base

import android.content.Intent

class ActivityResult private constructor(
    val requestCode: Int,
    val resultCode: Int,
    val data: Intent?
) {
    companion object {
        fun create(requestCode: Int, resultCode: Int, data: Intent?): ActivityResult {
            return ActivityResult(requestCode, resultCode, data)
        }
    }
}
