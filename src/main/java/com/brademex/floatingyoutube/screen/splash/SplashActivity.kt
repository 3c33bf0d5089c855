/*
 * Shows the splash screen, injects and connects its presenter, and moves to the main screen when
 * startup ends, whether it succeeded or failed.
 */
package com.brademex.floatingyoutube.screen.splash

import android.os.Bundle
import com.brademex.floatingyoutube.R
import com.brademex.floatingyoutube.base.FloatingApp
import com.brademex.floatingyoutube.screen.home.MainActivity
import com.telbelix.base.BaseMvpActivity
import javax.inject.Inject

class SplashActivity : BaseMvpActivity<SplashView, SplashPresenter>(), SplashView {

    @Inject
    lateinit var presenter: SplashPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FloatingApp.instance.appcomponent.injectSplashActivity(this)
        connect(presenter, this)
    }

    override fun onStartupReady() {
        navigateToMain()
    }

    override fun onStartupFailed() {
        navigateToMain()
    }

    private fun navigateToMain() {
        val intent = MainActivity.newIntent(this)
        startActivity(intent)
        // Finishing takes the splash off the back stack, so going back from the main screen does
        // not return here.
        finish()
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
    }
}
