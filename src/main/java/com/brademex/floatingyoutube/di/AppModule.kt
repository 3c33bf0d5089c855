package com.brademex.floatingyoutube.di

import com.c.a.b_2
import com.c.a.d
import com.brademex.floatingyoutube.base.FloatingApp
import com.brademex.floatingyoutube.data.AppDatabase
import com.brademex.floatingyoutube.network.AnyApiServices
import com.brademex.floatingyoutube.network.GoogleApiServices
import com.brademex.floatingyoutube.network.GoogleSuggestServices
import com.brademex.floatingyoutube.prefs.AnalyticsTracker

import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.a.a.a_2
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

@Module
class AppModule {

    @Provides
    @Singleton
    fun provideYoutubeRetrofit(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl("https://www.googleapis.com/youtube/v3/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.a())
            .addConverterFactory(a_2.a())
            .client(okHttpClient)
            .build()
    }

    @Provides
    @Named("suggess")
    @Singleton
    fun provideSuggestRetrofit(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl("http://suggestqueries.google.com/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.a())
            .addConverterFactory(a_2.a())
            .client(okHttpClient)
            .build()
    }

    @Provides
    @Named(value = "brademex")
    @Singleton
    fun provideAnyApiRetrofit(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl("http://backend.example")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.a())
            .addConverterFactory(a_2.a())
            .client(okHttpClient)
            .build()
    }

    /**
     * All three Retrofit instances share this one client, so its interceptor applies to every
     * request.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().apply {
            a(
                d.a_2()
                    .b(false)
                    .a(b_2.BASIC)
                    .a(4)
                    .a("Request")
                    .b("Response")
                    .a("version", "1.6.2")
                    .f()
            )
        }.build()
    }

    @Provides
    @Singleton
    fun provideGoogleSuggestServices(@Named("suggess") retrofit: Retrofit): GoogleSuggestServices {
        return retrofit.create(GoogleSuggestServices::class.java)
    }

    @Provides
    @Singleton
    fun provideGoogleApiServices(retrofit: Retrofit): GoogleApiServices {
        return retrofit.create(GoogleApiServices::class.java)
    }

    @Provides
    @Singleton
    fun provideAnyApiServices(@Named(value = "brademex") retrofit: Retrofit): AnyApiServices {
        return retrofit.create(AnyApiServices::class.java)
    }

    @Provides
    @Singleton
    fun provideFloatingApp(): FloatingApp {
        // The application object is the global instance, not one Dagger builds.
        return FloatingApp.getInstance()
    }

    @Provides
    @Singleton
    fun provideAppDatabase(floatingApp: FloatingApp): AppDatabase {
        return floatingApp.appDatabase
    }

    @Provides
    @Singleton
    fun provideStorage(floatingApp: FloatingApp): AnalyticsTracker {
        return AnalyticsTracker(floatingApp)
    }
}
