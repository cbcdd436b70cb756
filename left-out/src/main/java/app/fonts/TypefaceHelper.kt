// Left out of the build: parts of app/fonts/TypefaceHelper.kt (first commit) that serve other libraries' roles
// (their types exist nowhere and no job reaches them). Kept here for reference; not compiled.

import E.f0_2
import E0.j_2
import G.k_2
import android.content.Context
import android.content.res.Resources
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.Rational
import android.util.TypedValue

import com.vungle.ads.X_2
import h7.E_2
import h7.S_2
import h7.b0_2
import h7.i0_2
import h7.j0_2
import h7.s0_2
import i1.P_2

import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import l7.m
import l7.q_2
import org.xmlpull.v1.XmlPullParserException
import y0.f_2

    /**
     * Success hands back the typeface with the fromSystem flag, and failure reports only an
     * integer status.
     */
    public abstract fun onFontLoaded(typeface: Typeface, fromSystem: Boolean)
    public abstract fun onFontFailed(status: Int)

    /**
     * Subclasses return null from either factory when no typeface could be built.
     */
    public abstract fun createFromFontFiles(context: Context, files: Array<j_2>, style: Int): Typeface?
    public abstract fun createFromFamilyEntry(context: Context, entry: f_2, resources: Resources, style: Int): Typeface?

    open fun createFromResourceFile(context: Context, resources: Resources, id: Int, path: String, style: Int): Typeface? {
        // R4.b_2.h supplies the temporary file, and a null file means no typeface. The resource is
        // copied into it, and the typeface is loaded from the file's path.
        val file = R4.b_2.h(context) ?: return null
        try {
            if (!R4.b_2.e(file, resources, id)) return null
            return Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            // The finally block deletes the temporary file on every path: a successful load, the
            // early return when copying fails, and a RuntimeException.
            file.delete()
        }
    }

    /**
     * The target weight is 400 when style bit 1 is clear and 700 when it is set. The italic target
     * comes from bit 2.
     */
    open fun findBestFont(style: Int, files: Array<j_2>): j_2? {
        val g = ByteStrings(18)
        val weight = if ((style and 1) == 0) 400 else 700
        val isItalic = (style and 2) != 0
        var best: j_2? = null
        var bestScore = Int.MAX_VALUE
        for (font in files) {
            // The score weights the weight difference twice and adds 1 for an italic mismatch, so
            // weight dominates. With style 3, a 700 upright font scores 1, while a 400 italic font
            // scores 600.
            val score = Math.abs(g.getWeight(font) - weight) * 2 + (if (g.isItalic(font) == isItalic) 0 else 1)
            // The strict comparison keeps the first of several equally scored fonts, and an empty
            // array returns null.
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        return best
    }



        @JvmField
        @Volatile
        var cachedInstance: ShowPlaceholderCoroutine? = null

        /**
         * The check compares by identity (===). A missing available type yields the default, the
         * same instance passes, and anything else throws with the raw value.data.
         */
        @JvmStatic
        @Throws(XmlPullParserException::class)
        fun checkAttributeType(
            value: TypedValue,
            availableType: P_2?,
            defaultType: P_2,
            displayText: String,
            displayName: String
        ): P_2 = when {
            availableType == null -> defaultType
            availableType === defaultType -> availableType
            else -> throw XmlPullParserException("Type is $displayText but found $displayName: ${value.data}")
        }

        /**
         * The component is built for X5.a_2. Its factory is an X_2 of kind 15 wrapping the
         * prebuilt registrar instance, and e is set to 1 before b() builds it.
         */
        fun buildStringComponent(interfaceName: String, implName: String): n5.b_2 {
            val registrarInstance = X5.a_2(interfaceName, implName)
            val builder = n5.b_2.a(X5.a_2::class.java)
            builder.e = 1
            builder.f = X_2(registrarInstance, 15)
            return builder.b()
        }

        @JvmStatic
        fun buildContextComponent(version: String, platform: g5.h_2): n5.b_2 {
            val builder = n5.b_2.a(X5.a_2::class.java)
            builder.e = 1
            builder.a(n5.i_2.b(Context::class.java))
            builder.f = CallbackDispatcher(13, version, platform)
            return builder.b()
        }

        @JvmStatic

        fun computeCropRects(sensorRect: Rect, previewViewRotated: Boolean, targetAspectRatio: Rational?, rotationDegrees: Int, scaleType: Int, lensFacing: Int, surfaceToStreamMap: HashMap<f0_2, k_2>): HashMap<f0_2, Rect> {
            val sensorWidth = sensorRect.width()
            // The condition passed is true only when the sensor rect's width and height are both
            // positive.
            com.bumptech.glide.c_2.c("Cannot compute viewport crop rects zero sized sensor rect.", (if (sensorWidth > 0) sensorRect.height() else 0) > 0)
            val sensorRect = RectF(sensorRect)
            val surfaceToSurfaceMap: MutableMap<f0_2, Matrix> = HashMap<f0_2, Matrix>()
            var overlap = RectF(sensorRect)
            // Each surface's size is fitted, centered and aspect-preserving, into the sensor rect,
            // and overlap shrinks to the area every surface covers. For example, a 4000x3000
            // sensor with a 1920x1080 surface scales by 2.0833 to 4000x2250, so overlap becomes
            // (0, 375, 4000, 2625).
            for ((key, value) in surfaceToStreamMap) {
                val matrix = Matrix()
                val srcRect = RectF(0.0f, 0.0f, value.a.width.toFloat(), value.a.height.toFloat())
                matrix.setRectToRect(srcRect, sensorRect, Matrix.ScaleToFit.CENTER)
                surfaceToSurfaceMap[key] = matrix

                val surfaceRect = RectF()
                matrix.mapRect(surfaceRect, srcRect)
                overlap.intersect(surfaceRect)
            }
            // At 90 and 270 degrees the target ratio is inverted, so 9:16 becomes 16:9 in sensor
            // orientation. At 0 and 180 degrees a null ratio throws at once. At 90 and 270 it
            // throws below unless scaleType is 3.
            val aspectRatio = if (rotationDegrees != 90 && rotationDegrees != 270) {
                Rational(targetAspectRatio!!.numerator, targetAspectRatio.denominator)
            } else {
                targetAspectRatio?.let { Rational(it.denominator, it.numerator) }
            }

            // Scale type 3 keeps the whole overlap, while 0, 1 and 2 fit the ratio at the start,
            // center or end. Any other value throws.
            if (scaleType != 3) {
                val matrix = Matrix()
                val srcRect = RectF(0.0f, 0.0f, aspectRatio!!.numerator.toFloat(), aspectRatio.denominator.toFloat())
                when (scaleType) {
                    0 -> matrix.setRectToRect(srcRect, overlap, Matrix.ScaleToFit.START)
                    1 -> matrix.setRectToRect(srcRect, overlap, Matrix.ScaleToFit.CENTER)
                    2 -> matrix.setRectToRect(srcRect, overlap, Matrix.ScaleToFit.END)
                    else -> throw IllegalStateException(android.support.v4.media.session.a_2.g(scaleType, "Unexpected scale type: "))
                }
                val previewRect = RectF()
                matrix.mapRect(previewRect, srcRect)

                // Flip the fitted rect inside the overlap according to rotation and mirroring.
                val mirrored = lensFacing == 1 != previewViewRotated
                // Each flip reflects about the center of the unfitted overlap, as 2*center -
                // coordinate. With overlap x 0..4000 and center 2000, a preview x of 0..1000
                // becomes 3000..4000.
                if (rotationDegrees == 0 && !mirrored || rotationDegrees == 90 && mirrored) {
                    overlap = previewRect // left->left, top->top, right->right, bottom->bottom,
                } else if (rotationDegrees == 0 && mirrored || rotationDegrees == 270 && !mirrored) {
                    val offsetX = overlap.centerX() * 2.0f
                    overlap = RectF(offsetX - previewRect.right, previewRect.top, offsetX - previewRect.left, previewRect.bottom) // left->right, top->top, right->left, bottom->bottom
                } else if (rotationDegrees == 90 && !mirrored || rotationDegrees == 180 && mirrored) {
                    val offsetY = overlap.centerY() * 2.0f
                    overlap = RectF(previewRect.left, offsetY - previewRect.bottom, previewRect.right, offsetY - previewRect.top) // left->left, top->bottom, right->right, bottom->top,
                } else if (rotationDegrees == 180 && !mirrored || rotationDegrees == 270 && mirrored) {
                    val offsetY = overlap.centerY() * 2.0f
                    val flippedRect = RectF(previewRect.left, offsetY - previewRect.bottom, previewRect.right, offsetY - previewRect.top)
                    val offsetX = overlap.centerX() * 2.0f
                    overlap = RectF(offsetX - flippedRect.right, flippedRect.top, offsetX - flippedRect.left, flippedRect.bottom) // left->right, top->bottom, right->left, bottom->top.
                } else {
                    // Only 0, 90, 180 and 270 degrees are handled, and any other rotation reaches
                    // this throw.
                    throw IllegalArgumentException("Invalid argument: mirrored " + mirrored + " rotation " + rotationDegrees)
                }
            }

            // compute final viewport from sensor rect -> overlap rect -> surface.
            val cropRectMap = HashMap<f0_2, Rect>()
            val cropRect = RectF()
            val sensorToSurfaceTransformation = Matrix()
            // Each surface's fit matrix is inverted to map the final overlap back into that
            // surface's pixels, then rounded. In the example above, (0, 375, 4000, 2625) maps back
            // to (0, 0, 1920, 1080).
            for ((key, matrix) in surfaceToSurfaceMap) {
                matrix.invert(sensorToSurfaceTransformation)
                sensorToSurfaceTransformation.mapRect(cropRect, overlap)

                val cropSurfaceRect = Rect()
                cropRect.round(cropSurfaceRect)
                cropRectMap[key] = cropSurfaceRect
            }
            return cropRectMap
        }

        @JvmStatic
        @Throws(IOException::class)
        fun handshakeOf(session: SSLSession): q_2 {
            val noCertificates = emptyList<Certificate>()
            val cipherSuiteName = checkNotNull(session.cipherSuite) { "cipherSuite == null" }
            // JSSE reports these null cipher suite names when no handshake has completed, so they
            // are rejected.
            if (cipherSuiteName == "TLS_NULL_WITH_NULL_NULL" || cipherSuiteName == "SSL_NULL_WITH_NULL_NULL") {
                throw IOException("cipherSuite == $cipherSuiteName")
            }
            val cipherSuite = m.b.c(cipherSuiteName)
            val protocol = checkNotNull(session.protocol) { "tlsVersion == null" }
            if ("NONE" == protocol) {
                throw IOException("tlsVersion == NONE")
            }
            val tlsVersion = a.a_2.g(protocol)
            // An unverified peer yields an empty certificate list instead of an exception, and the
            // lambda below returns that captured list.
            val peerCertificatesCopy = try {
                val peerCertificates = session.peerCertificates
                if (peerCertificates != null) m7.b_2.k(*peerCertificates) else noCertificates
            } catch (e: SSLPeerUnverifiedException) {
                noCertificates
            }
            val localCertificates = session.localCertificates
            return q_2(
                tlsVersion,
                cipherSuite,
                if (localCertificates != null) m7.b_2.k(*localCertificates) else noCertificates
            ) { peerCertificatesCopy }
        }

        @JvmStatic


        @JvmStatic
        fun serializerOrNull(kClass: KClass<*>): d7.b_2<Any?>? {
            // The b0_2.d lookup is tried first and the i0_2.a map second. Null means both missed.
            return b0_2.d(kClass) ?: i0_2.a[kClass] as d7.b_2<Any?>?
        }

        @JvmStatic
        fun serializerOrThrow(kClass: KClass<*>): d7.b_2<Any?> {
            // A miss falls back to the result of b0_2.h for the class.
            return serializerOrNull(kClass) ?: b0_2.h(kClass)
        }

        @JvmStatic
        fun typeSerializers(g: ByteStrings, typeArguments: List<KType>, failOnMissingTypeArgument: Boolean): ArrayList<d7.b_2<Any?>>? {
            // Strict mode resolves every argument through serializerForType. Lenient mode returns
            // null as soon as any argument has no serializer, so it never returns a partial list.
            val result = ArrayList<d7.b_2<Any?>>(typeArguments.size)
            if (failOnMissingTypeArgument) {
                for (typeArgument in typeArguments) {
                    result.add(serializerForType(g, typeArgument))
                }

            } else {
                for (typeArgument in typeArguments) {
                    val serializer = R4.b_2.n(g, typeArgument, false) ?: return null
                    result.add(serializer)
                }
            }
            return result
        }

        @JvmStatic
        fun serializerForType(g: ByteStrings, type: KType): d7.b_2<Any?> {
            // The lookup runs with the strict flag, and a null result falls back to b0_2.h on the
            // classifier that b0_2.g derives from the type.
            return R4.b_2.n(g, type, true) ?: b0_2.h(b0_2.g(type))
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun serializerForClass(kClass: KClass<*>, typeArgSerializers: ArrayList<d7.b_2<Any?>>, typeArgClasses: () -> KClassifier?): d7.b_2<Any?>? {
            // The integer picks the variant: c_2 uses 0 for list types, 1 for HashSet and 2 for
            // other sets. E_2 uses 0 for HashMap and 1 for other maps, and S_2 uses 0 for
            // Map.Entry and 1 for Pair. Too few argument serializers throws
            // IndexOutOfBoundsException.
            val serializer: d7.b_2<Any?>? = when {
                kClass == Collection::class || kClass == List::class || kClass == MutableList::class || kClass == ArrayList::class -> h7.c_2(typeArgSerializers[0], 0)
                kClass == HashSet::class -> h7.c_2(typeArgSerializers[0], 1)
                kClass == Set::class || kClass == MutableSet::class || kClass == LinkedHashSet::class -> h7.c_2(typeArgSerializers[0], 2)
                kClass == HashMap::class -> E_2(typeArgSerializers[0], typeArgSerializers[1], 0)
                kClass == Map::class || kClass == MutableMap::class || kClass == LinkedHashMap::class -> E_2(typeArgSerializers[0], typeArgSerializers[1], 1)
                kClass == Map.Entry::class -> S_2(typeArgSerializers[0], typeArgSerializers[1], 0)
                kClass == Pair::class -> S_2(typeArgSerializers[0], typeArgSerializers[1], 1)
                kClass == Triple::class -> s0_2(typeArgSerializers[0], typeArgSerializers[1], typeArgSerializers[2])
                kClass.java.isArray -> j0_2(typeArgClasses() as KClass<Any>, typeArgSerializers[0])
                else -> null
            }
            // Classes not matched above are looked up through b0_2.d with every type-argument
            // serializer passed as varargs.
            return serializer ?: b0_2.d(kClass, *typeArgSerializers.toTypedArray())
        }

