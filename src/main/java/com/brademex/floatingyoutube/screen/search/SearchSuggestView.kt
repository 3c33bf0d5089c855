/*
 * Receives the suggestion strings the presenter parsed from a successful response.
 */
package com.brademex.floatingyoutube.screen.search

import com.telbelix.base.MvpContract

interface SearchSuggestView : MvpContract.View {
    fun showSuggestions(suggestions: ArrayList<String>)
}
