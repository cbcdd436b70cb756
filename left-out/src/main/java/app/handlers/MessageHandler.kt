// Left out of the build: parts of app/handlers/MessageHandler.kt (first commit) that could not stay in the build
// (they need types that exist nowhere: other libraries' roles or missing classes; no job reaches them). Kept here for reference; not compiled.

import app.session.data.SessionUpdate
import app.speech.TtsMessage
import app.tts.TtsController

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

    constructor(owner: TtsController) : super(Looper.getMainLooper()) {

        this.type = 0

        this.owner = owner

    }

    constructor(owner: CoroutineContext) : super(Looper.getMainLooper()) {

        this.type = 1

        this.owner = owner

    }


            0 -> {
                if (message.what == 1) {
                    val owner = owner as TtsController?
                    if (owner != null) {
                        message.obj as TtsMessage?
                    }
                } else {
                    super.handleMessage(message)
                }
            }

            1 -> {

                val extra: String
                if (message.what == 3) {
                    // A missing bundle or key gives an empty extra, not null.
                    extra = message.getData()?.getString("SessionUpdateExtra") ?: ""
                    Log.d(
                        "SessionLifecycleClient",
                        "Session update received: ".plus(extra)
                    )
                    CoroutineScope(this.owner as CoroutineContext).launch(
                        block = SessionUpdate(
                            null, extra
                        ) as suspend CoroutineScope.() -> Unit
                    )
                } else {
                    Log.w(
                        "SessionLifecycleClient",
                        "Received unexpected event from the SessionLifecycleService: $message"
                    )
                    super.handleMessage(message)
                }
            }

