/*
 * Follows a new user through the splash, paywall, language pick, onboarding and exit screens.
 * Before each test, every content provider declared in the app's manifest is created, as the
 * system would at process start. App.initialized is also marked, and the default locale is fixed
 * to English so that lookups by visible text match. splashNext builds SplashActivity, lets a set
 * time pass and returns the intent it started. The route test changes onboarding, language and
 * subscription flags and network state between calls to reach each branch. The other tests start
 * one screen directly and click views found by id name or by visible text.
 */
package com.example.newvoicechanger.Activities

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.preference.PreferenceManager
import app.audio.BillingListener
import app.billing.BillingClientWrapper
import com.android.billingclient.api.BillingResult
import com.example.newvoicechanger.Activities.AppLanguage.AppLanguageActivity
import com.example.newvoicechanger.Activities.MainScreen.MainActivity
import com.example.newvoicechanger.Activities.Onboard.OnBoardActivity
import com.example.newvoicechanger.Activities.SelectEffect.SelectEffectActivity
import com.example.newvoicechanger.Activities.StickersVoice.StickersVoiceActivity
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.TestSupport
import locale.LocaleHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.util.Locale

/** Splash, paywall, app language, onboarding and exit, as a new user meets them. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    /**
     * A getter, so each use fetches the default preferences anew.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(TestSupport.app)

    @Before
    fun providers() { // as on a device (and the launcher): androidx.startup sets up ProcessLifecycleOwner -> App.initialized
        val app = TestSupport.app
        // providers may be null when the manifest declares none, hence the ?.forEach. Each one is
        // created through Robolectric so its onCreate runs.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        // ProcessLifecycleOwner is one per process: only the first test's app gets its start, so mark this one started as it would be
        App.initialized = true
        // English makes the language names and onboarding titles that the tests search for by text
        // resolve in English.
        Locale.setDefault(Locale.ENGLISH)
    }

    /**
     * ms must cover the splash's own wait before it moves on. Offline and fresh, 4000 ms is used,
     * while the online, subscribed case passes 2000.
     */
    private fun splashNext(ms: Long = 4000): Intent {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        TestSupport.settle(ms)
        // error gives a readable failure when the splash started nothing within ms.
        return TestSupport.nextStarted() ?: error("splash opened nothing")
    }

    /**
     * Searches depth-first for a view whose own visibility is VISIBLE and whose text equals text
     * exactly. It returns the first match in child order, or null, and does not check whether
     * parent views are visible.
     */
    private fun find(v: View, text: String): View? {
        if (v.visibility == View.VISIBLE && (v as? TextView)?.text?.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * The id is looked up by name at run time. An unknown name gives 0, findViewById then returns
     * null, and performClick throws.
     */
    private fun click(a: Activity, id: String) {
        a.findViewById<View>(a.resources.getIdentifier(id, "id", a.packageName)).performClick()
    }

    @Test
    fun splashLeadsFreshInstallToPaywallAndPushesShortcuts() {
        val next = splashNext() // offline: moves on once its progress runs
        assertEquals(InAppScreen::class.java.name, next.component!!.className)
        assertEquals("0", next.getStringExtra("fromSplash"))
        // Five dynamic shortcuts are expected, sorted by id because their order is not checked.
        assertEquals(listOf("id1", "id2", "id3", "id4", "id5"),
            ShortcutManagerCompat.getDynamicShortcuts(TestSupport.app).map { it.id }.sorted())
    }

    @Test
    fun splashRouteFollowsOnboardLanguageAndSubscription() {
        // With ONBOARD_SCREEN still true, the splash passes fromSplash "0" even with
        // LANGUAGE_SCREEN false. Once onboarding is marked done it passes "1".
        prefs.edit().putBoolean("ONBOARD_SCREEN", true).putBoolean("LANGUAGE_SCREEN", false).commit()
        assertEquals("0", splashNext().getStringExtra("fromSplash"))
        prefs.edit().putBoolean("ONBOARD_SCREEN", false).commit()
        splashNext().let { assertEquals(InAppScreen::class.java.name, it.component!!.className); assertEquals("1", it.getStringExtra("fromSplash")) }
        // A subscribed user skips the paywall and goes straight to SelectEffectActivity.
        TestSupport.subscribed(true)
        assertEquals(SelectEffectActivity::class.java.name, splashNext().component!!.className)
        TestSupport.online()
        assertEquals(SelectEffectActivity::class.java.name, splashNext(2000).component!!.className) // no consent wait, no ads
    }

    @Test
    fun paywallContinueRunsCancelledPurchaseThenCancelOpensLanguage() {
        TestSupport.online()
        // Here fromSplash is the string "0", the form the splash sends to the paywall.
        val screen = TestSupport.start(Intent(TestSupport.app, InAppScreen::class.java).putExtra("fromSplash", "0"))
        TestSupport.settle(1500)
        click(screen, "continueBt")
        TestSupport.settle(3000)
        // Success is read from the BillingClient log tag. The flow is launched, but no purchase
        // completes, so SUBSCRIPTION_DONE stays false.
        assertTrue(ShadowLog.getLogsForTag("BillingClient").any { it.msg.contains("purchase flow launched") })
        assertFalse(prefs.getBoolean("SUBSCRIPTION_DONE", false))
        click(screen, "cancelAd")
        TestSupport.settle(500)
        val next = TestSupport.nextStarted()!!
        assertEquals(AppLanguageActivity::class.java.name, next.component!!.className)
        // The language screen gets fromSplash as a boolean extra, unlike the string the paywall
        // receives.
        assertTrue(next.getBooleanExtra("fromSplash", false))
    }

    @Test
    fun billingResponseCodesSetOrClearSubscription() {
        // The wrapper gets two no-op callbacks, and only handleAcknowledgement is exercised.
        val listener = BillingListener(BillingClientWrapper(TestSupport.app, { Unit }, { Unit }))
        // Sets the subscription flag to before, feeds a BillingResult carrying code, and returns
        // the stored flag afterwards.
        fun after(code: Int, before: Boolean): Boolean {
            TestSupport.subscribed(before)
            listener.handleAcknowledgement(BillingResult.newBuilder().setResponseCode(code).build())
            return prefs.getBoolean("SUBSCRIPTION_DONE", false)
        }
        // Billing response codes 0 (OK) and 7 (ITEM_ALREADY_OWNED) turn the flag on from false.
        for (code in listOf(0, 7)) assertTrue("code $code", after(code, false))
        // ERROR, SERVICE_DISCONNECTED, SERVICE_UNAVAILABLE, BILLING_UNAVAILABLE, DEVELOPER_ERROR
        // and FEATURE_NOT_SUPPORTED clear the flag from true.
        for (code in listOf(6, -1, 2, 3, 5, -2)) assertFalse("code $code", after(code, true))
        // ITEM_NOT_OWNED (8) and USER_CANCELED (1) leave a true flag untouched.
        for (code in listOf(8, 1)) assertTrue("code $code", after(code, true))
    }

    @Test
    fun languageCodeToLocale() {
        // "pt-br" splits into language pt and country BR, and the raw code is what gets stored.
        // Plain "es" yields a locale with no country.
        val ptBr = LocaleHelper.setLocale(TestSupport.app, "pt-br")
        assertEquals(Locale("pt", "BR"), ptBr.resources.configuration.locales[0])
        assertEquals("pt-br", prefs.getString(LocaleHelper.SELECTED_LANGUAGE, null))
        assertEquals(Locale("es"), LocaleHelper.setLocale(TestSupport.app, "es").resources.configuration.locales[0])
    }

    @Test
    fun languagePickSavesLocaleAndOpensOnboarding() {
        val screen = TestSupport.start(Intent(TestSupport.app, AppLanguageActivity::class.java).putExtra("fromSplash", true))
        TestSupport.settle(500)
        var row = find(screen.window.decorView, "Afrikaans")
        // The matched text view may have no listener of its own, so the loop walks up parents to
        // the clickable row. If none has one, row ends as null and the !! fails.
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        TestSupport.settle(300)
        click(screen, "done")
        TestSupport.settle(4000)
        // Choosing Afrikaans stores the code "af" under this key.
        assertEquals("af", prefs.getString("Locale.Helper.Selected.Language", null))
        val next = TestSupport.nextStarted()!!
        assertEquals(OnBoardActivity::class.java.name, next.component!!.className)
        // Starting the onboarding intent shows that the saved locale applies to the configuration
        // of the next activity.
        assertEquals(Locale("af"), TestSupport.start(next).resources.configuration.locales[0])
    }

    @Test
    fun onboardingStartStepsThroughThreePagesToHome() {
        val screen = TestSupport.start(Intent(TestSupport.app, OnBoardActivity::class.java).putExtra("fromSplash", true))
        TestSupport.settle(1500) // its buttons take clicks 1 s apart
        // Each page's title is found by text, then tvStart moves on. The tap on the third page
        // opens the home screen.
        for (title in listOf("Record your voice", "Pick an effect", "Save and share")) {
            assertTrue(title, find(screen.window.decorView, title) != null)
            click(screen, "tvStart")
            TestSupport.settle(1500)
        }
        assertEquals(MainActivity::class.java.name, TestSupport.nextStarted()!!.component!!.className)
        // The default is true, so this passes only if onboarding wrote false.
        assertFalse(prefs.getBoolean("ONBOARD_SCREEN", true))
    }

    @Test
    fun exitScreenExitsCancelsOrOpensStickers() {
        val exit = TestSupport.start(Intent(TestSupport.app, ExitScreen::class.java))
        click(exit, "exitBtn")
        // Exit and cancel both finish the screen, and only "Try now" starts another activity.
        assertTrue(exit.isFinishing)
        val cancel = TestSupport.start(Intent(TestSupport.app, ExitScreen::class.java))
        click(cancel, "cancelBtn")
        assertTrue(cancel.isFinishing)
        val tryNow = TestSupport.start(Intent(TestSupport.app, ExitScreen::class.java))
        TestSupport.settle(1500) // "Try now" takes clicks 1 s apart
        click(tryNow, "tryNowTxt")
        TestSupport.settle(3000)
        assertEquals(StickersVoiceActivity::class.java.name, TestSupport.nextStarted()!!.component!!.className)
    }
}
