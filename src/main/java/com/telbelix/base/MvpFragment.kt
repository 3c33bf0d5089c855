/*
 * Fragment version of the same presenter lifecycle. After connect, the view is attached once the
 * fragment's view exists and detached when that view is torn down. The presenter is destroyed in
 * onDestroy only if the hosting activity is finishing. Activity results reach presenters that
 * implement ActivityResultDelegate as ActivityResult objects.
 */
package com.telbelix.base

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

/**
 * Base class for all fragments with an attached view and/or an attached presenter
 *
 */
open class MvpFragment<V : MvpContract.View, P : MvpContract.Presenter<V>> : Fragment() {

    private var presenter: P? = null
    internal var mvpBinding: MvpBinding<V, P>? = null

    /**
     * Call this before onViewCreated, or the first attach is missed.
     */
    fun connect(presenter: P, view: V) {
        this.presenter = presenter
        mvpBinding = MvpBinding(presenter, view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (presenter is ActivityResultDelegate) {
            (presenter as ActivityResultDelegate).handleActivityResult(
                ActivityResult.create(requestCode, resultCode, data)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mvpBinding?.attachPresenter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mvpBinding?.detachPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // activity!! requires the fragment to still have a host activity at this point; a null
        // host throws.
        mvpBinding?.destroyPresenterIfFinishing(activity!!)
    }
}
