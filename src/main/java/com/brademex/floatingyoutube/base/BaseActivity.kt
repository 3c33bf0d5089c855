/*
 * Base for the app's MVP activities: it applies a fade transition when created and exposes the
 * Application cast to FloatingApp.
 */
package com.brademex.floatingyoutube.base

import android.os.Bundle
import com.telbelix.base.BaseMvpActivity
import com.telbelix.base.MvpContract
import com.brademex.floatingyoutube.R

abstract class BaseActivity<V : MvpContract.View, P : MvpContract.Presenter<V>> : BaseMvpActivity<V, P>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        super.onCreate(savedInstanceState)
    }

    /**
     * Throws ClassCastException if the application class is not FloatingApp.
     */
    val app: FloatingApp
        get() = application as FloatingApp
}
