/*
 * Declares the video API requests that Retrofit resolves against its base URL: popular charts,
 * related videos, detail lookups and keyword search. Each returns a cold RxJava Observable, so no
 * request is sent until something subscribes. Each @Query value is appended after the fixed
 * parameters already written into the path.
 */
package com.brademex.floatingyoutube.network

import com.brademex.floatingyoutube.network.response.SearchVideoResponse
import com.brademex.floatingyoutube.network.response.VideoResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface GoogleApiServices {
    /**
     * The page size is fixed at 30; passing the pageToken from an earlier response requests the
     * page after it.
     */
    @GET("videos?part=snippet&chart=mostPopular&key=YOUR_API_KEY&maxResults=30&videoEmbeddable=true")
    fun getMostPopular(@Query("regionCode") regionCode: String,
                       @Query("pageToken") pageToken: String): Observable<VideoResponse>

    @GET("search?part=snippet&key=YOUR_API_KEY&maxResults=15&type=video")
    fun relatedWithVideo(@Query("regionCode") regionCode: String,
                       @Query("relatedToVideoId") relatedToVideoId: String): Observable<SearchVideoResponse>

    @GET("videos?part=snippet,contentDetails&key=YOUR_API_KEY")
    fun getDetailVideos(@Query("regionCode") regionCode: String,
                        @Query("id") id: String): Observable<VideoResponse>

    @GET("search?part=snippet&key=YOUR_API_KEY&maxResults=20&type=video")
    fun searchByKeyword(@Query("regionCode") regionCode: String,
                        @Query("q") query: String): Observable<SearchVideoResponse>
}
