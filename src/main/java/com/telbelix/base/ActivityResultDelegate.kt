/*
 * Declares a single callback taking an ActivityResult; each implementer decides how to react to
 * it.
 */
package com.telbelix.base

/**
 * A presenter that implements this receives its screen's activity results.
 */
interface ActivityResultDelegate {
    fun handleActivityResult(activityResult: ActivityResult)
}
