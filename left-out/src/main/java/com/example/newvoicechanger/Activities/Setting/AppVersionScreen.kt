// Left out of the build: parts of com/example/newvoicechanger/Activities/Setting/AppVersionScreen.kt (first commit) that could not stay in the build
// (they need types that exist nowhere: other libraries' roles or missing classes; no job reaches them). Kept here for reference; not compiled.

        if (AppUtilsKt.hasInternetCapability(this)) {
            // This scope is not tied to the activity. The scan keeps running after finish() and is
            // not cancelled with the screen.
            CoroutineScope(Dispatchers.IO).launch(block = FileScanCoroutine(this@AppVersionScreen, null))
        }
