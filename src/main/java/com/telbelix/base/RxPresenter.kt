package com.telbelix.base

import io.reactivex.b.a_2

/**
 * A base Presenter that holds RxJava disposables and releases them
 * at the start of the destroy stage.
 */
open class RxPresenter<V : MvpContract.View2> : BasePresenter<V>() {

    private val compositeDisposable : a_2 = a_2()

    /**
     * The container is cleared before the base presenter's own destroy runs.
     */
    override fun destroy() {
        compositeDisposable.c()
        super.destroy()
    }
}
