/*
 * A single TextWatcher, installed at construction, sends the text after each edit to at most one
 * listener, which is set later. setKeywords changes the text through setText, so its text also
 * reaches the listener.
 */
package com.welvotra.compass.digital.fragments.timezone

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The time-zone list's search field: every change of its text goes to the listener.
 */
class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * The listener is null until it is set, and edits made before then are not reported.
     */
    private var listener: SearchViewListener? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is reported as an empty string with a count of 0.
                val keywords = s?.toString() ?: ""
                listener?.onSearchTextChanged(keywords, keywords.length)
            }
        })
    }

    fun setSearchViewEventListener(listener: SearchViewListener) {
        this.listener = listener
    }

    fun setKeywords(keywords: String) {
        setText(keywords)
    }
}
