// Left out of the build: parts of app/util/DispatchLambda.kt (first commit) that could not stay in the build
// (they need types that exist nowhere: other libraries' roles or missing classes; no job reaches them). Kept here for reference; not compiled.

            8 -> {
                // Case 8 describes a pair: "type" uses the text serializer's descriptor and
                // "value" is a contextual descriptor named "kotlinx.serialization.Polymorphic<…>"
                // around text taken from the base class.
                val builder = p as DescriptorBuilder
                DescriptorBuilder.element(builder, "type", TextSerializer.descriptor)
                DescriptorBuilder.element(
                    builder, "value",
                    DescriptorFactory.build(
                        "kotlinx.serialization.Polymorphic<"
                            + ((captured as PolymorphicTypeSerializer).baseClass as kotlin.jvm.internal.d_2).d() + ">",
                        ContextualKind.INSTANCE, arrayOf<Descriptor>(), EmptyBuilderAction.INSTANCE
                    )
                )
                // Annotations are reset only after both elements have been added.
                builder.annotations = EmptyList
                return Unit
            }

            /**
             * Cases 10 and 7 add no elements and only clear the annotations.
             */
            10 -> {
                val builder = p as DescriptorBuilder
                builder.annotations = EmptyList
                return Unit
            }

            7 -> {
                val builder = p as DescriptorBuilder
                builder.annotations = EmptyList
                return Unit
            }

            17 -> {
                // Case 17 flags the captured disk cache as having journal errors.
                val emptyBytes = HttpUtil.EMPTY_BYTES
                (captured as HttpDiskCache).hasJournalErrors = true
                return Unit
            }

            5 -> {
                // Case 5 returns the part of the captured text that the range selects.
                val p = p as IndexRange
                return StringOps.substring(captured as CharSequence, p)
            }

            12 -> {
                val builder = p as DescriptorBuilder
                val serializer = captured as TripleTypeSerializer
                // Elements are added in the order first, second, third, so they take element
                // indices 0, 1 and 2.
                DescriptorBuilder.element(builder, "first", serializer.firstSerializer.descriptor)
                DescriptorBuilder.element(builder, "second", serializer.secondSerializer.descriptor)
                DescriptorBuilder.element(builder, "third", serializer.thirdSerializer.descriptor)
                return Unit
            }

            9 -> {
                // Cases 9 and 11 format one element as "name: serialName"; for example, index 0
                // named "id" with serial name "kotlin.Int" gives "id: kotlin.Int". An index
                // outside the element lists throws.
                val index = (p as Number).toInt()
                val descriptor = captured as ClassDescriptor
                return "${descriptor.elementNames[index]}: ${descriptor.elementDescriptors[index].serialName()}"
            }

            15 -> {
                val entry = p as NavEntry
                // Wraps the entry in an EntryAction of kind 1 bound to the captured StateHolder.
                return EntryAction(1, captured as StateHolder, entry)
            }

            0 -> {
                // The identity check prints "(this Collection)" rather than calling toString on a
                // collection that contains itself, which would recurse without end.
                if (p === captured as BaseList<*>) return "(this Collection)"
                return p.toString()
            }


            14 -> {
                val node = p as JsonValue
                val encoder = captured as TreeEncoder
                // The node is stored under the tag at the end of tagStack, which is the current
                // tag.
                encoder.putElement(node, CollectionOps.lastElement(encoder.tagStack) as String)
                return Unit
            }

            6 -> {
                val p = p as Map.Entry<*, *>
                val names = captured as Collection<*>
                val value = p.value as View
                val viewMap = ViewRegistry.viewMap
                // Yields true only when the view's name is among the captured names.
                return CollectionOps.containsElement(names, ViewAttributes.nameOf(value))
            }

            16 -> {
                val projection = p as TypeProjection
                val variance = projection.variance
                val s: String
                // A null variance marks a star projection and is rendered as "*".
                if (variance == null) {
                    s = "*"
                } else {
                    val type = projection.type
                    val typeReference = type as? kotlin.jvm.internal.A_2
                    val text = typeReference?.c(true) ?: type.toString()
                    // Ordinal 0 gives the bare type text, 1 prefixes "in " and 2 prefixes "out ";
                    // for example, ordinal 2 with text "kotlin.String" gives "out kotlin.String".
                    s = when (variance.ordinal) {
                        0 -> text
                        1 -> "in $text"
                        2 -> "out $text"
                        else -> throw UnexpectedBranchException(0)
                    }
                }
                return s
            }

            11 -> {
                val index = (p as Number).toInt()
                val descriptor = captured as PluginDescriptor
                return "${descriptor.elementNames[index]}: ${descriptor.getElementDescriptor(index).serialName()}"
            }


            1 -> {
                val p = p as Throwable?
                if (p != null) (captured as FileStore).state.setValue(FailedState(p))
                val lock = FileStore.activeFilesLock
                val store = captured as FileStore
                synchronized(lock) {
                    FileStore.activeFiles.remove(store.getFile().absolutePath)
                }
                return Unit
            }

            else -> {
                val info = p as UpdateInfo
                val availability = info.availability
                // An update flow starts only when availability is 2 and the info yields an intent
                // for the default options; a null manager or a null task skips it without any
                // report.
                if (availability == 2 && info.updateIntent(UpdateOptions.defaultOptions()) != null) {
                    val mainConfig = MainActivity.config
                    val activity = captured as MainActivity
                    if (availability == 2 && info.updateIntent(UpdateOptions.defaultOptions()) != null) {
                        val options = UpdateOptions.defaultOptions()
                        val manager = activity.appUpdateManager
                        if (manager != null) {
                            val task = manager.a(info, activity, options)
                            if (task != null) {
                                // Success and failure are handled by TaskListener kinds 16 and 17.
                                val successTask = task.addOnSuccessListener(TaskListener(16))
                                successTask?.addOnFailureListener(TaskListener(17))
                            }
                        }
                    }
                }
                return Unit
            }
