// Left out of the build: parts of com/example/newvoicechanger/Activities/ApplyAffects/ApplyEffectsActivity.kt (first commit) that could not stay in the build
// (they need types that exist nowhere: other libraries' roles or missing classes; no job reaches them). Kept here for reference; not compiled.

        lifecycleScope.launch {
            // Runs on first launch only: the app directory is deleted, then the flag is stored so
            // it is not deleted again.
            if (!TrimContextK.getSharedPrefrence(this@ApplyEffectsActivity, TrimContextK.LAUNCH_COUNT_KEY)) {
                deleteAppDirectory()
                TrimContextK.setSharedPrefrence(
                    TrimContextK.LAUNCH_COUNT_KEY,
                    true,
                    applicationContext
                )
            }
        }
