/*
 * Open base for RecyclerView holders; a null view throws NullPointerException during construction.
 */
package com.bellelin.cut.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseRecyclerViewHolder (view: View?) : RecyclerView.ViewHolder(view!!) {}
