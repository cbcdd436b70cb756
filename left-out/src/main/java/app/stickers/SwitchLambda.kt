// Left out of the build: parts of app/stickers/SwitchLambda.kt (first commit) that serve other libraries' roles
// (their types exist nowhere and no job reaches them). Kept here for reference; not compiled.

import app.installer.QueryParams
import app.listeners.Listener
import app.listeners.ListenerRegistry
import app.prefs.AppPreferences
import app.session.data.MultiplexedCallback
import app.text.FileNameUtils

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames

    constructor(objectSerializer: Y_2) : this(8, "kotlin.Unit", objectSerializer)

    constructor(registry: ListenerRegistry, listener: Listener, flag: Boolean) : this(9, registry, listener)

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

            3 -> {
                val context = first as Context
                val name = (second as U0.b_2).a
                // The store file sits under the application context's files directory, so the same
                // name always yields the same path; for example, a name of "settings" gives
                // filesDir/datastore/settings.preferences_pb.
                val fileName = "$name.preferences_pb"
                return File(context.applicationContext.filesDir, "datastore/$fileName")
            }

            6 -> {
                // The function held in field b of first is invoked with the KClass, and its result
                // is cast to KSerializer, so anything else returned throws ClassCastException
                // before h7.j_2 is reached.
                val serializer = ((first as h2.d_2).b as (Any?) -> Any?).invoke(second as KClass<*>) as KSerializer<*>
                return h7.j_2(serializer)
            }
            7 -> {
                val enumSerializer = first as h7.y_2
                val entries = enumSerializer.a
                val serialName = second as String
                // The descriptor is sized to the number of entries, and k is then called once per
                // entry, in the entries' own order, with its name and false.
                val enumDescriptor: d0_2 = h7.x_2(serialName, entries.size)
                for (entry in entries) {
                    enumDescriptor.k(entry.name, false)
                }
                return enumDescriptor
            }
            8 -> {
                // The constructor above feeds this branch: first is the serial name, for example
                // "kotlin.Unit", and second is the object passed to G6.a_2 together with 10 to
                // produce the builder block for an OBJECT-kind descriptor.
                return buildSerialDescriptor(
                    first as String,
                    StructureKind.OBJECT,
                    builder = G6.a_2(second as Y_2, 10) as ClassSerialDescriptorBuilder.() -> Unit
                )
            }
            9 -> {
                (first as ListenerRegistry).register(second as Listener)
                return Unit
            }
            10 -> {
                // Maps each collected name to its element index; LinkedHashMap keeps the names in
                // the order they were added.
                val linksCache = LinkedHashMap<String, Int>()
                val json = second as Json
                val descriptor = first as SerialDescriptor
                // Names are folded to lower case only when the Json configuration asks for
                // case-insensitive enums and the descriptor is itself an ENUM; for classes, names
                // are kept as written.
                val ignoreCase = json.configuration.decodeEnumsCaseInsensitive && descriptor.kind == SerialKind.ENUM
                n_2.o(descriptor, json)
                val elementsCount = descriptor.elementsCount
                for (index in 0 until elementsCount) {
                    val annotations: Iterable<Any?> = descriptor.getElementAnnotations(index)
                    val matching = ArrayList<Any?>()
                    for (annotation in annotations) {
                        if (annotation is JsonNames) {
                            matching.add(annotation)
                        }
                    }
                    // A JsonNames annotation is used only when exactly one is present on the
                    // element; zero or two or more matches give null, and no alternative names are
                    // added for that element.
                    val jsonNames = (if (matching.size == 1) matching[0] else null) as JsonNames?
                    if (jsonNames != null) {
                        for (name in jsonNames.names) {
                            var alternativeName = name
                            if (ignoreCase) {
                                // Locale.ROOT keeps the lowering independent of the device locale,
                                // so a name such as "TITLE" always becomes "title".
                                alternativeName = alternativeName.lowercase(Locale.ROOT)
                            }
                            n_2.e(linksCache, descriptor, alternativeName, index)
                        }
                    }
                    // The element's own name is added only in the case-insensitive mode; for an
                    // enum element "RED" this records "red" against its index, while in the
                    // case-sensitive mode nothing is added here.
                    val elementName = if (ignoreCase) {
                        descriptor.getElementName(index).lowercase(Locale.ROOT)
                    } else {
                        null
                    }
                    if (elementName != null) {
                        n_2.e(linksCache, descriptor, elementName, index)
                    }
                }
                // When no names were collected at all, a shared empty map is returned instead of
                // the empty LinkedHashMap.
                return if (linksCache.isEmpty()) emptyMap<String, Int>() else linksCache
            }
            11 -> {
                (first as FileSavedBinding).playButton.setImageResource(2131232526)
                // The activity is marked as stopped and paused, and its player is paused only if
                // one exists.
                val fileSaveActivity = second as FileSaveActivity
                fileSaveActivity.isPlaying = false
                fileSaveActivity.isPaused = true
                val player = fileSaveActivity.player
                if (player != null) {
                    player.pause()
                }
                App.consentGiven = true
                val interstitialAd = fileSaveActivity.interstitialAd
                if (interstitialAd != null) {
                    // The interstitial is shown only when the activity holds one, and
                    // AfterAdAction with this activity and 1 is what runs once the ad completes.
                    interstitialAd.tryShowAd(onComplete = AfterAdAction(fileSaveActivity, 1))
                }
                return Unit
            }
            12 -> {
                (first as FormatBinding).playButton.setImageResource(2131232526)
                // This mirrors the branch above for FormatActivity, but only isPaused is set, and
                // the completion callback is MultiplexedCallback with 8.
                val formatActivity = second as FormatActivity
                formatActivity.isPaused = true
                val player = formatActivity.player
                if (player != null) {
                    player.pause()
                }
                App.consentGiven = true
                val interstitialAd = formatActivity.interstitialAd
                if (interstitialAd != null) {
                    interstitialAd.tryShowAd(onComplete = MultiplexedCallback(formatActivity, 8))
                }
                return Unit
            }

