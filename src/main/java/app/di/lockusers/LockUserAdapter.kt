/*
 * Shows each lock authority as a row with the user's name, an access icon, date, time and usage
 * text, and a delete button. The authorities map is converted to a list on every bind, so a row's
 * position follows the map's iteration order. Each holder keeps its bound pair, so a delete tap
 * passes that pair to the callback.
 */
package app.di.lockusers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dallemex.smartlock.R
import com.dallemex.smartlock.data.LockAuthority
import kotlinx.android.synthetic.main.row_lock_user.view.*

class LockUserAdapter(private val context: Context, private val userId: String, private val callback: Callback): RecyclerView.Adapter<LockUserAdapter.ViewHolder>() {
    var authorities: HashMap<String, LockAuthority> = hashMapOf()

    override fun getItemCount(): Int = authorities.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_lock_user, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = authorities.toList()[position]
        holder.authority = item
        holder.let {
            it.itemView.tvUserName.text = item.second.userName
            it.itemView.ivIcon.setImageResource(if (item.second.permissionType == 1) R.drawable.offline else R.drawable.online)
            // The delete button is hidden for the row whose key equals userId and for entries with
            // userType 2.
            it.itemView.ibDelete.visibility = if(item.first != userId && item.second.userType != 2) View.VISIBLE else View.GONE

            // A counter of -1 shows the limitless text; otherwise the number itself, e.g. 5 shows
            // as "5".
            val available = if (item.second.counter == -1) context.getString(R.string.limitless) else item.second.counter.toString()

            val dateRange = item.second.startDate.split(" ")
            val endDateRange = item.second.endDate.split(" ")

            // Date and time are shown only when both dates split on spaces into exactly three
            // parts. An end date starting with 2050 shows a limitless date range. Otherwise a lone
            // newline keeps the line layout.
            val date = if (dateRange.size == 3 && endDateRange.size == 3) {
                val date = if (endDateRange[0].startsWith("2050"))
                    "${context.getString(R.string.date_range)}: ${context.getString(R.string.limitless)}"
                else
                    "${context.getString(R.string.date_range)}: ${dateRange[0]} - ${endDateRange[0]}"

                "$date\n${context.getString(R.string.time_range)}: ${dateRange[1]} - ${endDateRange[1]}"
            } else "\n" // empty date and time lines

            it.itemView.tvPermission.text = "$date\n${context.getString(R.string.available_usage)}: $available\n"
        }
    }

    inner class ViewHolder(itemView: View): androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        var authority: Pair<String, LockAuthority>? = null

        init {
            itemView.ibDelete.setOnClickListener {
                authority?.let {
                    callback.onDeleteRequested(it)
                }
            }
        }
    }

    interface Callback {
        fun onDeleteRequested(authority: Pair<String, LockAuthority>)
    }
}
