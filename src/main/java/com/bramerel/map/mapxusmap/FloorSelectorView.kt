/*
 * Combines a Compose floor picker with a ListView of buildings that an image button toggles, for
 * laying over a map. Callers push buildings (setBuildings, selectBuilding), floor names
 * (setFloors) and styling into Compose state fields, and writing those fields is what redraws
 * FloorSelector. A floor picked by the user or set through setCurrentItem is turned into a floor
 * id through the selected building's floorNameIdMap. The listener hears about it only when that id
 * changes. The building button is shown only while building selection is enabled and more than one
 * building is known.
 */
package com.bramerel.map.mapxusmap

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding

class FloorSelectorView @JvmOverloads constructor(
    context: Context
) : RelativeLayout(context) {
    // built-in views
    private val composeView: ComposeView by lazy {
        // Resolved on first use, so it only works after the layout is inflated; init inflates
        // before setContent first reads it.
        findViewById(R.id.compose_view)
    }
    private val buildingAdapter: BuildingAdapter by lazy {
        BuildingAdapter(context)
    }
    private val buildingBtn: ImageButton by lazy {
        findViewById<ImageButton>(R.id.building_btn).apply {
            this.setOnClickListener(buildingBtnClickListener)
        }
    }
    /**
     * The adapter and the removed divider are applied on first access, whichever caller touches
     * the list first.
     */
    private val buildingListView: ListView by lazy {
        findViewById<ListView>(R.id.building_lv).apply {
            adapter = buildingAdapter
        }.apply {
            divider = null
        }
    }

    private var selectorListener: FloorSelectorListener? = null
    /**
     * Last floor id reported to the listener. It is null when no building is selected or the floor
     * name is missing from its map.
     */
    private var selectedFloorId: String? = null
    // variables
    private var buildingSelectorEnabled: Boolean = true
    private var floors = mutableStateOf(arrayOf<String>())
    private var selectedFloor = mutableStateOf("")
    /**
     * The hex literal exceeds Int range, so it is a Long and toInt() keeps the packed ARGB bits.
     */
    private var selectBoxColor: MutableState<Int> = mutableStateOf(0xFF49B1D3.toInt())
    private var fontColor: MutableState<Int> = mutableStateOf(0xFFBBBBBD.toInt())
    private var selectFontColor: MutableState<Int> = mutableStateOf(0xFFBBBBBD.toInt())
    private var collapsed = mutableStateOf(false)
    /**
     * Plain field, not Compose state, so changing it alone does not redraw the picker (see
     * setSelectorVisibleItem).
     */
    private var visibleItem: Int = 5

    private val buildingBtnClickListener = OnClickListener {
        if (buildingListView.visibility != VISIBLE) {
            showBuildingList()
        } else {
            hideBuildingList()
        }
    }

    init {
        View.inflate(context, R.layout.selector_layout, this)

        composeView.setContent {
            // The two effects keep collapsed and floorCollapsed in step both ways: external
            // changes enable or disable floorCollapsed, and a flag change inside the picker is
            // copied back into collapsed.
            val floorCollapsed = rememberCollapseState(collapsed.value)
            val needSetCollapsed  = floorCollapsed.getFlag().value
            LaunchedEffect(collapsed.value) {
                if (collapsed.value) {
                    floorCollapsed.enable()
                } else {
                    floorCollapsed.disable()
                }
            }
            LaunchedEffect(needSetCollapsed) {
                collapsed.value = needSetCollapsed
            }
            FloorSelector(
                floors = floors.value,
                selectedFloor = selectedFloor.value,
                collapsed = floorCollapsed,
                selectBoxColor = selectBoxColor.value,
                fontColor = fontColor.value,
                selectFontColor = selectFontColor.value,
                collapsedItemNumber = visibleItem
            ) { afterChange ->
                selectedFloor.value = afterChange
                val selectedBuilding = buildingAdapter.selectedBuilding
                // For example, picking "B1" twice resolves to the same id both times, so the
                // second pick sends no callback.
                val newSelectedFloorId = selectedBuilding?.floorNameIdMap?.get(selectedFloor.value)
                if (selectedFloorId != newSelectedFloorId) {
                    selectedFloorId = newSelectedFloorId
                    // indexOf yields -1 if the name is not in the current floors array.
                    selectorListener?.onFloorIndexChanged(floors.value.indexOf(afterChange))
                }
            }
        }
    }

    private fun setBuildingSelectorViewEnable(enabled: Boolean) {
        // Hides the list along with the button, so the list is never left open without its toggle.
        if (!enabled || !buildingSelectorEnabled) {
            if (buildingBtn.visibility == VISIBLE) {
                buildingBtn.visibility = GONE
            }

            if (buildingListView.visibility == VISIBLE) {
                buildingListView.visibility = GONE
            }
        } else {
            buildingBtn.visibility = VISIBLE
        }
    }

    fun setBuildingSelectorEnable(enable: Boolean) {
        buildingSelectorEnabled = enable
        // With enable true but only one building in the adapter, the button is still hidden.
        setBuildingSelectorViewEnable(enable && buildingAdapter.count > 1)
    }

    fun setCurrentItem(currentItem: Int) {
        // currentItem must lie within floors, or the array access throws.
        selectedFloor.value = floors.value[currentItem]
        var selectedBuilding = buildingAdapter.selectedBuilding
        val newSelectedFloorId = selectedBuilding?.floorNameIdMap?.get(selectedFloor.value)
        if (selectedFloorId != newSelectedFloorId) {
            selectedFloorId = newSelectedFloorId
            selectorListener?.onFloorIndexChanged(currentItem)
        }
    }

    /**
     * Codes 101–106 choose side and vertical placement, with odd codes on the start side and even
     * codes on the end side; any other value changes nothing. Margins are raw pixels.
     */
    fun setPosition(position: Int) {
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(20, 20, 20, 60)
        // 101/102: start/end centered, 103/104: start/end bottom, 105/106: start/end top
        when (position) {
            105 -> {
                alignBuildingLeft()
                layoutParams.gravity = Gravity.START or Gravity.TOP
                this.layoutParams = layoutParams
            }
            106 -> {
                alignBuildingRight()
                layoutParams.gravity = Gravity.END or Gravity.TOP
                this.layoutParams = layoutParams
            }
            103 -> {
                alignBuildingLeft()
                layoutParams.gravity = Gravity.START or Gravity.BOTTOM
                this.layoutParams = layoutParams
            }
            104 -> {
                alignBuildingRight()
                layoutParams.gravity = Gravity.END or Gravity.BOTTOM
                this.layoutParams = layoutParams
            }
            101 -> {
                alignBuildingLeft()
                layoutParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                this.layoutParams = layoutParams
            }
            102 -> {
                alignBuildingRight()
                layoutParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                this.layoutParams = layoutParams
            }
        }
    }

    fun setSelectorVisibleItem(visibleItem: Int) {
        this.visibleItem = visibleItem
        val tmpFloors = floors.value
        // Compose compares arrays by reference, so writing back the same array would not
        // recompose. Writing an empty array first forces FloorSelector to redraw with the new
        // visibleItem.
        floors.value = arrayOf<String>()
        floors.value = tmpFloors
    }

    fun alignBuildingLeft() {
        buildingAdapter.gravity = Gravity.START
        buildingAdapter.notifyDataSetChanged()
        (buildingListView.layoutParams as RelativeLayout.LayoutParams).apply {
            // The opposite rule is removed first so that START_OF and END_OF never both apply to
            // the list.
            removeRule(START_OF)
            addRule(END_OF, R.id.building_btn)
        }.also {
            buildingListView.layoutParams = it
        }


        (buildingBtn.layoutParams as RelativeLayout.LayoutParams).apply {
            removeRule(ALIGN_PARENT_END)
            addRule(ALIGN_PARENT_START, RelativeLayout.TRUE)
        }.also {
            buildingBtn.layoutParams = it
        }

        (composeView.layoutParams as RelativeLayout.LayoutParams).apply {
            removeRule(ALIGN_PARENT_END)
            addRule(ALIGN_PARENT_START, RelativeLayout.TRUE)
        }.also {
            composeView.layoutParams = it
        }
    }

    fun alignBuildingRight() {
        // alignBuildingLeft is mirrored here: the adapter gravity and all three views' rules flip
        // to the end side.
        buildingAdapter.gravity = Gravity.END
        buildingAdapter.notifyDataSetChanged()
        (buildingListView.layoutParams as RelativeLayout.LayoutParams).apply {
            removeRule(END_OF)
            addRule(START_OF, R.id.building_btn)
        }.also {
            buildingListView.layoutParams = it
        }

        (buildingBtn.layoutParams as RelativeLayout.LayoutParams).apply {
            removeRule(ALIGN_PARENT_START)
            addRule(ALIGN_PARENT_END, RelativeLayout.TRUE)
        }.also {
            buildingBtn.layoutParams = it
        }

        (composeView.layoutParams as RelativeLayout.LayoutParams).apply {
            removeRule(ALIGN_PARENT_START)
            addRule(ALIGN_PARENT_END, RelativeLayout.TRUE)
        }.also {
            composeView.layoutParams = it
        }
    }

    fun showBuildingList() {
        // Does nothing while this view is INVISIBLE or the button is GONE, such as when there is
        // at most one building.
        if (this.visibility != View.INVISIBLE && buildingBtn.visibility != View.GONE) {
            buildingListView.visibility = View.VISIBLE
        }
    }

    fun hideBuildingList() {
        buildingListView.visibility = View.GONE
    }

    fun setFloorSelectorListener(listener: FloorSelectorListener)  {
        selectorListener = listener

        // The list's click handler is attached only here, so building taps do nothing until a
        // listener is set. After a pick the list closes.
        buildingListView.setOnItemClickListener { parent, view, position, id ->
            listener.onBuildingSelected(buildingAdapter.getItem(position) as IndoorBuilding)
            buildingListView.visibility = View.GONE
        }
    }

    fun selectBuilding(building: IndoorBuilding?) {
        // A null building leaves the adapter's selection unchanged and only clears
        // selectedFloorId. The next non-null floor id then differs from null and is reported.
        building?.let {
            buildingAdapter.selectedBuilding = building
            buildingAdapter.notifyDataSetChanged()
        }?: run {
            selectedFloorId = null
        }
    }

    fun setPosition(layoutParams: FrameLayout.LayoutParams) {
        this.layoutParams = layoutParams
    }

    fun setBuildings(indoorBuildingInfos: List<IndoorBuilding>) {
        // The new list's size decides button visibility before the adapter receives the buildings.
        setBuildingSelectorViewEnable(indoorBuildingInfos.size > 1)
        buildingAdapter.setBuildings(indoorBuildingInfos)
        buildingAdapter.notifyDataSetChanged()
    }

    fun setFloors(indoorFloorInfos: MutableList<String>) {
        // A fresh array reference every time, so each call redraws the picker even with equal
        // contents.
        floors.value = indoorFloorInfos.toTypedArray()
    }

    fun getFloorSelectorVisibility(): Int {
        return visibility
    }

    fun setFloorSelectorVisibility(visibility: Int) {
        this.visibility = visibility
    }

    fun setFontColor(colorInt: Int) {
        fontColor.value = colorInt
    }

    fun setSelectBoxColor(colorInt: Int) {
        selectBoxColor.value = colorInt
    }

    fun setSelectFontColor(colorInt: Int) {
        selectFontColor.value = colorInt
    }

    fun setSelectorCollapse(collapse: Boolean) {
        // Enables or disables floorCollapsed through the first LaunchedEffect in init.
        collapsed.value = collapse
    }
}
