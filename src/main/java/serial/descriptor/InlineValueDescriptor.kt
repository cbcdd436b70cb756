/*
 * Descriptor for an inline value whose text is taken once from the given object's toString().
 * Equality and hashCode compare only nullability and that text, so two instances with different
 * inner arguments can still be equal.
 */
package serial.descriptor

import serial.core.DescriptorTypeArgument
import serial.text.Appender

internal class InlineValueDescriptor(
    inline: Any,
    private val nullable: Boolean,
    private val inner: DescriptorTypeArgument?
) : AdRenderCallback() {
    private val bodyText: String = inline.toString()

    init {
        // If an inner argument is given, it must itself be inline; otherwise require throws
        // IllegalArgumentException during construction.
        if(inner != null) require(inner.isInline)
    }
    override fun describe(): String = bodyText

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if (other?.javaClass != InlineValueDescriptor::class.java) return false
        other as InlineValueDescriptor
        if(nullable != other.nullable) return false
        if(bodyText != other.bodyText) return false
        return true
    }
    override fun hashCode(): Int {
        var result = nullable.hashCode()
        result = 31 * result + bodyText.hashCode()
        return result
    }

    override fun toString(): String {
        var body = bodyText
        // Only nullable descriptors pass their text through Appender.append into a new builder.
        if(nullable) {
            val builder = StringBuilder()
            Appender.append(builder, body)
            body = builder.toString()
        }
        return body
    }
}
