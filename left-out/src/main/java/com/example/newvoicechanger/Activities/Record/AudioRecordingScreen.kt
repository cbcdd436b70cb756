// Left out of the build: parts of com/example/newvoicechanger/Activities/Record/AudioRecordingScreen.kt (first commit) that could not stay in the build
// (they need types that exist nowhere: other libraries' roles or missing classes; no job reaches them). Kept here for reference; not compiled.

        handler.postDelayed(
            RecordingUiRunnable(u_2(), binding2, this, handler), 0
        )
