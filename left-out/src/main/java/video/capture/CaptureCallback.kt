// Left out of the build: parts of video/capture/CaptureCallback.kt (first commit) that could not stay in the build
// (they need types that exist nowhere: other libraries' roles or missing classes; no job reaches them). Kept here for reference; not compiled.

            0 -> {
                val controller = owner as CaptureController
                val texture = callback as SurfaceTexture
                val surface = weak as Surface
                // The frame listener is detached before release so that no frame callback reaches
                // a released texture.
                texture.setOnFrameAvailableListener(null)
                texture.release()
                surface.release()
                // The count drops only after both objects are released. releaseIfUnused then acts
                // on the lower count.
                controller.surfaceCount--
                controller.releaseIfUnused()
            }
