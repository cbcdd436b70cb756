/*
 * Building this object does not call producer. The first read of any forwarded member calls it,
 * and that result is reused by every later call.
 */
package serial.descriptor

import serial.core.DescriptorTypeArgument
import serial.kind.Navigation

/**
 * Descriptor that creates its real descriptor on first use and forwards everything but
 * nullability, annotations and inline-ness to it.
 */
internal class LazyDescriptor(producer: () -> DescriptorTypeArgument) : DescriptorTypeArgument {

    /**
     * lazy uses its default synchronized mode, so concurrent first reads run producer once. If
     * producer throws, nothing is cached and the next read tries again.
     */
    private val delegate = lazy(producer)

    private inline fun <T> withDescriptor(getter: DescriptorTypeArgument.() -> T): T = delegate.value.getter()

    override val serialName: String
        get() = withDescriptor { serialName }

    /**
     * isNullable, annotations and isInline return fixed values, so reading them never calls
     * producer.
     */
    override val isNullable: Boolean
        get() = false

    /**
     * Index and element lookups, such as getElementIndex(name), resolve against the delegate's
     * elements.
     */
    override fun getElementIndex(name: String): Int = withDescriptor { getElementIndex(name) }

    override val kind: Navigation
        get() = withDescriptor { kind }

    override val elementsCount: Int
        get() = withDescriptor { elementsCount }

    override fun getElementName(index: Int): String = withDescriptor { getElementName(index) }

    override val annotations: List<Annotation>
        get() = emptyList()

    override fun getElementAnnotations(index: Int): List<Annotation> = withDescriptor { getElementAnnotations(index) }

    override fun getElementDescriptor(index: Int): DescriptorTypeArgument = withDescriptor { getElementDescriptor(index) }

    override val isInline: Boolean
        get() = false

    override fun isElementOptional(index: Int): Boolean = withDescriptor { isElementOptional(index) }
}
