/*
 * Runs a four-page wizard for inviting a person to a lock: contact details, a role, an access
 * period, and a final page with the returned invitation text. showPage is the only place that
 * moves between pages. It keeps currentPage, the visible page layout, the contact menu item and
 * the main button label in step, and back and the home arrow step one page back or close. The
 * pickers built in onCreate write startDate, endDate, repeatDays and usageCountIndex, which
 * ActionClickListener reads when it sends the invitation event. The view model's message LiveData
 * then fills the final page, whose text the send action puts into a text message.
 */
package com.dallemex.smartlock.ui.adduser

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.di.adduser.InvitationViewModel
import app.util.common.ext.errorMessage
import app.util.common.ext.showToast
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.datetime.datePicker
import com.afollestad.materialdialogs.datetime.timePicker
import com.afollestad.materialdialogs.list.checkItems
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.dallemex.smartlock.R
import com.dallemex.smartlock.data.Authority
import com.redmadrobot.inputmask.MaskedTextChangedListener
import kotlinx.android.synthetic.main.activity_add_user.*
import kotlinx.android.synthetic.main.dialog_picker.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import javax.inject.Inject

class AddUserActivity : BaseActivity() {

    @SuppressLint("SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model must exist before the observers at the end of onCreate and before any
        // listener tap, since both use it.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(InvitationViewModel::class.java)

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Four labels for the short-time picker, whose values 0 to 3 the listener below turns into
        // 5, 10, 15 and 20 minutes.
        shortTimes = arrayOf(
            getString(R.string.short_time_5),
            getString(R.string.short_time_10),
            getString(R.string.short_time_15),
            getString(R.string.short_time_20)
        )
        // Ten labels for usage picker values 1 to 10. Value 1 shows the unlimited label and value
        // n shows n - 1, so usageCountIndex - 1 indexes this array.
        useCounts = arrayOf(
            getString(R.string.counter_unlimited),
            "1", "2", "3", "4", "5",
            "6", "7", "8", "9"
        )
        // This is null if the extra is missing, and the next-page and send taps then throw on
        // authority!!.
        authority = intent.getParcelableExtra("authority")

        // The labels start from the field defaults: now for the start, and one week later at 23:59
        // for the end.
        tvStartDate.text = SimpleDateFormat("yyyy-MM-dd").format(startDate.time)
        tvEndDate.text = SimpleDateFormat("yyyy-MM-dd").format(endDate.time)
        tvStartTime.text = SimpleDateFormat("HH:mm:ss").format(startDate.time)
        tvEndTime.text = SimpleDateFormat("HH:mm:ss").format(endDate.time)
        tvRepeatDays.text = describeRepeatDays()

        Glide.with(this).load(R.drawable.ic_shared).into(ivShared)

        // Each [000] slot takes digits, so typed input is shown in the form "+90 (111) 222 33 44".
        // ActionClickListener strips the formatting again.
        val mask = "+90 ([000]) [000] [00] [00]"
        val listener = MaskedTextChangedListener(mask, etPhone)
        etPhone.addTextChangedListener(listener)
        etPhone.onFocusChangeListener = listener

        lyAdmin.setOnClickListener(ActionClickListener(ACTION_ADMIN, this))
        lyUser.setOnClickListener(ActionClickListener(ACTION_USER, this))

        // This only switches which date layout is shown. The selected position is read again when
        // the invitation is sent, so the tab order (0 unlimited, 1 long, 2 short, 3 one-time) must
        // match ActionClickListener.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        lyDateUnlimited.visibility = View.VISIBLE
                        lyDateLong.visibility = View.GONE
                        lyDateShort.visibility = View.GONE
                        lyDateOne.visibility = View.GONE
                    }
                    1 -> {
                        lyDateUnlimited.visibility = View.GONE
                        lyDateLong.visibility = View.VISIBLE
                        lyDateShort.visibility = View.GONE
                        lyDateOne.visibility = View.GONE
                    }
                    2 -> {
                        lyDateUnlimited.visibility = View.GONE
                        lyDateLong.visibility = View.GONE
                        lyDateShort.visibility = View.VISIBLE
                        lyDateOne.visibility = View.GONE
                    }
                    3 -> {
                        lyDateUnlimited.visibility = View.GONE
                        lyDateLong.visibility = View.GONE
                        lyDateShort.visibility = View.GONE
                        lyDateOne.visibility = View.VISIBLE
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })

        timePicker.minValue = 0
        timePicker.maxValue = 3
        timePicker.displayedValues = shortTimes
        // Runs only when the value changes. It sets start to now and end to now plus the chosen
        // minutes, copying only hour and minute onto the existing start and end days; for example,
        // at 14:50 value 2 gives an end of 15:05.
        timePicker.setOnValueChangedListener { _, _, newValue ->
            val startTime = Calendar.getInstance()
            val endTime = Calendar.getInstance()
            val minutes = when (newValue) {
                0 -> 5
                1 -> 10
                2 -> 15
                3 -> 20
                else -> 5
            }
            endTime.add(Calendar.MINUTE, minutes)

            startDate.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY))
            startDate.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE))

            endDate.set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY))
            endDate.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE))

            tvStartTime.text = SimpleDateFormat("HH:mm:ss").format(startDate.time)
            tvEndTime.text = SimpleDateFormat("HH:mm:ss").format(endDate.time)
        }

        // Inside MaterialDialog(this).show { } a synthetic view name resolves on the dialog, whose
        // window has none of these views; the pickers' callbacks below use this screen's through
        // these locals.
        val tvStartDate = tvStartDate
        val tvEndDate = tvEndDate
        val tvStartTime = tvStartTime
        val tvEndTime = tvEndTime
        val tvRepeatDays = tvRepeatDays
        val tvUsageCount = tvUsageCount

        lyStartDate.setOnClickListener {
            MaterialDialog(this).show {
                datePicker(currentDate = startDate) { _, date ->
                    // The picked day keeps the time the page shows (the picker's carries now's).
                    date.set(Calendar.HOUR_OF_DAY, startDate.get(Calendar.HOUR_OF_DAY))
                    date.set(Calendar.MINUTE, startDate.get(Calendar.MINUTE))
                    date.set(Calendar.SECOND, startDate.get(Calendar.SECOND))
                    startDate = date
                    // Only the date label is refreshed, since the shown time was copied onto the
                    // picked day.
                    tvStartDate.text = SimpleDateFormat("yyyy-MM-dd").format(startDate.time)
                }
            }
        }

        lyEndDate.setOnClickListener {
            MaterialDialog(this).show {
                datePicker(currentDate = endDate) { _, date ->
                    // The picked day keeps the time the page shows (the picker's carries now's).
                    date.set(Calendar.HOUR_OF_DAY, endDate.get(Calendar.HOUR_OF_DAY))
                    date.set(Calendar.MINUTE, endDate.get(Calendar.MINUTE))
                    date.set(Calendar.SECOND, endDate.get(Calendar.SECOND))
                    endDate = date
                    tvEndDate.text = SimpleDateFormat("yyyy-MM-dd").format(endDate.time)
                }
            }
        }

        lyRepeatDays.setOnClickListener {
            MaterialDialog(this).show {
                title(R.string.add_lock)
                // The callback gets the checked positions, which become repeatDays as day indices.
                // Both describeRepeatDays and the event's repeatDays string read them.
                listItemsMultiChoice(
                    R.array.repeat_days
                ) { _, indices, _ ->
                    repeatDays = indices
                    tvRepeatDays.text = describeRepeatDays()
                }
                // Pre-checks the days chosen so far, so reopening the dialog shows the current
                // choice.
                checkItems(repeatDays)
                positiveButton(R.string.button_ok)
            }
        }

        lyStartTime.setOnClickListener {
            MaterialDialog(this).show {
                // Only hour and minute are taken; the day and seconds already on startDate stay as
                // they were.
                timePicker(currentTime = startDate, show24HoursView = true) { _, dateTime ->
                    startDate.set(Calendar.HOUR_OF_DAY, dateTime.get(Calendar.HOUR_OF_DAY))
                    startDate.set(Calendar.MINUTE, dateTime.get(Calendar.MINUTE))
                    tvStartTime.text = SimpleDateFormat("HH:mm:ss").format(startDate.time)
                }
            }
        }

        lyEndTime.setOnClickListener {
            MaterialDialog(this).show {
                timePicker(currentTime = endDate, show24HoursView = true) { _, dateTime ->
                    endDate.set(Calendar.HOUR_OF_DAY, dateTime.get(Calendar.HOUR_OF_DAY))
                    endDate.set(Calendar.MINUTE, dateTime.get(Calendar.MINUTE))
                    tvEndTime.text = SimpleDateFormat("HH:mm:ss").format(endDate.time)
                }
            }
        }

        lyUsageCount.setOnClickListener {
            MaterialDialog(this).show {
                customView(R.layout.dialog_picker, scrollable = true)
                title(R.string.dialog_title_counter)
                positiveButton(R.string.button_ok)

                // getCustomView returns the inflated dialog_picker layout, so numberPicker here is
                // that layout's picker rather than this screen's view.
                val view = getCustomView()
                with(view) {
                    numberPicker.minValue = 1
                    numberPicker.maxValue = 10
                    numberPicker.displayedValues = useCounts
                    // Opens at the last choice.
                    numberPicker.value = usageCountIndex
                }
                // Runs on any dismissal, whether OK was pressed or not, so the picker's value is
                // kept either way. For example, value 3 shows useCounts[2], the label "2".
                setOnDismissListener {
                    usageCountIndex = view.numberPicker.value
                    tvUsageCount.text = useCounts[usageCountIndex - 1]
                }
            }
        }

        btCreate.setOnClickListener(ActionClickListener(ACTION_NEXT, this))
        btSend.setOnClickListener(ActionClickListener(ACTION_SEND, this))

        viewModel.loadingState.observe(this, Observer {
            // The create button stays disabled while a request is running.
            btCreate.isEnabled = !it
        })
        viewModel.message.observe(this, Observer {
            // A returned invitation text is stored for the send action and moves the wizard to the
            // complete page.
            tvInvitation.text = it
            invitationText = it
            showPage(PAGE_COMPLETE)
        })
        viewModel.errorEvents.observe(this, Observer {
            // Each error from the view model is shown as a toast.
            showToast(this, it.errorMessage())
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_add_user

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.add_user_info_menu, menu)
        // Kept so showPage can show the contact item only on the info page. Before the menu exists
        // the item is null, and showPage's safe calls skip it.
        fromContactItem = menu?.findItem(R.id.action_from_contact)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Mirrors onBackPressed: it steps one page back, or closes on the first and last
                // pages.
                when (currentPage) {
                    PAGE_INFO -> finish()
                    PAGE_ADMIN -> showPage(PAGE_INFO)
                    PAGE_DATE -> showPage(PAGE_ADMIN)
                    PAGE_COMPLETE -> finish()
                }
            }

            R.id.action_from_contact -> {
                // The contacts permission is requested at runtime only on API 23 and up. On grant,
                // onRequestPermissionsResult launches the same picker.
                if (Build.VERSION.SDK_INT >= 23
                    && ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_CONTACTS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(Manifest.permission.READ_CONTACTS),
                        REQUEST_PERMISSION
                    )
                } else {
                    val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                    // Setting the type clears the data URI set by the constructor, so the intent
                    // asks for any phone-type item. The returned URI then points at a phone row,
                    // whose number and display name are queried below.
                    intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                    startActivityForResult(intent, REQUEST_CONTACT_INFO)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Does not call super, so back closes the screen only through finish on the first and last
     * pages.
     */
    override fun onBackPressed() {
        when (currentPage) {
            PAGE_INFO -> finish()
            PAGE_ADMIN -> showPage(PAGE_INFO)
            PAGE_DATE -> showPage(PAGE_ADMIN)
            PAGE_COMPLETE -> finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick returns a code other than RESULT_OK and is ignored.
        if (requestCode == REQUEST_CONTACT_INFO && resultCode == Activity.RESULT_OK) {
            var cursor: Cursor? = null
            try {
                if (data?.data != null) {
                    cursor = contentResolver.query(
                        data.data as Uri,
                        arrayOf(
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                        ), null, null, null
                    )
                    // Only the first row is read; an empty result leaves the fields unchanged.
                    if (cursor!!.moveToFirst()) {

                        var phoneNo = cursor
                            .getString(
                                cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                            )
                            .replace(" ", "")
                        var name = cursor
                            .getString(
                                cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                            )
                        // Setting the phone passes through the mask watcher added in onCreate, and
                        // ActionClickListener strips the formatting again on the next tap.
                        etPhone.setText(phoneNo)
                        etName.setText(name)
                    }
                }
            } catch (e: Exception) {
                // Any failure while reading the contact is printed and swallowed, and the fields
                // keep what they had.
                e.printStackTrace()
            } finally {
                // The cursor is closed on every path, including when the query was never made.
                cursor?.close()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_PERMISSION -> {
                // A denial, or an empty result from an interrupted request, does nothing, and the
                // user can tap the menu item again.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                    intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                    startActivityForResult(intent, REQUEST_CONTACT_INFO)
                }
            }
        }
    }

    /**
     * The only place currentPage changes after creation, so back, home and the next action all
     * follow it.
     */
    fun showPage(page: Int) {
        currentPage = page

        when (page) {
            PAGE_INFO -> {
                fromContactItem?.isVisible = true
                pageInfo.visibility = View.VISIBLE
                pageRole.visibility = View.GONE
                pageDate.visibility = View.GONE
                pageComplete.visibility = View.GONE
                btCreate.text = getString(R.string.button_continue)
            }
            PAGE_ADMIN -> {
                fromContactItem?.isVisible = false
                pageInfo.visibility = View.GONE
                pageRole.visibility = View.VISIBLE
                pageDate.visibility = View.GONE
                pageComplete.visibility = View.GONE
                btCreate.text = getString(R.string.button_continue)
            }
            PAGE_DATE -> {
                fromContactItem?.isVisible = false
                pageInfo.visibility = View.GONE
                pageRole.visibility = View.GONE
                pageDate.visibility = View.VISIBLE
                pageComplete.visibility = View.GONE
                btCreate.text = getString(R.string.button_continue)
            }
            PAGE_COMPLETE -> {
                fromContactItem?.isVisible = false
                pageInfo.visibility = View.GONE
                pageRole.visibility = View.GONE
                pageDate.visibility = View.GONE
                pageComplete.visibility = View.VISIBLE
                // On the complete page the button reads OK, and ActionClickListener closes the
                // screen when it is tapped.
                btCreate.text = getString(R.string.button_ok)
            }
        }
    }

    /**
     * Turns day indices into a label. Seven entries give the all-days string; otherwise each index
     * 0 to 6 maps to its day string, joined by ", ". For example, [1, 3] gives day_1, then ", ",
     * then day_3. An empty selection gives an empty string.
     */
    private fun describeRepeatDays(): String {
        val description = StringBuilder()
        if (repeatDays.size == 7) {
            description.append(getString(R.string.day_all))
        } else {
            repeatDays.withIndex().forEach {
                when (it.value) {
                    0 -> description.append(getString(R.string.day_0))
                    1 -> description.append(getString(R.string.day_1))
                    2 -> description.append(getString(R.string.day_2))
                    3 -> description.append(getString(R.string.day_3))
                    4 -> description.append(getString(R.string.day_4))
                    5 -> description.append(getString(R.string.day_5))
                    6 -> description.append(getString(R.string.day_6))
                }
                // The separator is skipped only after the last entry. An index outside 0 to 6 adds
                // no name but still gets a separator.
                if (it.index != (repeatDays.size - 1)) {
                    description.append(", ")
                }
            }
        }
        return description.toString()
    }

    private lateinit var shortTimes: Array<String>
    private lateinit var useCounts: Array<String>
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: InvitationViewModel
    var currentPage = PAGE_INFO
    var authority: Authority? = null
    private var fromContactItem: MenuItem? = null

    /**
     * 0 for user and 1 for admin, sent as userType.
     */
    var role = 0
    /**
     * Start and end are mutable Calendars shared by the pickers here and by ActionClickListener,
     * which overwrites them for the unlimited, short and one-time tabs.
     */
    var startDate = Calendar.getInstance()
    /**
     * The default end is a week ahead at 23:59, with the seconds field cleared.
     */
    var endDate = Calendar
        .getInstance()
        .apply {
            add(Calendar.WEEK_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            clear(Calendar.SECOND)
        }
    var phone = ""
    var email = ""
    var userName = ""
    /**
     * Day indices 0 to 6. The default holds all seven, so the label starts as the all-days string
     * and every slot is 1 in the event.
     */
    var repeatDays = IntArray(7, { it })
    /**
     * The usage picker value, from 1 to 10, where 1 is the unlimited label. ActionClickListener
     * may also set it to -1 or 1 directly.
     */
    var usageCountIndex = 1

    /**
     * Filled by the message observer and used as the SMS body by the send action.
     */
    var invitationText = ""

    /**
     * ActionClickListener switches on these for both kind and page, so these values must stay
     * in step with it.
     */
    companion object {
        /**
         * Page ids used by showPage, the back handling and ActionClickListener.
         */
        const val PAGE_INFO = 0
        const val PAGE_ADMIN = 1
        const val PAGE_DATE = 2
        const val PAGE_COMPLETE = 3

        const val ACTION_NEXT = 0
        const val ACTION_SEND = 1
        const val ACTION_ADMIN = 2
        const val ACTION_USER = 3

        /**
         * Request codes that tell the contact pick result and the permission result apart.
         */
        private const val REQUEST_CONTACT_INFO = 12
        private const val REQUEST_PERMISSION = 11
    }
}
