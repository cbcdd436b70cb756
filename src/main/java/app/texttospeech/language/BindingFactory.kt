/*
 * Exposes TypefaceHelper.supportedLanguages through a no-argument function object that returns it
 * on each call.
 */
package app.texttospeech.language

import app.fonts.TypefaceHelper

object BindingFactory : () -> Any? {
    override fun invoke(): Any? {
        return TypefaceHelper.supportedLanguages
    }
}
