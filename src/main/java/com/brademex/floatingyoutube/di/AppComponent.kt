/*
 * Declares the Dagger component whose generated implementation fills the @Inject members of each
 * listed activity, fragment and service with objects from AppModule. A class must pass itself to
 * its own inject method before it uses those members. Because the component is @Singleton scoped,
 * one component instance keeps a single copy of each @Singleton object AppModule provides and
 * shares it with every class it injects.
 */
package com.brademex.floatingyoutube.di

import com.brademex.floatingyoutube.screen.home.HomeFragment
import com.brademex.floatingyoutube.screen.fullplaylist.FullPlaylistActivity
import com.brademex.floatingyoutube.screen.home.MainActivity
import com.brademex.floatingyoutube.screen.playing.PlayingActivity
import com.brademex.floatingyoutube.screen.playlist.PlaylistFragment
import com.brademex.floatingyoutube.screen.misc.SettingsFragment
import com.brademex.floatingyoutube.screen.search.SearchingActivity
import com.brademex.floatingyoutube.screen.splash.SplashActivity
import com.brademex.floatingyoutube.service.FloatingViewService

import dagger.Component
import javax.inject.Singleton

/**
 * Dagger component that injects the app's screens and services
 */
@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {

    fun injectPlaylistFragment(fragment: PlaylistFragment)

    fun injectSettingsFragment(fragment: SettingsFragment)

    fun injectFullPlaylistActivity(activity: FullPlaylistActivity)

    fun injectMainActivity(activity: MainActivity)

    fun injectHomeScreen(fragment: HomeFragment)

    fun injectPlayingActivity(activity: PlayingActivity)

    fun injectSearchingActivity(activity: SearchingActivity)

    fun injectSplashActivity(activity: SplashActivity)

    fun injectFloatingViewService(service: FloatingViewService)
}
