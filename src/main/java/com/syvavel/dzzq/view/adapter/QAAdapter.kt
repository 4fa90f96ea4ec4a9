/*
 * Binds a fixed list of QAModel items into rows inflated from adapter_qa_item, the title above the
 * text. The list is read by position and never changed here.
 */
package com.syvavel.dzzq.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvavel.dzzq.R
import com.syvavel.dzzq.model.QAModel

/** Lists each question with its answer below it. */
class QAAdapter(private val context: Context, private val data: List<QAModel>) : RecyclerView.Adapter<QAAdapter.ViewHolder>() {

    /**
     * Looks up the two text views once per inflated row, so binding only has to set text.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val text: TextView = itemView.findViewById(R.id.text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_qa_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = data[position].title
        holder.text.text = data[position].text
    }

    /**
     * An empty list shows no rows.
     */
    override fun getItemCount() = data.size
}
