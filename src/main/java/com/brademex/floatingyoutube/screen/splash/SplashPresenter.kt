/*
 * Holds the splash for a minimum delay while loading a remote config, then tells the view once
 * both are done. Attaching the view starts a 500 ms timer, subscribes combineLatest over two
 * BehaviorSubjects and requests the config. The timer feeds delaySubject and the config result
 * feeds configSubject. combineLatest emits only after each subject has a value, so readiness waits
 * for whichever finishes last.
 */
package com.brademex.floatingyoutube.screen.splash

import android.os.Handler
import com.crashlytics.android.Crashlytics
import com.brademex.floatingyoutube.base.FloatingApp
import com.brademex.floatingyoutube.network.AnyApiServices
import com.brademex.floatingyoutube.network.response.RemoteResponse
import com.brademex.floatingyoutube.prefs.AppPreferences
import com.telbelix.base.BasePresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

class SplashPresenter
@Inject constructor(private val apiServices: AnyApiServices) : BasePresenter<SplashView>() {

    // navigation happens once both the splash delay and the remote config have emitted
    private val delaySubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val configSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    override fun attachView(view: SplashView) {
        super.attachView(view)
        // keeps the splash screen visible for at least 500 ms
        Handler().postDelayed({ delaySubject.onNext(true) }, 500)
        waitForReadiness()
        fetchRemoteConfig()
    }

    private fun waitForReadiness() {
        // The combiner ignores both flags, because only the fact that each subject emitted
        // matters. A config reply after 2 s delays readiness to 2 s, while a reply after 100 ms
        // still waits for the 500 ms timer.
        Observable.combineLatest(delaySubject, configSubject, BiFunction<Boolean, Boolean, Boolean> { _, _ -> true })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { getView()?.onStartupReady() },
                        {
                            Crashlytics.logException(it)
                            it.printStackTrace()
                            getView()?.onStartupFailed()
                        })
    }

    private fun fetchRemoteConfig() {
        apiServices.getRemoteConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    openGuideLink(it)
                    configSubject.onNext(true)
                }, {
                    it.printStackTrace()
                    configSubject.onNext(true)  // in any case trigger ready state
                })
    }

    private fun openGuideLink(config: RemoteResponse) {
        // Runs before configSubject fires, so the guide link is stored before readiness is
        // signalled.
        AppPreferences.setGuideLink(FloatingApp.instance, config.guideLink)
    }
}
