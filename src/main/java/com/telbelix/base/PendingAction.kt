/*
 * Deferred call, run against a view once the presenter has one.
 */
package com.telbelix.base

interface PendingAction<in V> {

    fun run(view : V)
}
