/*
 * Translates text off the main thread and sends the result to a TextToSpeechActivity through the
 * wrapper's callback. onPreExecute shows the activity's progress layout. doInBackground builds a
 * query URL from the wrapper's contextOrSourceLanguage, onSuccessOrTargetLanguage and
 * onFailureOrText fields, fetches it, and stores the raw body in the wrapper's billingClient
 * field. onPostExecute parses that stored body. The stages share data only through the wrapper,
 * because the AsyncTask result passed between them is always null.
 */
package app.audio

import android.os.AsyncTask
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.newvoicechanger.Activities.TextToSpeech.TextToSpeechActivity
import translator.BillingClientWrapper
import app.effects2.Callback
import app.util2.showView
import com.example.newvoicechanger.Ads.App
import com.example.newvoicechanger.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONArray

class TranslateTask : AsyncTask<Void, Void, String> {
    val translation: BillingClientWrapper

    constructor(translation: BillingClientWrapper) : super() {
        this.translation = translation
    }

    override fun doInBackground(vararg p0: Void?): String? {
        val wrapper = this.translation
        try {
            // Only the text is URL-encoded (as UTF-8); the two language values are inserted as
            // they are. The path is appended straight after the translate_host resource, so that
            // host string must end with a slash.
            wrapper.url = App.instance!!.getString(R.string.translate_host) + "translate_a/single?client=gtx&sl=" + (wrapper.contextOrSourceLanguage as String) + "&tl=" + (wrapper.onSuccessOrTargetLanguage as String) + "&dt=t&q=" + URLEncoder.encode(
                wrapper.onFailureOrText as String, "UTF-8"
            )
            val httpURLConnection = URL(wrapper.url as String).openConnection() as HttpURLConnection
            httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0")
            val bufferedReader =
                BufferedReader(InputStreamReader(httpURLConnection.inputStream))
            val stringBuffer = StringBuffer()
            // Lines are joined without their line breaks. For a JSON body this removes only
            // whitespace between tokens.
            while (true) {
                val readLine = bufferedReader.readLine() ?: break
                stringBuffer.append(readLine)
            }
            bufferedReader.close()
            wrapper.billingClient = stringBuffer.toString()
            return null
        } catch (e: Exception) {
            // Any exception here, including a missing App.instance or an HTTP error thrown when
            // the input stream is read, leaves the body null. onPostExecute treats a null body as
            // a failure.
            wrapper.billingClient = null
            e.printStackTrace()
        }
        return null
    }

    /**
     * Every failure path calls onFailure only when a callback is set, so a task without a callback
     * ends silently.
     */
    override fun onPostExecute(result: String?) {
        val wrapper = this.translation
        if (wrapper.billingClient as String? == null) {
            val callback = wrapper.callback as Callback?
            if (callback != null) {
                callback.onFailure()
            }
        } else {
            try {
                // The body is read as an outer array whose first element is a list of segments,
                // each segment an array whose element 0 is a translated piece. For example,
                // [[["Hola ","Hello "],["mundo","world"]]] joins to "Hola mundo".
                val jSONArray = JSONArray(wrapper.billingClient as String)
                val jSONArray2 = jSONArray.get(0) as JSONArray
                val length = jSONArray2.length()
                var str3 = ""
                for (i in 0 until length) {
                    str3 += (jSONArray2.get(i) as JSONArray).get(0)
                }
                Log.d("TAG", "onPostExecute: " + str3)
                // A result of 0 or 1 characters counts as a failure, so a one-letter translation
                // such as "a" calls onFailure.
                if (str3.length > 1) {
                    // This runs inside the try block. If the callback's activity is not a
                    // TextToSpeechActivity, or onTranslated throws, the catch below reports it as
                    // onFailure.
                    val callback2 = wrapper.callback as Callback?
                    if (callback2 != null) {
                        (callback2.activity as TextToSpeechActivity).onTranslated(str3, callback2.target)
                    }
                } else {
                    val callback3 = wrapper.callback as Callback?
                    callback3?.onFailure()
                }
            } catch (e2: Exception) {
                val callback = wrapper.callback as Callback?
                if (callback != null) {
                    e2.message
                    callback.onFailure()
                }
                Log.e("TAG", "CRASHED " + e2.message)
                e2.printStackTrace()
            }
        }
        super.onPostExecute(result)
    }

    override fun onPreExecute() {
        val callback: Callback? = translation.callback as Callback?
        callback?.let {
            // The callback's activity must be a TextToSpeechActivity or this cast throws before
            // the task starts. Nothing in this task hides the progress layout again.
            val main = (it.activity as TextToSpeechActivity).binding.progressLayout.main as ConstraintLayout
            main.showView()
        }
        super.onPreExecute()
    }
}
