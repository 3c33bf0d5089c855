/*
 * Holds the attached view. On attach, it runs the queued PendingActions against that view in the
 * order they were queued, leaving the queue empty. Detach clears the view, and destroy is an empty
 * hook for subclasses.
 */
package com.telbelix.base

import java.util.LinkedList

open class BasePresenter<V : MvpContract.View> : MvpContract.Presenter<V> {

    private var view: V? = null
    private var attached: Boolean = false
    private var destroyed: Boolean = false
    private val pendingActions = LinkedList<PendingAction<V>>()

    fun getView(): V? {
        return view
    }

    override fun attachView(view: V) {

        this.view = view
        attached = true
        destroyed = false

        // The do-while removes before it checks, and remove on an empty LinkedList throws, so an
        // empty queue has to return here.
        if (pendingActions.isEmpty()) {
            return
        }

        do {
            pendingActions.remove().run(view)
        } while (pendingActions.size > 0)

    }

    override fun detachView() {
        view = null
        attached = false
        destroyed = true
    }

    override fun destroy() {
    }
}
