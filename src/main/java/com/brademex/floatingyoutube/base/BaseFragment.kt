/*
 * Base MVP fragment that reaches the host activity and FloatingApp; both getters cast and throw
 * while detached or if the host is another activity type.
 */
package com.brademex.floatingyoutube.base

import com.telbelix.base.MvpContract
import com.telbelix.base.MvpFragment

open class BaseFragment<V : MvpContract.View, P : MvpContract.Presenter<V>> : MvpFragment<V, P>() {

    val baseActivity: BaseActivity<*, *>
        get() = activity as BaseActivity<*, *>

    val app: FloatingApp
        get() = baseActivity.app


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
