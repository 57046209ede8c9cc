/*
 * Shows authorities as rows with the lock name, a lock-type icon and the access level, and
 * forwards row clicks to the listener. Assigning authorities replaces the list without refreshing
 * any rows, so new data appears only after the adapter is notified.
 */
package app.di.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallemex.smartlock.R
import com.dallemex.smartlock.data.Authority

class AuthorityAdapter(
        val context: Context,
        val callback: OnAuthorityClickListener
) : RecyclerView.Adapter<AuthorityAdapter.AuthorityViewHolder>() {

    interface OnAuthorityClickListener {
        fun onAuthorityClick(authority: Authority)
    }

    inner class AuthorityViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Setting this binds the row's views. A null value leaves the previous texts and icon in
         * place.
         */
        var authority: Authority? = null
            set(value) {
                field = value
                value?.let {
                    itemView.findViewById<TextView>(R.id.tvName).text = value.lockName
                    // lockType 0 shows the smart lock icon, and any other value shows the
                    // furniture icon.
                    itemView.findViewById<ImageView>(R.id.icon).setImageResource(
                            if (value.lockType == 0) R.drawable.ic_onlock_smartlock_square
                            else R.drawable.ic_onlock_furniture_square
                    )
                    // userType 0 reads as user access, and any other value reads as admin access.
                    itemView.findViewById<TextView>(R.id.tvUserType).text = context.getString(
                            if (value.userType == 0) R.string.user_access
                            else R.string.admin_access
                    )
                }
            }

        init {
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // A click before any binding is ignored, because authority is still null.
                    authority?.let { callback.onAuthorityClick(it) }
                }
            })
        }
    }

    var authorities: List<Authority> = emptyList()

    override fun getItemCount(): Int = authorities.size

    override fun onBindViewHolder(holder: AuthorityViewHolder, position: Int) {
        holder.authority = authorities[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorityViewHolder {
        return AuthorityViewHolder(LayoutInflater.from(context).inflate(R.layout.row_history_device, parent, false))
    }
}
