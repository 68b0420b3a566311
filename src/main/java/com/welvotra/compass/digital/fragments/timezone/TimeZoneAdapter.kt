/*
 * Shows a list of (zone id, offset text) pairs in a RecyclerView, where each row has the current
 * local time in that zone, the search match highlighted and a selection indicator, and supplies
 * fast-scroll section letters. The selection is shared through TimeZoneSelection: it is read when
 * a holder is created and written when a row is tapped, and then every row is rebound. The owner
 * swaps the list and the search text with the two setters, which do not notify, so it must call
 * notifyDataSetChanged itself.
 */
package com.welvotra.compass.digital.fragments.timezone

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView.SectionedAdapter
import com.welvotra.compass.digital.R
import com.welvotra.compass.digital.fragments.clock.TimeZoneSelection
import com.welvotra.compass.digital.utils.ThemeUtils
import com.welvotra.compass.digital.view.decorations.ripple.DynamicRippleConstraintLayout
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * In each pair, first is a zone id that is passed to ZoneId.of, and second is display text, such
 * as an offset.
 */
class TimeZoneAdapter(private var timeZones: MutableList<Pair<String, String>>, private var searchText: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SectionedAdapter {
    inner class TimeZoneViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.time_zone_adapter_text)
        val offsetView: TextView = itemView.findViewById(R.id.time_zone_adapter_offset)
        val indicatorView: ImageView = itemView.findViewById(R.id.time_zone_indicator)
        val formatView: TextView = itemView.findViewById(R.id.time_zone_adapter_format)
        val itemContainer: DynamicRippleConstraintLayout = itemView.findViewById(R.id.time_zone_adapter_item_container)
    }


    /**
     * Starts empty, so no row is marked until onCreateViewHolder loads the shared selection.
     */
    private var selectedZone: String = ""

    /**
     * Set in onCreateViewHolder and used by highlightMatch to resolve the highlight color.
     */
    lateinit var context: Context


    /**
     * The argument is a zone id, and ZoneId.of throws on an unknown id. The pattern "hh:mm a"
     * gives a 12-hour time, for example "03:07 PM", with the AM/PM marker taken from the default
     * locale.
     */
    private fun formatTime(offset: String): String {
        val zoneId = ZoneId.of(offset)
        val now = Instant.now().atZone(zoneId)
        val formatter = DateTimeFormatter.ofPattern("hh:mm a")
        return now.format(formatter)
    }



    override fun getItemCount(): Int = timeZones.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is TimeZoneViewHolder) {
            holder.titleView.text = timeZones[position].first
            holder.offsetView.text = timeZones[position].second

            // Highlight matched text in both zone id and offset
            holder.titleView.highlightMatch(timeZones[position].first, searchText)
            holder.offsetView.highlightMatch(timeZones[position].second, searchText)

            // The selected row shows the indicator and the theme's accent color, and every other
            // row hides the indicator and uses the colorAccent resource instead.
            if (timeZones[position].first == selectedZone) {
                holder.indicatorView.visibility = View.VISIBLE
                holder.titleView.setTextColor(ThemeUtils.getThemeColor(holder.itemView.context, R.attr.colorAccent))
            } else {
                holder.indicatorView.visibility = View.INVISIBLE
                holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorAccent))
            }
            holder.formatView.text = formatTime(timeZones[position].first)
            // Stores the tapped zone both in TimeZoneSelection and locally, then rebinds all rows
            // so the old indicator is hidden and the new one is shown.
            holder.itemContainer.setOnClickListener {
               TimeZoneSelection.setPosition(position)
               TimeZoneSelection.setSelectedZone(timeZones[position].first)
                selectedZone = timeZones[position].first

                notifyDataSetChanged()
            }
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Sorts the held list in place by zone id each time a holder is created, before rows are
        // bound, so a list passed in by the caller is reordered too.
        if(timeZones.size > 1) {
            timeZones.sortWith { o1, o2 -> compareValues(o1.first, o2.first) }
        }
        context = parent.context
        selectedZone = TimeZoneSelection.getSelectedZone()
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_timezone, parent, false)
        return TimeZoneViewHolder(view)
    }

    private fun TextView.highlightMatch(text: String, keywords: String) {
        if (text.isEmpty()) {
            return
        }

        val spannableStringBuilder = SpannableStringBuilder(text)
        // Lowercasing both sides makes the match case-insensitive. For example, with text
        // "Asia/Tokyo" and keywords "tok", startIndex is 5 and endIndex is 8, so "Tok" is colored.
        // Empty keywords give index 0 and an empty span.
        val startIndex = text.lowercase(Locale.getDefault()).indexOf(keywords.lowercase(Locale.getDefault()))
        val endIndex = startIndex + keywords.length

        if (startIndex != -1) {
            val colorStateList = ColorStateList(
                arrayOf(intArrayOf()),
                intArrayOf(ContextCompat.getColor(this@TimeZoneAdapter.context, R.color.iconRegular))
            )
            // A null family and a size of -1 leave the font and size unchanged, so only the color
            // of the matched range changes.
            val highlightSpan = TextAppearanceSpan(null, Typeface.NORMAL, -1, colorStateList, null)
            spannableStringBuilder.setSpan(highlightSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        // Replaces the plain text set in onBindViewHolder with the spanned copy.
        text.let {
            spannableStringBuilder
        }.also { this.text = it }
    }

    override fun getSectionName(position: Int): String {
        // Returns the uppercased first letter of the zone id, so "Europe/Paris" gives "E". An
        // empty id would throw.
        return timeZones[position].first.substring(0, 1).uppercase(Locale.getDefault())
    }

    fun setTimeZones(timeZones: MutableList<Pair<String, String>>) {
        this.timeZones = timeZones
    }

    fun setSearchText(keywords: String) {
        this.searchText = keywords
    }

}
