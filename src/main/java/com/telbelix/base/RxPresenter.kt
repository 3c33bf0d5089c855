package com.telbelix.base

import io.reactivex.disposables.CompositeDisposable

/**
 * A base Presenter that holds RxJava disposables and releases them
 * at the start of the destroy stage. Subclasses add each subscription to the container.
 */
open class RxPresenter<V : MvpContract.View> : BasePresenter<V>() {

    protected val compositeDisposable : CompositeDisposable = CompositeDisposable()

    /**
     * The container is cleared before the base presenter's own destroy runs.
     */
    override fun destroy() {
        compositeDisposable.clear()
        super.destroy()
    }
}
