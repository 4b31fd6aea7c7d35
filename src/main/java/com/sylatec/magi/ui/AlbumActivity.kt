/*
 * Lists the saved videos in a two-column grid and lets the user open one or copy a selection.
 * onResume rescans the video folder off the main thread with AlbumScanner and hands the result to
 * the adapter. The select button toggles the adapter's select mode, and the save button copies the
 * selected files with FileCopier on the io scheduler. Both jobs go into one CompositeDisposable,
 * which onDestroy disposes.
 */
package com.sylatec.magi.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AlbumScanner
import app.config.FileCopier
import app.effects.listeners.AlbumAdapter
import app.prefs.StoragePaths
import app.ui.dialog.BaseActivity
import com.sylatec.magi.R
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * My Videos: the saved videos of StoragePaths.videoFolder, newest first. A tap plays and shares
 * one in ShareActivity; in select mode the chosen ones are copied to DCIM.
 */
class AlbumActivity : BaseActivity() {

    private val adapter = AlbumAdapter()
    private val disposables = CompositeDisposable()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AlbumActivity::class.java))
        }
    }

    override fun layout(): View = LayoutInflater.from(this).inflate(R.layout.activity_album, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val recycler = findViewById<RecyclerView>(R.id.album_recycler)
        recycler.layoutManager = GridLayoutManager(this, 2)
        recycler.adapter = adapter
        // A tap in select mode goes to the adapter's selection instead; this handler passes the
        // video's ratio so the share screen can size its player.
        adapter.onItemClick = { ShareActivity.start(this, it.videoUrl, it.videoRatio) }
        findViewById<View>(R.id.back_button).setOnClickListener { finish() }
        val selectButton = findViewById<Button>(R.id.btn_select)
        val saveButton = findViewById<Button>(R.id.save_button)
        selectButton.setOnClickListener {
            adapter.isSelectMode = !adapter.isSelectMode
            // Clearing on every toggle means that leaving select mode drops the choice and
            // entering it starts empty.
            adapter.selectedPositions.clear()
            adapter.notifyDataSetChanged()
            saveButton.visibility = if (adapter.isSelectMode) View.VISIBLE else View.GONE
        }
        saveButton.setOnClickListener {
            // Positions are turned into paths at click time, from the adapter's current items.
            val files = adapter.selectedPositions.map { adapter.items[it].videoUrl }
            disposables.add(Completable.create(FileCopier(files))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showToast(getString(R.string.save_toast))
                    // Clicking select again leaves select mode, which clears the selection and
                    // hides the save button.
                    selectButton.performClick()
                }, { showToast(getString(R.string.save_failed)) }))
        }
    }

    override fun onResume() {
        super.onResume()
        // The folder is rescanned on each resume, so videos saved while another screen was on top
        // appear. A failed scan leaves the grid as it was.
        disposables.add(Single.create(AlbumScanner(StoragePaths.videoFolder))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ albums ->
                adapter.setData(albums)
                // The empty-state text is shown only when the scan finds no videos.
                findViewById<TextView>(R.id.empty_album_text).visibility = if (albums.isEmpty()) View.VISIBLE else View.GONE
            }, {}))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a running scan or copy, so their callbacks never touch the destroyed views.
        disposables.dispose()
    }
}
