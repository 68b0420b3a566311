/*
 * Implementations receive SearchView's text; count always equals keywords.length.
 */
package com.welvotra.compass.digital.fragments.timezone

/** Told the search field's text on every change, with its length. */
interface SearchViewListener {
    fun onSearchTextChanged(keywords: String, count: Int)
}
