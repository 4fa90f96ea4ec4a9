/*
 * Shows every stored target from DbManager in a RecyclerView built in code. It is registered on
 * EventBus only while its view exists. Each AddNoteEvent rebuilds the list and asks a new
 * RecvGoldDialog to credit the event's diff.
 */
package com.syvavel.dzzq.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvavel.dzzq.database.DbManager
import com.syvavel.dzzq.event.AddNoteEvent
import com.syvavel.dzzq.view.adapter.TargetAdapter
import com.syvavel.dzzq.view.dialog.RecvGoldDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The notes list, newest first. A saved note (AddNoteEvent) reloads it and credits the typed
 * characters.
 */
class MainJinXingFragment : Fragment() {
    lateinit var listView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        listView = RecyclerView(requireContext())
        listView.layoutManager = LinearLayoutManager(requireContext())
        refresh()
        // Registered here and unregistered in onDestroyView, so events arrive only while listView
        // exists.
        EventBus.getDefault().register(this)
        return listView
    }

    fun refresh() {
        // Builds a new adapter over a fresh copy of all stored targets, rather than updating the
        // old one.
        listView.adapter = TargetAdapter(requireActivity(), ArrayList(DbManager.INSTANCE!!.getAllTarget()), listView, true)
    }

    /**
     * Delivered on the main thread, since refresh replaces the list's adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddNote(event: AddNoteEvent) {
        refresh()
        RecvGoldDialog(requireActivity()).postTodayTotal(event.diff)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
