/*
 * Supplies building rows to a list widget from its own list, which the add, set and clear methods
 * change under a lock. getView reuses row views through ViewHolder and highlights the row whose
 * buildingId matches selectedBuilding. None of the mutators notify observers. Callers therefore
 * have to call notifyDataSetChanged after changing the list or the selection.
 */
package com.bramerel.map.mapxusmap

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding

class BuildingAdapter(private val context: Context) : BaseAdapter() {


    private val buildings = mutableListOf<IndoorBuilding>()
    /**
     * Only the mutators synchronize on this lock; getItem, getCount and getView read the list
     * without it.
     */
    private val lock = Any()

    var selectedBuilding: IndoorBuilding? = null

    @SuppressLint("RtlHardcoded")
    var gravity = Gravity.LEFT

    fun clear() {
        synchronized(lock) {
            buildings.clear()
        }
    }

    /**
     * Ids are positions, so they change whenever the list is replaced or refilled.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItem(position: Int): Any = buildings[position]

    override fun getCount(): Int = buildings.size


    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        var view: View?
        if (convertView == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.building_item, null)
            holder.titleView = view!!.findViewById(R.id.building_name_tv)
            view.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }

        holder.titleView?.text = buildings[position].buildingName
        // Rows are matched by buildingId, not by instance, so an object with the same id from a
        // fresh list still highlights. With no selection, every row gets the white style.
        if (selectedBuilding != null && selectedBuilding!!.buildingId == buildings[position].buildingId) {
            holder.titleView?.setBackgroundColor(Color.parseColor("#FF49B1D3"))
            holder.titleView?.setTextColor(context.resources.getColor(android.R.color.white, null))
        } else {
            holder.titleView?.setBackgroundColor(Color.WHITE)
            holder.titleView?.setTextColor(
                context.resources.getColor(
                    R.color.selector_text_grey,
                    null
                )
            )
        }
        (holder.titleView?.layoutParams as LinearLayout.LayoutParams).gravity = gravity
        return view

    }

    fun addBuilding(indoorBuilding: IndoorBuilding) {
        synchronized(lock) {
            buildings.add(indoorBuilding)
        }
    }

    fun addBuildings(indoorBuildings: Collection<IndoorBuilding>) {
        synchronized(lock) {
            buildings.addAll(indoorBuildings)
        }
    }

    /**
     * The list is cleared and refilled inside one lock, so another mutator never sees it
     * half-built.
     */
    fun setBuildings(indoorBuildings: List<IndoorBuilding>) {
        synchronized(lock) {
            buildings.clear()
            buildings.addAll(indoorBuildings)
        }
    }

    class ViewHolder {
        var titleView: TextView? = null
    }


}
