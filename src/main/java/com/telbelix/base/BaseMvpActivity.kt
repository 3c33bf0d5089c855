/*
 * Ties a presenter's lifecycle to its activity. After connect, onStart attaches the view, onStop
 * detaches it, and onDestroy destroys the presenter only when isFinishing is true; otherwise
 * destroy is skipped. Activity results are wrapped in ActivityResult and passed on to presenters
 * that implement ActivityResultDelegate.
 */
package com.telbelix.base

import android.content.Intent
import android.support.v7.app.AppCompatActivity

/**
 * Base activity class that abstracts away all the lifecycle management between the pair Activity-Presenter.
 *
 */
abstract class BaseMvpActivity<V : MvpContract.View, P : MvpContract.Presenter<V>> : AppCompatActivity() {

    internal var mvpBinding: MvpBinding<V, P>? = null
    private var presenter: P? = null

    override fun onStart() {
        super.onStart()
        mvpBinding?.attachPresenter()
    }

    /**
     * Must run before onStart. Until it does, the binding and presenter are null, so every
     * lifecycle hook and the result forwarding do nothing.
     */
    fun connect(presenter: P, view: V) {
        mvpBinding = MvpBinding(presenter, view)
        this.presenter = presenter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (presenter is ActivityResultDelegate) {
            (presenter as ActivityResultDelegate).handleActivityResult(
                ActivityResult.create(requestCode, resultCode, data)
            )
        }
    }

    override fun onStop() {
        super.onStop()
        mvpBinding?.detachPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        mvpBinding?.destroyPresenterIfFinishing(this)
    }
}
