/*
 * Declares two Retrofit requests with absolute URLs, so both bypass the configured base URL: the
 * remote config arrives as an RxJava Observable, while suggestions come back as a raw Call.
 */
package com.brademex.floatingyoutube.network

import com.brademex.floatingyoutube.network.response.RemoteResponse

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface AnyApiServices {
    @GET("http://config-host.example/app-config.json")
    fun getRemoteConfig(): Observable<RemoteResponse>

    /**
     * The body stays unparsed, and q is appended after the fixed parameters in the URL.
     */
    @GET("http://suggestqueries.google.com/complete/search?client=youtube&ds=yt&client=firefox&ie=utf-8&oe=utf-8")
    fun getSearchSuggestions(@Query("q") query: String): Call<ResponseBody>
}
