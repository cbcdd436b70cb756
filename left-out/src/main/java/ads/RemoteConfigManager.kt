// Left out of the build: parts of ads/RemoteConfigManager.kt (first commit) that could not stay in the build
// (they need types that exist nowhere: other libraries' roles or missing classes; no job reaches them). Kept here for reference; not compiled.

    /**
     * Only the first call gets past the flag, which is checked and set under the lock on
     * remoteConfig. Later calls return before touching configMap or context. An IOException from
     * a() is ignored.
     */
    fun shutdown() {
        synchronized(remoteConfig as l7.g_2) {
            if (initialized) {
                return
            }
            initialized = true
        }
        m7.b_2.c(configMap as z7.x_2)
        try {
            (context as G2.r_2).a()
        } catch (e: IOException) {
        }
    }

