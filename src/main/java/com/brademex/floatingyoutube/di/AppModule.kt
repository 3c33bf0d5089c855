/*
 * Builds the app's network, storage and analytics objects for Dagger. One OkHttpClient feeds three
 * Retrofit instances, which are told apart by qualifier (none, "suggest" and "brademex"). Each
 * Retrofit is turned into its matching service interface. The application object comes from
 * FloatingApp.instance and in turn supplies the database and the analytics tracker. Every provider
 * is @Singleton, so the component hands out one instance of each.
 */
package com.brademex.floatingyoutube.di

import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import com.brademex.floatingyoutube.base.FloatingApp
import com.brademex.floatingyoutube.data.AppDatabase
import com.brademex.floatingyoutube.network.AnyApiServices
import com.brademex.floatingyoutube.network.GoogleApiServices
import com.brademex.floatingyoutube.network.GoogleSuggestServices
import com.brademex.floatingyoutube.prefs.AnalyticsTracker

import android.os.Handler
import android.os.Looper
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

@Module
class AppModule {

    /**
     * The unqualified Retrofit, for the YouTube Data API. The Rx adapter lets service methods
     * return RxJava 2 types, and Gson turns JSON bodies into objects. The base URL must end in a
     * slash, which Retrofit requires for a base URL that has path segments.
     */
    @Provides
    @Singleton
    fun providesRetrofit(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl("https://www.googleapis.com/youtube/v3/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
    }

    /**
     * Only GoogleSuggestServices asks for the "suggest" qualifier, so its endpoints resolve
     * against the suggestion host while sharing the same client and converters.
     */
    @Provides
    @Named("suggest")
    @Singleton
    fun providesSuggestRetrofit(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl("http://suggestqueries.google.com/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
    }

    @Provides
    @Named(value = "brademex")
    @Singleton
    fun providesAnyRetrofit(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl("http://backend.example")
            // Call callbacks (search suggestions) update views: deliver them on the main thread,
            // as Retrofit does by itself only when it recognises the Android VM
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
    }

    /**
     * One client backs all three Retrofits, so the interceptors added here apply to every request
     * from every service. When the property is unset, the chain stops at null and only logging is
     * added. A value that HttpUrl.get cannot parse throws, and building the client fails.
     */
    @Provides
    @Singleton
    fun providesOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().apply {
            // Application interceptors run in the order they are added, so this one sees each
            // request with its address from the code, before any redirect below.
            addInterceptor(
                LoggingInterceptor.Builder()
                    .loggable(false)
                    .setLevel(Level.BASIC)
                    .log(4)
                    .request("Request")
                    .response("Response")
                    .addHeader("version", "1.6.2")
                    .build()
            )
            // floating.api.server (e.g. http://127.0.0.1:8089) sends every request, path and query
            // kept, to that server instead of the addresses in the code
            System.getProperty("floating.api.server")?.let { HttpUrl.get(it) }?.let { server ->
                addInterceptor { chain ->
                    val url = chain.request().url().newBuilder()
                        .scheme(server.scheme()).host(server.host()).port(server.port()).build()
                    chain.proceed(chain.request().newBuilder().url(url).build())
                }
            }
        }.build()
    }

    @Provides
    @Singleton
    fun providesGoogleSuggestServices(@Named("suggest") retrofit: Retrofit): GoogleSuggestServices {
        return retrofit.create(GoogleSuggestServices::class.java)
    }

    /**
     * Takes the unqualified Retrofit, so GoogleApiServices paths resolve under the YouTube v3
     * base.
     */
    @Provides
    @Singleton
    fun providesGoogleApiServices(retrofit: Retrofit): GoogleApiServices {
        return retrofit.create(GoogleApiServices::class.java)
    }

    /**
     * The "brademex" Retrofit, so AnyApiServices callbacks are posted to the main looper.
     */
    @Provides
    @Singleton
    fun providesAnyApiServices(@Named(value = "brademex") retrofit: Retrofit): AnyApiServices {
        return retrofit.create(AnyApiServices::class.java)
    }

    /**
     * Hands out the object already held in FloatingApp.instance instead of creating one, so the
     * database and tracker below hang off that same object.
     */
    @Provides
    @Singleton
    fun providesContext(): FloatingApp {
        return FloatingApp.instance
    }

    @Provides
    @Singleton
    fun providesDB(floatingApp: FloatingApp): AppDatabase {
        return floatingApp.appDatabase
    }

    @Provides
    @Singleton
    fun providesAnalyticsTracker(floatingApp: FloatingApp): AnalyticsTracker {
        return AnalyticsTracker(floatingApp)
    }
}
