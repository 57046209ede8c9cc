/*
 * Handles the taps of the add-user screen. Each listener instance is fixed to one action kind and
 * reads and writes the public fields of the AddUserActivity it holds. The next action moves the
 * wizard forward from currentPage: it validates the contact fields on the info page and steps past
 * the role page. On the date page it turns the selected tab into start and end times and a
 * counter, then sends a CreateInvitationCode event to the activity's view model. The activity's
 * observers then show the complete page, where the next action closes the screen and the send
 * action opens a text message holding the invitation.
 */
package com.dallemex.smartlock.ui.adduser

import android.content.Intent
import android.net.Uri
import android.view.View
import app.di.adduser.InvitationEvent
import app.util.common.ext.showToast
import com.dallemex.smartlock.R
import kotlinx.android.synthetic.main.activity_add_user.*
import form.validation.FieldValidator
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Holds no state beyond kind, because all data lives in the activity. The activity's fields must
 * therefore be filled before the matching tap; for example, authority must be set before a
 * date-page or send tap.
 */
class ActionClickListener(private val kind: Int, private val activity: AddUserActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // kind is one of ACTION_NEXT, ACTION_SEND, ACTION_ADMIN and ACTION_USER, and
        // currentPage matches PAGE_INFO through PAGE_COMPLETE.
        when (kind) {
            AddUserActivity.ACTION_NEXT -> {
                when (activity.currentPage) {
                    AddUserActivity.PAGE_INFO -> {
                        // Email, name and phone are copied into the activity here, so later pages
                        // and the send action use the values as they were when the info page was
                        // left.
                        activity.email = activity.etEmail.text.toString().trim()
                        activity.userName = activity.etName.text.toString().trim()
                        // The phone field carries the mask added in onCreate, so its brackets and
                        // spaces are stripped: "+90 (111) 222 33 44" becomes "+901112223344".
                        activity.phone = activity.etPhone.text.toString().trim()
                            .replace("(", "")
                            .replace(")", "")
                            .replace(" ", "")

                        // id 0: email, id 1: phone, id 2: name
                        val fields = arrayOf(
                            FieldValidator(0, activity.email).apply {
                                validateNotEmpty()
                                validateEmail()
                            },
                            FieldValidator(1, activity.phone).apply {
                                validateNotEmpty()
                                validatePhone()
                            },
                            FieldValidator(2, activity.userName).apply {
                                validateNotEmpty()
                            }
                        )
                        // Keys are inserted in the order of the fields array, so the first key is
                        // the first failing field in email, phone, name order. For example, a
                        // valid email with an empty phone and name gives keys 1 and 2, and the
                        // phone message is shown. The map's values are never read.
                        val invalidFields = LinkedHashMap<Int, Boolean>()
                        var isValid = true
                        for (field in fields) {
                            val result = field.field
                            if (!result.valid) {
                                invalidFields[result.id] = false
                                isValid = false
                            }
                        }


                        if (isValid) {
                            activity.showPage(AddUserActivity.PAGE_ADMIN)
                        } else {
                            when (invalidFields.keys.toList().first()) {
                                0 -> activity.showToast(R.string.error_valid_email)
                                1 -> activity.showToast(R.string.error_valid_phone)
                                2 -> activity.showToast(R.string.error_valid_name)
                                else -> activity.showToast(R.string.error_happened)
                            }
                        }
                    }
                    AddUserActivity.PAGE_ADMIN -> {
                        activity.showPage(AddUserActivity.PAGE_DATE)
                    }
                    // The result comes back through the view model's message LiveData, which the
                    // activity observes to show the complete page, and btCreate is disabled while
                    // loadingState is true. authority!! below throws if the activity was opened
                    // without an "authority" extra.
                    AddUserActivity.PAGE_DATE -> {
                        val todayEnd: Calendar

                        // Tab 1 (long) has no branch. It keeps the start and end the user picked
                        // and the usage picker's value, which the counter expression below maps.
                        when (activity.tabLayout.selectedTabPosition) {
                            0 -> { // Unlimited
                                activity.startDate = Calendar.getInstance().apply {
                                    set(Calendar.HOUR_OF_DAY, 0)
                                    set(Calendar.MINUTE, 0)
                                    set(Calendar.SECOND, 0)
                                }
                                activity.endDate = Calendar.getInstance().apply {
                                    // Unlimited runs from today's midnight until 23:59:59 one
                                    // hundred years from now.
                                    add(Calendar.YEAR, 100)
                                    set(Calendar.HOUR_OF_DAY, 23)
                                    set(Calendar.MINUTE, 59)
                                    set(Calendar.SECOND, 59)
                                }
                                // Unlimited and short send -1 as counter, and one-time forces 1.
                                activity.usageCountIndex = -1
                            }
                            2 -> { // Short
                                // Short keeps startDate as the short-time picker listener left it
                                // and moves endDate to today at the end's chosen hour and minute.
                                // Seconds and milliseconds come from the current moment.
                                todayEnd = Calendar.getInstance().apply {
                                    set(Calendar.HOUR_OF_DAY, activity.endDate.get(Calendar.HOUR_OF_DAY))
                                    set(Calendar.MINUTE, activity.endDate.get(Calendar.MINUTE))
                                }
                                activity.endDate = todayEnd
                                // Tab 2 is not tab 1, so this -1 is sent as the counter unchanged.
                                activity.usageCountIndex = -1
                            }
                            3 -> { //Onetime
                                activity.startDate = Calendar.getInstance().apply {
                                    set(Calendar.HOUR_OF_DAY, 0)
                                    set(Calendar.MINUTE, 0)
                                    set(Calendar.SECOND, 0)
                                }
                                // One-time keeps today's month and day but in the fixed year set
                                // here, at 23:59:59.
                                activity.endDate = Calendar.getInstance().apply {
                                    set(Calendar.YEAR, 2050)
                                    set(Calendar.HOUR_OF_DAY, 23)
                                    set(Calendar.MINUTE, 59)
                                    set(Calendar.SECOND, 59)
                                }
                                // Tab 3 is not tab 1, so this 1 goes out as the counter as it is.
                                activity.usageCountIndex = 1
                            }
                        }

                        // All timestamps use "yyyy-MM-dd HH:mm:ss z", where z appends the default
                        // time-zone name. dateStamp is the moment of the tap.
                        activity.viewModel.handleEvent(
                            InvitationEvent.CreateInvitationCode(
                                lockId = activity.authority!!.id,
                                email = activity.email,
                                phone = activity.phone,
                                username = activity.userName,
                                userType = activity.role,
                                lockType = activity.authority?.lockType!!,
                                // The long tab's picker value 1 shows "Unlimited" (-1), and n shows n - 1.
                                counter = if (activity.tabLayout.selectedTabPosition != 1) activity.usageCountIndex
                                    else if (activity.usageCountIndex == 1) -1 else activity.usageCountIndex - 1,
                                startDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss z")
                                    .format(activity.startDate.time),
                                endDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss z")
                                    .format(activity.endDate.time),
                                permissionType = 1,
                                repeatDays = Array(7, { 0 }).toMutableList()
                                    .apply {
                                        // Each chosen day index sets its slot to 1, so days [0, 2,
                                        // 4] give "1,0,1,0,1,0,0". An index outside 0 to 6 would
                                        // throw.
                                        activity.repeatDays.forEach {
                                            set(it, 1)
                                        }
                                    }.joinToString(","),
                                dateStamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss z")
                                    .format(Calendar.getInstance().time)
                            )
                        )
                    }
                    AddUserActivity.PAGE_COMPLETE -> {
                        // On the complete page the button reads OK and only closes the screen.
                        activity.finish()
                    }
                }
            }
            AddUserActivity.ACTION_SEND -> {
                // Builds an SMS compose intent to the phone saved from the info page. The body is
                // the invitation text the view model returned.
                val sendTo = Intent(Intent.ACTION_VIEW)
                sendTo.data = Uri.parse("smsto:${activity.phone}")
                sendTo.putExtra("address", activity.phone)
                sendTo.putExtra("sms_body", activity.getString (R.string.intent_title_invitation, activity.invitationText))
                // setDataAndType sets both values at once, because setting the type alone clears
                // the smsto data URI set above.
                sendTo.setDataAndType(sendTo.data, "vnd.android-dir/mms-sms")
                // startActivity returns at once, so the push event below is raised when the
                // messaging app opens; nothing here waits for the message to be sent. authority!!
                // throws if no authority was passed in.
                activity.startActivity(sendTo)
                // The invitation is shared: the lock's push goes out with its id and type.
                activity.viewModel.handleEvent(InvitationEvent.OnSendPushNotification(activity.authority!!.id, activity.authority!!.lockType))
            }
            AddUserActivity.ACTION_ADMIN -> {
                // role is passed as userType in the invitation event: 1 here, and 0 for the user
                // action. The two icon pairs show which role is active.
                activity.role = 1
                activity.ivAdmin.setImageResource(R.drawable.ic_admin_active)
                activity.ivUser.setImageResource(R.drawable.is_user_select)
            }
            AddUserActivity.ACTION_USER -> {
                activity.role = 0
                activity.ivAdmin.setImageResource(R.drawable.ic_admin_select)
                activity.ivUser.setImageResource(R.drawable.ic_user_active)
            }
        }
    }
}
