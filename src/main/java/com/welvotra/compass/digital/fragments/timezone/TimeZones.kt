/*
 * Lists every zone id known to java.time together with its current UTC offset, and filters the
 * list as the user types. bindViews builds the full list, moves the search view below the status
 * bar and pads the list so rows start below the search view. onViewReady then creates the adapter
 * and wires the search, which filters and sorts on a background coroutine and hands the result to
 * the adapter on the main thread. onViewReady uses the views set in bindViews, so bindViews must
 * run first.
 */
package com.welvotra.compass.digital.fragments.timezone

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.welvotra.compass.digital.R
import com.welvotra.compass.digital.fragments.BaseFragment
import com.welvotra.compass.digital.utils.StatusBarUtils
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TimeZones : BaseFragment() {

    private lateinit var searchView: SearchView
    private lateinit var recyclerView: CustomRecyclerView
    private lateinit var timeZoneAdapter: TimeZoneAdapter
    private var timeZones = mutableListOf<Pair<String, String>>()
    private var searchJob: Job? = null


    /**
     * "XXX" formats the offset in force at the current instant, for example "+05:30" or "-08:00",
     * so daylight saving time changes it. A zero offset prints as "Z", which is rewritten to
     * "+00:00".
     */
    private fun formatOffset(offset: String): String {
        val zoneId = ZoneId.of(offset)
        val now = Instant.now().atZone(zoneId)
        val formatter = DateTimeFormatter.ofPattern("XXX").withLocale(Locale.getDefault())
        val formattedOffset = now.format(formatter)

        return formattedOffset.replace("Z", "+00:00")
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewReady(view: View) {

        // The adapter starts out sharing the timeZones list object until the first search result
        // replaces it with a new list.
        timeZoneAdapter = TimeZoneAdapter(timeZones, "")

        searchView.setSearchViewEventListener(object : SearchViewListener {
            override fun onSearchTextChanged(keywords: String, count: Int) {
                // Filtering runs off the main thread in the view's lifecycle scope, so it is
                // cancelled when the view goes away, or when a newer search starts.
                searchJob?.cancel()
                searchJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    val filteredList = when {
                        // An empty search returns a copy of the backing list, so the sort below
                        // leaves timeZones alone.
                        count <= 0 -> timeZones.toMutableList()
                        else -> {
                            val list = mutableListOf<Pair<String, String>>()
                            try {
                                // Filter by both zone id and offset
                                timeZones.filterTo(list) {
                                    // The match is case-insensitive on either field, so "+05"
                                    // matches any zone whose offset text contains it, such as
                                    // "+05:30".
                                    it.first.lowercase(Locale.getDefault())
                                        .contains(keywords.lowercase(Locale.getDefault())) ||
                                            it.second.lowercase(Locale.getDefault())
                                                .contains(keywords.lowercase(Locale.getDefault()))
                                }
                            } catch (e: Throwable) {}
                            list
                        }
                    }

                    // Sorts the new list by zone id. A list of size 0 or 1 needs no sort.
                    if (filteredList.size > 1) {
                        filteredList.sortWith { a, b -> compareValues(a.first, b.first) }
                    }

                    // The adapter's list is only swapped on the main thread, and because the
                    // setters do not notify, the explicit notifyDataSetChanged is required.
                    withContext(Dispatchers.Main) {
                        timeZoneAdapter.setTimeZones(filteredList)
                        timeZoneAdapter.setSearchText(keywords)
                        timeZoneAdapter.notifyDataSetChanged()
                    }
                }
            }


        })

        // Start with an empty search
        searchView.setKeywords("")

        // The adapter is attached after the empty search is started, so its first contents are the
        // shared list until the search result arrives.
        recyclerView.adapter = timeZoneAdapter

    }

    override fun getLayoutId(): Int = R.layout.fragment_timezone_list

    override fun bindViews(view: View) {
        super.bindViews(view)
        recyclerView = view.findViewById(R.id.timezones_rv)
        searchView = view.findViewById(R.id.search_view)


       // Each offset is computed once here and is not refreshed while the list is shown. A new
       // view fills the list afresh.
       timeZones.clear()
       // getAvailableZoneIds returns an unordered set, and the order is fixed later by sorting on
       // zone id.
       ZoneId.getAvailableZoneIds().toList().forEach { zoneId ->
            val formattedOffset = formatOffset(zoneId)
            timeZones.add(Pair(zoneId, formattedOffset))
        }

        // Compute the correct margins
        val layoutParams = searchView.layoutParams as ViewGroup.MarginLayoutParams
        // Adds the status bar height to the declared top margin so the search view sits below the
        // status bar.
        layoutParams.setMargins(
            layoutParams.leftMargin,
            StatusBarUtils.getStatusBarHeight(resources) + layoutParams.topMargin,
            layoutParams.rightMargin,
            layoutParams.bottomMargin
        )

        // Adjust padding for the recyclerView
        val paddingLeft = recyclerView.paddingLeft
        // layoutParams.height is the declared height, so this sum is a pixel size only when the
        // layout gives the search view an exact height.
        val paddingTop =
            recyclerView.paddingTop + layoutParams.topMargin + layoutParams.height + layoutParams.bottomMargin
        val paddingRight = recyclerView.paddingRight
        val paddingBottom = recyclerView.paddingBottom + layoutParams.bottomMargin


        // Set the new padding on the recycler view
        recyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    companion object {
        /**
         * The arguments bundle is empty and is attached only so the fragment always has one.
         */
        fun newInstance(): TimeZones {
            val args = Bundle()
            val fragment = TimeZones()
            fragment.arguments = args
            return fragment
        }
    }

}
