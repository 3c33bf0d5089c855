/*
 * Fetches search suggestions for a keyword through an asynchronous Retrofit call and hands the
 * parsed strings to the attached SearchSuggestView. An empty keyword skips the request, failures
 * are only logged, and a successful body is read as a JSON array.
 */
package com.brademex.floatingyoutube.screen.search

import android.text.TextUtils
import android.util.Log
import com.brademex.floatingyoutube.network.AnyApiServices
import com.telbelix.base.RxPresenter
import okhttp3.ResponseBody
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import javax.inject.Inject

class SearchSuggestPresenter
@Inject constructor(private val apiServices: AnyApiServices) : RxPresenter<SearchSuggestView>() {

    fun loadSuggestions(keyword: String) {
        if (TextUtils.isEmpty(keyword)) return

        apiServices.getSearchSuggestions(keyword).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                Log.d("---", "error:${t?.message}")
            }

            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                if (response != null && response.isSuccessful) {
                    val responseString = response.body()?.string()
                    val jsonArray = JSONArray(responseString)
                    // the second element of the response holds the suggestion strings
                    val suggestions = jsonArray[1] as JSONArray
                    val suggestionList: ArrayList<String> = ArrayList()
                    (0 until suggestions.length()).mapTo(suggestionList) { suggestions[it].toString() }
                    // If no view is attached when the response arrives, the parsed list is
                    // dropped.
                    getView()?.showSuggestions(suggestionList)
                }
            }
        })
    }
}
