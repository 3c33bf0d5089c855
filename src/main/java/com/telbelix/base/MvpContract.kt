package com.telbelix.base

interface MvpContract {

    /*
     * Base interface for views that are attached to a [Presenter]
     */
    interface View2

    /*
     * Base interface for presenters
     */
    interface Presenter<V : View2> {

        fun attachView(view : V)

        fun detachView()

        /**
         * MvpBinding calls this only when the hosting activity is finishing.
         */
        fun destroy()

    }
}
