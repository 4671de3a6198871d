/*
 * Loads an app open ad at startup, shows it on the activity currently being tracked, and then
 * hands off to Main by starting it and finishing that activity. init stores the launching
 * activity, starts the Mobile Ads SDK and calls initAppOpenAd, which subscribes this object to
 * activity callbacks (on API 29 and up) and to process lifecycle events before fetching. The
 * shared currentActivity is rewritten by the start, resume and destroy callbacks, so the ad and
 * the hand-off target whichever activity was recorded last. A process ON_START event offers a held
 * ad again through showAdIfAvailable.
 */
package callnum.callnum.app.helpers

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import callnum.callnum.app.activities.Main

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * Single process-wide holder that tracks the visible activity so an app open ad can be shown on
 * it. Every load or show outcome ends by starting Main and finishing that activity, if not gone.
 */
object AdsManger : Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Written by init and by the started, resumed and destroyed callbacks; read when showing and
     * at each hand-off to Main, which returns early when it is null.
     */
    private var currentActivity: Activity? = null
    private const val AD_UNIT_ID = "YOUR_AD_UNIT_ID"
    private var appOpenAd: AppOpenAd? = null
    /**
     * Set true once an ad is on screen and false on dismissal; nothing in this object reads it.
     */
    private var isShowingAd = false
    /**
     * Public and never read inside this object.
     */
    var showAppOpenAd = false

    @JvmStatic
    fun init(activity: Activity) {
        // Must be set before initAppOpenAd runs, because that method dereferences currentActivity
        // with !! both to register callbacks and to fetch.
        currentActivity = activity
        // Request configuration is applied once the SDK has finished initializing.
        val initializationCompleteCallback =
            OnInitializationCompleteListener {
                val testDeviceIds: List<String> = ArrayList()
                val configuration = RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
                MobileAds.setRequestConfiguration(configuration)
            }

        // initAppOpenAd, and so the ad load, starts as soon as this call returns, without waiting
        // for the initialization listener above.
        MobileAds.initialize(activity, initializationCompleteCallback)
        initAppOpenAd()
    }

    fun initAppOpenAd() {
        // Activity.registerActivityLifecycleCallbacks exists only from API 29, so on older devices
        // currentActivity keeps the activity passed to init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            currentActivity!!.registerActivityLifecycleCallbacks(this)
        }
        // Process ON_START events reach onStart, so each return of the app to the foreground tries
        // to show a held ad.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        fetchAd(currentActivity!!)
    }

    fun fetchAd(activity: Activity) {
        Log.e("XXX", "fetchAd")
        // The load is asynchronous, and its result arrives in onAdLoaded or onAdFailedToLoad
        // below.
        AppOpenAd.load(
            activity,
            AD_UNIT_ID,
            AdRequest.Builder().build(),
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    super.onAdLoaded(ad)
                    appOpenAd = ad
                    Log.e("XXX", "onAdLoaded")
                    // The callback is attached before show so that dismissal or a failed show ends
                    // in the same hand-off to Main.
                    appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null
                            isShowingAd = false
                            showAppOpenAd = false
                            val activity = currentActivity ?: return
                            activity.startActivity(Intent(activity, Main::class.java))
                            activity.finish()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            // Called when fullscreen content failed to show.
                            val activity = currentActivity ?: return
                            activity.startActivity(Intent(activity, Main::class.java))
                            activity.finish()
                        }

                        override fun onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            isShowingAd = true
                            showAppOpenAd=false
                        }
                    }
                    // The ad is shown as soon as it loads rather than waiting for the next
                    // foreground event.
                    if (currentActivity != null && appOpenAd != null) appOpenAd?.show(
                        currentActivity!!
                    )
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // showAppOpenAd becomes true on a failed load or a destroyed activity, and
                    // false once an ad shows or is dismissed.
                    showAppOpenAd = true
                    Log.e("XXX", "onAdFailedToLoad")
                    // With no tracked activity the flag is still set, but no hand-off happens.
                    val activity = currentActivity ?: return
                    activity.startActivity(Intent(activity, Main::class.java))
                    activity.finish()
                    super.onAdFailedToLoad(loadAdError)
                }
            }
        )
    }

    /**
     * Attaches the same callbacks as onAdLoaded so that an ad shown from onStart ends in the same
     * hand-off; it does nothing when no ad is held or no activity is tracked.
     */
    private fun showAdIfAvailable() {
        Log.e("XXX", "showAdIfAvailable")
        appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                // Set the reference to null so isAdAvailable() returns false.
                appOpenAd = null
                isShowingAd = false
                showAppOpenAd = false
                val activity = currentActivity ?: return
                activity.startActivity(Intent(activity, Main::class.java))
                activity.finish()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Called when fullscreen content failed to show.
                val activity = currentActivity ?: return
                activity.startActivity(Intent(activity, Main::class.java))
                activity.finish()
            }

            override fun onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                isShowingAd = true
                showAppOpenAd=false
            }
        }
        if (currentActivity != null && appOpenAd != null) appOpenAd?.show(currentActivity!!)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    /**
     * Both started and resumed overwrite the reference, so the most recently foregrounded activity
     * becomes the show target.
     */
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    /**
     * The reference is cleared whichever activity was destroyed, so hand-offs are skipped until
     * another activity starts or resumes.
     */
    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
        showAppOpenAd = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        showAdIfAvailable()
    }

    /**
     * True from a successful load until dismissal; a failed show leaves the reference set.
     */
    val isAdAvailable: Boolean
        get() = appOpenAd != null
}
