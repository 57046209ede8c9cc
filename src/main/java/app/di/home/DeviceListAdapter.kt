/*
 * Lists locks from a map of Authority to a lock status, one row per entry in map iteration order.
 * A LinkedHashMap keeps insertion order. Each row shows the lock name, a status view and an icon
 * chosen by lock type. Binding stores the entry's Authority in the holder, so a tap reports
 * whichever authority the recycled row currently shows to onAuthorityClick.
 */
package app.di.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dallemex.smartlock.R
import com.dallemex.smartlock.data.Authority
import com.dallemex.smartlock.view.LockStatusView

import java.util.LinkedHashMap

class DeviceListAdapter(
    private val context: Context,
    private val onAuthorityClick: (Authority) -> Unit
)
    :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var lockStatuses: MutableMap<Authority, Boolean> = LinkedHashMap()


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as DeviceViewHolder
        // The map is copied to a list on every bind, so position indexes iteration order. Changing
        // the map without notifying the adapter can make position point past the end.
        val entry = lockStatuses.toList()[position]
        viewHolder.authority = entry.first
        viewHolder.itemView.findViewById<TextView>(R.id.tvName).text = entry.first.lockName
        viewHolder.itemView.findViewById<LockStatusView>(R.id.status)
            .setStatus(
                when {
                    // A key with no status is shown as false.
                    lockStatuses[entry.first] == null -> false
                    else -> lockStatuses[entry.first]!!
                }
            )

        viewHolder.itemView.findViewById<ImageView>(R.id.icon).setImageResource(
            when {
                // Only lockType 0 gets the smart lock icon, and every other value gets the
                // furniture icon.
                entry.first.lockType == 0 -> R.drawable.ic_onlock_smartlock_square
                else -> R.drawable.ic_onlock_furniture_square
            }
        )
    }

    override fun getItemCount(): Int = lockStatuses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_device, parent, false)
        return DeviceViewHolder(view)
    }

    inner class DeviceViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        /**
         * This stays null until the first bind, so a tap before then does nothing.
         */
        var authority: Authority? = null

        init {
            v.setOnClickListener { authority?.let(onAuthorityClick) }
        }
    }
}
