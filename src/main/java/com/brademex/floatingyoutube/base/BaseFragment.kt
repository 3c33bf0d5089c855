package com.brademex.floatingyoutube.base

import com.telbelix.base.d
import com.telbelix.base.g

open class BaseFragment<V : d.b, P : d.a<V>> : g<V, P>() {

    /**
     * Throws if the fragment is detached (activity is null) or its host does not extend
     * BaseActivity.
     */
    val baseActivity: BaseActivity<*, *>
        get() = activity as BaseActivity<*, *>

    val app: FloatingApp
        get() = baseActivity.app


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
