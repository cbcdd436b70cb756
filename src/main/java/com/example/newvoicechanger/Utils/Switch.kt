/*
 * A SwitchCompat that keeps its own copy of the checked-change listener, so that restoring saved
 * state and setCheckedSilent can change the checked state without firing it.
 */
package com.example.newvoicechanger.Utils

import androidx.appcompat.widget.SwitchCompat
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.CompoundButton

class Switch : SwitchCompat {
    private var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    /**
     * A null context fails here with a NullPointerException from the !! before the superclass ever
     * sees it.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun onRestoreInstanceState(state: Parcelable) {
        super.setOnCheckedChangeListener(null)
        super.onRestoreInstanceState(state)
        super.setOnCheckedChangeListener(this.checkedChangeListener)
    }

    // Changes the checked state without notifying the listener
    fun setCheckedSilent(checked: Boolean) {
        super.setOnCheckedChangeListener(null)
        super.setChecked(checked)
        super.setOnCheckedChangeListener(this.checkedChangeListener)
    }

    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        // The stored copy is what both silent paths reattach afterwards.
        this.checkedChangeListener = listener
        super.setOnCheckedChangeListener(listener)
    }
}
