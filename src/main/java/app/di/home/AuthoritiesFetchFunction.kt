/*
 * Turns a database snapshot into the home screen's authority list and starts a usability check for
 * each entry. A bound HomeViewModel is the receiver, and its selected lock type decides whether
 * the singleLocks or smartLocks child is read. Each child is parsed into an Authority, tagged with
 * lockType 1 or 0, collected, and checked through firebaseRepository.checkLockUsable. The
 * collected list is posted to authorities once the loop ends, while the check results reach
 * authorityState through AuthorityLockConsumer.
 */
package app.di.home

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.dallemex.smartlock.data.Authority
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

class AuthoritiesFetchFunction(viewModel: HomeViewModel) : FunctionReference(1, viewModel), (DataSnapshot) -> Any? {

    override fun invoke(p1: DataSnapshot) {
        val viewModel = receiver as HomeViewModel
        Log.d("####", "[HomeViewModel] -> Authorities has been fetch successfully.")

        val authorityList = mutableListOf<Authority>()
        // Any selected lock type other than 0 reads the single locks
        if ((viewModel.selectedLockType.value ?: 1) != 0) {
            p1.child("singleLocks").children.forEach {
                // A child that cannot be mapped to Authority logs its stack trace and is skipped,
                // so one bad entry does not stop the rest.
                val authority: Authority? = try {
                    it.getValue(Authority::class.java)
                }
                catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (authority != null) {
                    authority.run {
                        // lockType is set before the usability check, so checkLockUsable receives
                        // the tag of the branch the entry came from.
                        this.lockType = 1
                        authorityList.add(authority)
                    }

                    // Each subscription is held in disposables along with the view model's other
                    // subscriptions.
                    viewModel.disposables.add(viewModel.firebaseRepository.checkLockUsable(authority.id, authority.lockType)
                            .subscribe(
                                    AuthorityLockConsumer(authority, viewModel, authorityList),
                                    Consumer<Throwable> { error -> error.printStackTrace() }
                            ))
                }
            }
        } else {
            p1.child("smartLocks").children.forEach {
                val authority: Authority? = try {
                    it.getValue(Authority::class.java)
                }
                catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (authority != null) {
                    authority.run {
                        this.lockType = 0
                        authorityList.add(authority)
                    }

                    viewModel.disposables.add(viewModel.firebaseRepository.checkLockUsable(authority.id, authority.lockType)
                            .subscribe(
                                    AuthorityLockConsumer(authority, viewModel, authorityList),
                                    Consumer<Throwable> { error -> error.printStackTrace() }
                            ))
                }
            }
        }

        viewModel.authorities.postValue(authorityList)
    }

    override fun getOwner(): KDeclarationContainer = HomeViewModel::class

    override fun getSignature(): String = "onGetAuthorities(Lcom/google/firebase/database/DataSnapshot;)V"

    override val name: String
        get() = "onGetAuthorities"
}
