/*
 * Answers a consent-form request by logging the MultiHandler's current consentStatus, then always
 * reports true to the ConsentCallback without reading the ConsentFormResult.
 */
package ads

import android.util.Log
import app.task.MultiHandler
import consent.ConsentFormListener
import consent.ConsentFormResult

class ConsentRequester(
    private val consentHolder: MultiHandler,
    val callback: ConsentCallback
) : ConsentFormListener {

    override fun requestConsentForm(result: ConsentFormResult) {
        val consentInfo = consentHolder.consentInfo
        Log.d("ConsentResule", "requestConsentForm: " + consentInfo.consentStatus)
        callback.callback(true)
    }
}
