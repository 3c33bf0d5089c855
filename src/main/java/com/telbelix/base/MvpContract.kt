package com.telbelix.base

interface MvpContract {

    /*
     * Base interface for views that are attached to a [Presenter]
     */
    interface View

    /*
     * Base interface for presenters
     */
    interface Presenter<V : View> {

        fun attachView(view : V)

        fun detachView()

        /**
         * MvpBinding calls this only when the hosting activity is finishing.
         */
        fun destroy()

    }
}
