/*
 * Shows authorities as rows with a lock name, a lock-type icon and an access level, and passes a
 * tapped row's authority to the callback. Each holder keeps the authority it was last bound to, so
 * its click listener has something to report.
 */
package app.di.adduser

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dallemex.smartlock.R
import com.dallemex.smartlock.data.Authority
import kotlinx.android.synthetic.main.row_history_device.view.*

class AuthorityAdapter(val context: Context, val callback: AuthorityClickListener) : RecyclerView.Adapter<AuthorityAdapter.AuthorityViewHolder>() {
    // Assigning a new list does not redraw the rows by itself; the adapter must be notified after
    // each assignment.
    var authorities: List<Authority> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorityViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_history_device, parent, false)
        return AuthorityViewHolder(view)
    }

    override fun onBindViewHolder(holder: AuthorityViewHolder, position: Int) {
        val authority = authorities[position]
        holder.authority = authority
        holder.itemView.tvName.text = authority.lockName
        // Lock type 0 gets the smart-lock icon; any other value, including 1, gets the furniture
        // icon.
        holder.itemView.icon.setImageResource(when (authority.lockType) {
            0 -> R.drawable.ic_onlock_smartlock_square
            else -> R.drawable.ic_onlock_furniture_square
        })
        // User type 0 reads as user access; any other value reads as admin access.
        holder.itemView.tvUserType.text = context.getString(when (authority.userType) {
            0 -> R.string.user_access
            else -> R.string.admin_access
        })
    }

    override fun getItemCount(): Int {
        return authorities.size
    }

    inner class AuthorityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Stays null until the first bind, so a tap before binding does nothing.
         */
        var authority: Authority? = null

        init {
            view.setOnClickListener {
                authority?.let {
                    callback.onAuthorityClick(it)
                }
            }
        }
    }

    interface AuthorityClickListener {
        fun onAuthorityClick(authority: Authority)
    }
}
