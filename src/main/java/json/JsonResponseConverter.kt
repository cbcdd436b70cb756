/*
 * Converts a response body using one shared instance that the companion object builds from
 * JsonConfigurer, passing it the body's text and a value derived from kType. use closes the body
 * after reading, and a null body or null text gives null.
 */
package json

import l7.L_2

class JsonResponseConverter(
    private val kType: Y6.n_2
) : Converter<L_2, Any?> {
    companion object {
        private val json: i7.c_2 = com.bumptech.glide.c_2
            .a(
                JsonConfigurer
            )
    }

    override fun convert(body: L_2?): Any? {
        return body?.use { responseBody ->
            val string = responseBody.string() ?: return@use null
            return@use json.a(
                K.g_2.t(i7.c_2.d.b, kType),
                string
            )
        }
    }
}
