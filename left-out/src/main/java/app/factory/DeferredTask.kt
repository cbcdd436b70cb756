// Left out of the build: parts of app/factory/DeferredTask.kt (first commit) that could not stay in the build
// (they need types that exist nowhere: other libraries' roles or missing classes; no job reaches them). Kept here for reference; not compiled.

import android.content.Intent
import android.content.IntentSender
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice

            1 -> ListenerSet.a(target as CopyOnWriteArraySet<*>, int1, obj1 as ListenerSet.Event<*>)
            2 -> DrmSessionEventListener.EventDispatcher.c(
                target as DrmSessionEventListener.EventDispatcher,
                obj1 as DrmSessionEventListener,
                int1
            )
            3 -> {
                // Deliver the result to its callback, or keep it until a callback is registered
                val target1: h.h_2 = target as f.j_2
                val result = (obj1 as L4.e_2).a
                // int1 is a request code, and a code with no key is ignored.
                val key = target1.a.get(int1) as String?
                if (key != null) {
                    val callbackAndContract = target1.e.get(key) as h.d_2?
                    val callback = callbackAndContract?.a
                    // When no callback is registered yet, the result is kept in f under the key so
                    // it can be handed over later.
                    if (callback == null) {
                        target1.g.remove(key)
                        target1.f.put(key, result)
                    } else {
                        // remove() is true only once per key, so the callback gets this result at
                        // most once.
                        if (target1.d.remove(key)) {
                            callback.d(result)
                        }
                    }
                }
            }
            4 -> {
                val target1: h.h_2 = target as f.j_2
                val fe = obj1 as IntentSender.SendIntentException
                // A failed send is reported as result code 0, which is Activity.RESULT_CANCELED,
                // with the exception in the extra.
                target1.a(int1, 0,
                    Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra(
                            "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", fe))

            }

            6 -> q1_2.a(target as q1_2, obj1 as S9, int1)
            8 -> ((target as x.i_2).b as CameraCaptureSession.CaptureCallback).onCaptureSequenceAborted(
                obj1 as CameraCaptureSession, int1)
            9 -> (target as y.p_2).a.onError(obj1 as CameraDevice, int1)
