/*
 * Shows a horizontal list of AdType2 entries above a second list with a header. When the options
 * adapter reports an entry, a new LogFolderListener bound to the second list and header is created
 * and invoked with that entry cast to String.
 */
package com.example.remotead

import app.tasks.MultiCallback
import androidx.core.view.ViewCompat
import ads.AdType2
import ads.LogFolderListener
import ads.OptionsAdapter

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import androidx.core.view.WindowCompat

import androidx.appcompat.app.AppCompatActivity
import com.example.newvoicechanger.R

class LogsActivity : AppCompatActivity() {

    companion object {
        val defaultValue: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With edge-to-edge drawing the layout must handle system bar insets itself, which is why
        // the back button gets an inset listener below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_logs)

        val bt = findViewById<View>(R.id.bt_back)
        ViewCompat.setOnApplyWindowInsetsListener(bt, MultiCallback(16))
        val recyclerView = findViewById<RecyclerView>(R.id.adsRTV)
        val logListView = findViewById<RecyclerView>(R.id.adsEntryRTV)
        val tvHeader = findViewById<TextView>(R.id.tvHeader)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = OptionsAdapter(
            this,
            AdType2.entries.toTypedArray(),
            { LogFolderListener(this, logListView, tvHeader)(it as String) }
        )

    }

}
