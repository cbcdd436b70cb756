package translator

/**
 * One translation request for app.audio.TranslateTask: the source and target language codes and
 * the text; url and the raw reply (billingClient, null on failure) are filled in by the task, and
 * callback (an app.effects2.Callback) receives the outcome.
 */
class BillingClientWrapper(
    val contextOrSourceLanguage: Any?,
    val onSuccessOrTargetLanguage: Any?,
    val onFailureOrText: Any?,
) {
    var url: Any? = null
    var billingClient: Any? = null
    var callback: Any? = null
}
