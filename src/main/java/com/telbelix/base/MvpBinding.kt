/*
 * Links one presenter to one view. The host can call attach, detach and destroy directly. As a
 * window attach listener, it also attaches the presenter when a view enters a window. When the
 * view leaves, it detaches the presenter and destroys it if the owning activity is finishing.
 */
package com.telbelix.base

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/**
 * The MvpBinding tracks the attach/detach stage of the [Presenter]
 * and destroys it if the hosting activity is finishing.
 */
class MvpBinding<V : MvpContract.View, P : MvpContract.Presenter<V>>(
    private val presenter: P,
    private val view: V
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        attachPresenter()
    }

    fun attachPresenter() {
        presenter.attachView(view)
    }

    override fun onViewDetachedFromWindow(view: View) {
        detachPresenter()

        val context = view.context
        destroyPresenterIfFinishing(findActivity(context))
    }

    fun detachPresenter() {
        presenter.detachView()
    }

    fun destroyPresenterIfFinishing(activity: Activity) {
        if (activity.isFinishing) {
            presenter.destroy()
        }
    }

    /**
     * Follows baseContext links until it reaches an Activity. For example, a ContextThemeWrapper
     * around an Activity returns that Activity after one step. A chain that ends in a plain
     * Context, such as the one under the Application, throws.
     */
    private fun findActivity(context: Context): Activity {
        if (context is Activity) {
            return context
        }
        if (context is ContextWrapper) {
            return findActivity(context.baseContext)
        }
        throw IllegalArgumentException("context or baseContext must be instance of " + Activity::class.java.name)
    }
}
