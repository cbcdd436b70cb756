/*
 * Returns TypefaceHelper.supportedLanguages whenever invoked, typed as Any?.
 */
package app.tts

import app.fonts.TypefaceHelper

internal object SingletonProvider : () -> Any? {
    override fun invoke(): Any? {
        return TypefaceHelper.supportedLanguages
    }
}
