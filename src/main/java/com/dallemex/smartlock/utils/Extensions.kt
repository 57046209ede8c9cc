/*
 * Forwards in single calls to the app.util helpers, which are imported under aliases because this
 * file reuses their names; behaviour comes entirely from app.util.
 */
package com.dallemex.smartlock.utils

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import app.util.errorMessage as utilErrorMessage
import app.util.showToast as utilShowToast
import app.util.subscribeWithErrors as utilSubscribeWithErrors
import app.util.withLoading as utilWithLoading

/** The names these screens use for the app.util helpers (showToast, errorMessage, withLoading, subscribeWithErrors). */
fun Fragment.showToast(@StringRes res: Int) = utilShowToast(res)

/**
 * Any Throwable type app.util.errorMessage does not list maps to R.string.error_happened.
 */
@StringRes
fun Throwable.errorMessage(): Int = utilErrorMessage()

fun Completable.withLoading(loading: MutableLiveData<Boolean>): Completable = utilWithLoading(loading)

/**
 * errorEvents has no default here; pass null to only log errors. The Disposable is added to
 * lifeCycle.disposables.
 */
fun Completable.subscribeWith(lifeCycle: BaseViewModel<*>, errorEvents: MutableLiveData<Throwable>?, onComplete: () -> Unit): Disposable = utilSubscribeWithErrors(lifeCycle, errorEvents, onComplete)
