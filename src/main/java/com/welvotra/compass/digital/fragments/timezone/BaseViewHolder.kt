/*
 * This is the common supertype for the time-zone list's row holders.
 */
package com.welvotra.compass.digital.fragments.timezone

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
