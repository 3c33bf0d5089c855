/*
 * Startup outcomes the splash presenter reports to its view: ready or failed.
 */
package com.brademex.floatingyoutube.screen.splash

import com.telbelix.base.MvpContract

interface SplashView : MvpContract.View {

    fun onStartupReady()

    fun onStartupFailed()

}
