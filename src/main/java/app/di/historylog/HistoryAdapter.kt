/*
 * Renders lock log entries into rows of row_history. Each row shows a reformatted timestamp, the
 * user name, an indicator typed by the event code, and a text label for that event. The caller
 * replaces logs, and assigning it does not notify the RecyclerView by itself.
 */
package app.di.historylog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.lock.mode.LockMode
import com.dallemex.smartlock.R
import com.dallemex.smartlock.data.LockLog
import com.dallemex.smartlock.view.LogIndicatorView

import java.text.SimpleDateFormat

class HistoryAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var logs: List<LockLog> = emptyList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates HistoryViewHolder, as there
        // is a single view type.
        val viewHolder = holder as HistoryViewHolder

        val log = logs[position]
        val dateStr = log.dateStamp
        // The timestamp is parsed with a trailing zone first. A string without the zone fails that
        // pattern and is retried without it. Either success is reformatted as day, full month name
        // and hour:minute.
        val date: String = try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss z")
            val d = sdf.parse(dateStr)
            SimpleDateFormat("d MMMM HH:mm").format(d)
        } catch (e: Exception) {
            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val d = sdf.parse(dateStr)
                SimpleDateFormat("d MMMM HH:mm").format(d)
            } catch (e: Exception) {
                // The row shows "Format Error." only when both patterns fail to parse.
                e.printStackTrace()
                "Format Error."
            }
        }
        viewHolder.itemView.findViewById<TextView>(R.id.tvHour).text = date
        viewHolder.itemView.findViewById<TextView>(R.id.tvUser).text = log.userName
        viewHolder.itemView.findViewById<LogIndicatorView>(R.id.indicator).setType(log.event)
        // The LOCK code maps to locked and the UNLOCK code maps to opened. Every other event code
        // falls through to shared.
        viewHolder.itemView.findViewById<TextView>(R.id.tvEvent).text = context.getString(
            when (log.event) {
                LockMode.LOCK.code -> R.string.locked
                LockMode.UNLOCK.code -> R.string.opened
                else -> R.string.shared
            }
        )
    }

    override fun getItemCount(): Int = logs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_history, parent, false)
        return HistoryViewHolder(view)
    }

    inner class HistoryViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
