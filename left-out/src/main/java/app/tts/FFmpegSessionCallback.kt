// Left out of the build: parts of app/tts/FFmpegSessionCallback.kt (first commit) that serve other libraries' roles
// (their types exist nowhere and no job reaches them). Kept here for reference; not compiled.


    /**
     * The input is ignored, and the result is always the stored ConfigValues.
     */
    override fun then(obj: Any?): Task<Any?> {
        val cache = target as ConfigCache
        val values = callback as ConfigValues
        if (flag) {
            synchronized(cache) {
                // Written under the cache's lock so readers never see a half-replaced task.
                cache.cachedTask = Tasks.forResult(values)
            }
        }
        return Tasks.forResult<Any?>(values)
    }

    // Result code 402 on Android O and later falls back to binding the service.
    override fun then(task: Task<Any?>): Any? =
        if (PlatformVersion.isAtLeastO() && (task.result as Int) == 402) {
            ServiceBinding.bind(target as Context, callback as Intent, flag)
                .continueWith(androidx.media3.exoplayer.dash.offline.a_2(0), MultiCallback(17))
        } else {
            // Any other result code passes the original task through unchanged.
            task
        }

