/*
 * Builds one of many values on demand behind a single Function0, so a caller can hand out a lazy
 * factory without a class per case. The constructor stores an untyped target and an integer kind,
 * and invoke switches on the kind, casts the target to the type that branch expects and derives
 * the result from it. Results include list adapters and progress controllers, view bindings
 * checked view by view, a list of resource dimensions, a subscription flag, a registered data
 * store file, a billing product query, serialization descriptors and a navigation controller
 * restored from saved state. Kinds 6, 7 and 14 also write state shared across calls: a global
 * preferences field or a shared set of active file paths.
 */
package app.factory

import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.V_2
import androidx.lifecycle.g0_2
import androidx.navigation.NavBackStackEntryState
import androidx.navigation.fragment.NavHostFragment
import com.example.newvoicechanger.R
import com.example.newvoicechanger.Activities.FAQS.FaqsActivity
import com.example.newvoicechanger.Activities.SoundAjustment.SoundAdjustmentActivity
import com.example.newvoicechanger.Activities.TrimVoice.AudioTrimmer.WaveformSeekBar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import app.audio.BillingListener
import app.audio.ProgressController
import app.billing.BillingClientWrapper
import app.databinding.FaqsBinding
import app.databinding.RecordingBinding
import app.databinding.SoundAdjustmentBinding
import app.datastore.DataStoreConfig
import app.datastore.DataStoreInstances
import app.files.AppContextProvider
import app.fonts.TypefaceHelper
import app.prefs.AppPreferences
import app.purchase.PurchaseStatusOwner
import app.savedfiles.SavedFilesFragment
import app.savedfiles.SavedMusicFragment
import app.security.SignatureHolder
import app.serialization.SerialDescriptorFactory
import app.storage.DataStoreRepository
import app.subscription.SubscriptionStatusOwner
import app.util.BackStackDeque
import app.util.BuilderDispatcher
import app.viewmodel.ViewModelStores
import java.io.File
import java.security.cert.X509Certificate
import kotlin.jvm.functions.Function0

/**
 * The target and kind must be chosen together, because each branch casts the target and a
 * mismatched pair fails with a ClassCastException when invoke runs, not when the object is built.
 */
class FactoryDispatcher(
    private val target: Any?,
    private val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Kinds 0 to 20 have their own branches; any other value, including a negative one, falls
        // to the else branch at the end.
        when (kind) {

        0 -> return ProgressController((target as RecordingAdapter).activity)

        // Kinds 1 and 2 build the same adapter and differ only in the isMusic flag; the bound
        // deleteItem reference lets the adapter call back into the fragment that owns it.
        1 -> {
            val f = target as SavedFilesFragment
            return RecordingAdapter(
                f.requireActivity(),
                f::deleteItem,
                isMusic = false
            )
        }

        2 -> {
            val f = target as SavedMusicFragment
            return RecordingAdapter(
                f.requireActivity(),
                f::deleteItem,
                isMusic = true
            )
        }

        3 -> {
            val activity = target as SoundAdjustmentActivity
            // The layout is inflated with no parent and without attaching, so the root view is
            // later cast to ConstraintLayout and handed to the binding as is.
            val view = activity.layoutInflater.inflate(R.layout.sound_adjustment, null, false)

            // Every required view must be present; otherwise the first missing ID is reported.
            var id = 2131361804
            // Each lookup stores its ID in id before testing it, so when a view is missing, the
            // early return@missing leaves id naming that view. For example, if the first two
            // lookups succeed and the third fails, id holds the third ID and the exception after
            // the block names it. Only the app bar and toolbar are kept; the other views are only
            // required to be present.
            run missing@{
                if (TypefaceHelper.findViewByIdRecursive(id, view) as SwitchCompat? == null) return@missing
                id = 2131361876
                if (TypefaceHelper.findViewByIdRecursive(id, view) as ConstraintLayout? == null) return@missing
                id = 2131361897
                val appBar = TypefaceHelper.findViewByIdRecursive(id, view) as AppBarLayout? ?: return@missing
                id = 2131361898
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? == null) return@missing
                id = 2131361899
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131361900
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131361911
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? == null) return@missing
                id = 2131361912
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131361913
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131361914
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131361937
                if (TypefaceHelper.findViewByIdRecursive(id, view) as Group? == null) return@missing
                id = 2131362103
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131362192
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? == null) return@missing
                id = 2131362223
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? == null) return@missing
                id = 2131362262
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? == null) return@missing
                id = 2131362270
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? == null) return@missing
                id = 2131362349
                if (TypefaceHelper.findViewByIdRecursive(id, view) as ConstraintLayout? == null) return@missing
                id = 2131362352
                if (TypefaceHelper.findViewByIdRecursive(id, view) as ConstraintLayout? == null) return@missing
                id = 2131362631
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131362713
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? == null) return@missing
                id = 2131362766
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatImageView? == null) return@missing
                id = 2131362808
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatSeekBar? == null) return@missing
                id = 2131362833
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131362865
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131362943
                val tool_bar = TypefaceHelper.findViewByIdRecursive(id, view) as MaterialToolbar? ?: return@missing
                id = 2131362986
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131362987
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131362988
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131363011
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatTextView? == null) return@missing
                id = 2131363027
                if (TypefaceHelper.findViewByIdRecursive(id, view) as AppCompatSeekBar? == null) return@missing
                // This return is a non-local return from the inline run block, so it leaves invoke
                // itself; the throw below is reached only when a lookup returned null.
                return SoundAdjustmentBinding(view as ConstraintLayout, appBar, tool_bar)
            }
            // getResourceName turns the numeric ID into its package, type and entry name, so the
            // message names the missing view.
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        }

        // The target must be an array; the iterator walks it in index order.
        4 -> return (target as Array<Any?>).iterator()
        5 -> {
            val seekBar = target as WaveformSeekBar
            // Fifteen dimensions are read in the listed order, and that order sets each value's
            // index in the returned list; getDimension returns each size in pixels for the current
            // display.
            val gradientSpans = ArrayList<Float>()
            gradientSpans.add(seekBar.context.resources.getDimension(2131165194))
            gradientSpans.add(seekBar.context.resources.getDimension(2131165305))
            gradientSpans.add(seekBar.context.resources.getDimension(2131165416))
            gradientSpans.add(seekBar.context.resources.getDimension(2131165527))
            gradientSpans.add(seekBar.context.resources.getDimension(2131165638))
            gradientSpans.add(seekBar.context.resources.getDimension(2131165740))
            gradientSpans.add(seekBar.context.resources.getDimension(2131165751))
            gradientSpans.add(seekBar.context.resources.getDimension(2131165762))
            gradientSpans.add(seekBar.context.resources.getDimension(2131165773))
            gradientSpans.add(seekBar.context.resources.getDimension(2131165184))
            gradientSpans.add(seekBar.context.resources.getDimension(2131165195))
            gradientSpans.add(seekBar.context.resources.getDimension(2131165206))
            gradientSpans.add(seekBar.context.resources.getDimension(2131165217))
            gradientSpans.add(seekBar.context.resources.getDimension(2131165228))
            gradientSpans.add(seekBar.context.resources.getDimension(2131165239))
            return gradientSpans
        }

        6 -> {
            // The preferences object from the owner's context is stored in the global
            // AppPreferences.preferences before the flag is read, so later users of that field see
            // it; the !! throws if the owner has no context. A missing SUBSCRIPTION_DONE key reads
            // as false.
            val preferences = com.bumptech.glide.c_2.n((target as SubscriptionStatusOwner).context!!)
            AppPreferences.preferences = preferences
            return preferences.getBoolean("SUBSCRIPTION_DONE", false)
        }

        7 -> {
            // The absolute path is the key, so two relative paths that reach the same file still
            // count as the same file.
            val file = (target as DataStoreInstances).produceFile() as File
            val path = file.absolutePath

            // The check and the add happen under one lock so that two threads cannot both pass the
            // contains test for the same path.
            synchronized(DataStoreInstances.activeFilesLock) {
                val activeFiles = DataStoreInstances.activeFiles
                // A path already in the set makes this call throw instead of returning a second
                // handle to the same file.
                if (activeFiles.contains(path)) {
                    throw IllegalStateException(
                        "There are multiple DataStores active for the same file: ".plus(file)
                            .plus(". You should either maintain your DataStore as a singleton or confirm that there is ")
                            .plus("no two DataStore's active on the same file (by confirming that the scope is ")
                            .plus("cancelled).")
                            .toString()
                    )
                }

                activeFiles.add(path)
            }

            return file
        }

        8 -> {
            // Three subscription products are built the same way, each from its product ID and the
            // type "subs", and listed in weekly, monthly, yearly order.
            val weeklyBuilder = m2.k_2()
            weeklyBuilder.a = "voice_changer_1week_plan"
            weeklyBuilder.b = "subs"
            val weekly = weeklyBuilder.a()
            val monthlyBuilder = m2.k_2()
            monthlyBuilder.a = "voice_changer_monthly_plan"
            monthlyBuilder.b = "subs"
            val monthly = monthlyBuilder.a()
            val yearlyBuilder = m2.k_2()
            yearlyBuilder.a = "voice_changer_yearly_plan"
            yearlyBuilder.b = "subs"
            val productList = a5.U_2.r(weekly, monthly, yearlyBuilder.a())

            val paramsBuilder = d6.k_2(5)
            paramsBuilder.D(productList)
            // The list field is checked right after it is set; if it is still null, the builder
            // fails here before any query object exists.
            if (paramsBuilder.b == null) {
                throw IllegalArgumentException("Product list must be set to a non empty list.")
            }
            val queryParams = j6.h_2(paramsBuilder)

            val wrapper = target as BillingClientWrapper

            val client = wrapper.client

            // With no client on the wrapper, the query is skipped and Unit is still returned;
            // otherwise replies go to a BillingListener tied to the same wrapper.
            if (client != null) {
                client.d(queryParams, BillingListener(wrapper))
            }

            return Unit
        }

        // Kind 9 returns the target unchanged, so it works as a constant supplier.
        9 -> return target
        10 -> return V_2.h(target as g0_2)

        11 -> {
            val serializer = target as d7.e_2
            // The descriptor is named "kotlinx.serialization.Polymorphic", has no type parameter
            // descriptors and is filled in by a BuilderDispatcher of kind 8 over the same
            // serializer; it is then paired with serializer.a.
            val polymorphicDescriptor = SerialDescriptorFactory.buildDescriptor(
                "kotlinx.serialization.Polymorphic",
                f7.c_2.c,
                arrayOf<f7.g_2>(),
                BuilderDispatcher(serializer, 8)
            )
            return f7.b_2(polymorphicDescriptor, serializer.a)
        }

        12 -> return DataStoreRepository(target as DataStoreConfig)
        13 -> {
            val descriptor = target as f7.h_2
            return h7.b0_2.e(descriptor, descriptor.k)
        }

        14 -> {
            // Same as kind 6 but reached through a purchase status owner; both kinds overwrite the
            // same global preferences field.
            val preferences = com.bumptech.glide.c_2.n((target as PurchaseStatusOwner).context!!)
            AppPreferences.preferences = preferences
            return preferences.getBoolean("SUBSCRIPTION_DONE", false)
        }

        15 -> {
            val navController = target as i1.D_2
            return i1.E_2(navController.a, navController.w)
        }

        16 -> return i1.v_2(target as String, null, null)
        17 -> {
            val hostFragment = target as NavHostFragment
            val context = hostFragment.getContext()
            // The context is null until the fragment is attached, and the controller cannot be
            // built without it.
            if (context == null) {
                throw IllegalStateException("NavController cannot be created before the fragment is attached".toString())
            }
            val controller = i1.D_2(context)

            // The lifecycle observer moves from the previous owner to this fragment, so it is
            // never left registered on two lifecycles; nothing changes if this fragment is already
            // the owner.
            if (hostFragment != controller.p) {
                val owner = controller.p
                val observer = controller.t
                owner?.getLifecycle()?.b(observer)
                controller.p = hostFragment
                hostFragment.getLifecycle().a(observer)
            }
            val fragmentViewModelStore = hostFragment.getViewModelStore()

            // The store is replaced only when it differs, and only while controller.g is empty;
            // otherwise the branch throws, so this setup has to run before a graph is set, as the
            // message says.
            if (controller.q != ViewModelStores.navigationModel(fragmentViewModelStore)) {
                if (!controller.g.isEmpty()) {
                    throw IllegalStateException("ViewModelStore should be set before setGraph call".toString())
                }
                controller.q = ViewModelStores.navigationModel(fragmentViewModelStore)
            }
            // Two navigators are registered on the controller's provider: one built for dialogs,
            // then one built with the child fragment manager and a container ID.
            val dialogNavigator = k1.d_2(hostFragment.requireContext(), hostFragment.getChildFragmentManager())
            val navigatorProvider = controller.w
            navigatorProvider.a(dialogNavigator)
            val context2 = hostFragment.requireContext()
            val fragmentManager = hostFragment.getChildFragmentManager()
            var navId = hostFragment.getId()
            // An ID of 0 or -1 (View.NO_ID) means the host has no usable ID, so R.id.loadingSize
            // is used as the container instead.
            if (navId == 0 || navId == -1) {
                navId = R.id.loadingSize
            }
            navigatorProvider.a(k1.k_2(context2, fragmentManager, navId))
            val registry = hostFragment.getSavedStateRegistry()
            val navStateKey = "android-support-nav:fragment:navControllerState"
            val navSavedState = registry.a(navStateKey)

            // A saved bundle exists only when the fragment is being recreated; on a first start,
            // restoring is skipped and the controller starts empty.
            if ((navSavedState != null)) {
                // The class loader is set first so that the parcelable back stack entries below
                // are read with the app's classes.
                navSavedState.setClassLoader(context.getClassLoader())
                val navKey = "android-support-nav:controller:navigatorState"
                controller.d = navSavedState.getBundle(navKey)
                val backstackKey = "android-support-nav:controller:backStack"
                controller.e = navSavedState.getParcelableArray(backstackKey)
                val backstackStates = controller.o
                // The map is cleared before refilling so that no entries from earlier state
                // survive next to the restored ones.
                backstackStates.clear()
                val exposedKey = "android-support-nav:controller:backStackDestIds"
                val ids = navSavedState.getIntArray(exposedKey)
                val backstackKey2 = "android-support-nav:controller:backStackIds"
                val backStackIdsList = navSavedState.getStringArrayList(backstackKey2)
                // The two arrays are parallel: the ID at each position pairs with the string at
                // the same position. For example, IDs [5, 7] with ["a", "b"] map 5 to "a" and 7 to
                // "b". If either array is absent, no pairs are restored.
                if ((ids != null) && (backStackIdsList != null)) {
                    var index = 0
                    for (id in ids) {
                        val backStackId = backStackIdsList.get(index)
                        controller.n.put(id, backStackId)
                        index = index + 1
                    }
                }
                val backstackKey3 = "android-support-nav:controller:backStackStates"
                val backStackList = navSavedState.getStringArrayList(backstackKey3)
                if (backStackList != null) {
                    // Each saved key has its own entry array stored under the prefixed key; keys
                    // whose array is absent are skipped.
                    for (key in backStackList) {
                        val idKey = "android-support-nav:controller:backStackStates:" + key
                        val entries = navSavedState.getParcelableArray(idKey)

                        if (entries != null) {
                            // The deque is sized to the saved entries and keeps them in saved
                            // order.
                            val deque = BackStackDeque<NavBackStackEntryState>(entries.size)
                            for (entry in entries) {
                                deque.addLast(entry as NavBackStackEntryState)
                            }
                            backstackStates.put(key, deque)
                        }
                    }
                }
                controller.f = navSavedState.getBoolean("android-support-nav:controller:deepLinkHandled")
            }

            // The provider is registered under the same key that was just read.
            registry.c(navStateKey, androidx.fragment.app.B_2(controller, 4))
            val graphKey = "android-support-nav:fragment:graphId"
            val graphBundle = registry.a(graphKey)

            if ((graphBundle != null)) {
                // A graph ID saved from an earlier instance replaces hostFragment.c before the
                // graph is chosen below.
                hostFragment.c = graphBundle.getInt(graphKey)
            }

            registry.c(graphKey, androidx.fragment.app.B_2(hostFragment, 5))
            val graphId = hostFragment.c
            val inflater = controller.D

            // The saved graph wins and is set with no start arguments. Otherwise the graph ID and
            // start arguments come from the fragment arguments. When both IDs are 0, for example
            // on a first start with no graphId argument, the controller is returned with no graph
            // set.
            if (graphId != 0) {
                controller.r((inflater.value as i1.E_2).b(graphId), null)
            } else {
                val argBundle = hostFragment.getArguments()
                val initialId = argBundle?.getInt("android-support-nav:fragment:graphId") ?: 0
                val argKey = "android-support-nav:fragment:startDestinationArgs"
                val startArgs = argBundle?.getBundle(argKey)

                if ((initialId != 0)) {
                    controller.r((inflater.value as i1.E_2).b(initialId), startArgs)
                }
            }
            return controller
        }

        18 -> {
            // Same missing-view pattern as kind 3. The root is cast before the toolbar lookup, so
            // a root that is not a ConstraintLayout fails with a cast error rather than the
            // missing-view message. The TextView only has to exist.
            val view = (target as FaqsActivity).layoutInflater.inflate(2131558434, null, false)
            var id = 2131361897
            run missing@{
                val appBar = TypefaceHelper.findViewByIdRecursive(id, view) as AppBarLayout? ?: return@missing
                id = 2131362163
                val faqList = TypefaceHelper.findViewByIdRecursive(id, view) as ExpandableListView? ?: return@missing
                val root = view as ConstraintLayout
                id = 2131362943
                val toolBar = TypefaceHelper.findViewByIdRecursive(id, view) as MaterialToolbar? ?: return@missing
                id = 2131362965
                if (TypefaceHelper.findViewByIdRecursive(id, view) as TextView? == null) return@missing
                return FaqsBinding(root, appBar, faqList, toolBar)
            }
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        }

        19 -> {
            val signatureHolder = target as SignatureHolder
            // The !! throws if no signature info was set, and every certificate must be an
            // X509Certificate or the cast in map throws.
            val signatureInfo = signatureHolder.signatureInfo!!
            return (signatureInfo.certificates() as Iterable<*>).map { it as X509Certificate }
        }

        // Same result as kind 0, but the context comes from an app context provider instead of an
        // adapter's activity.
        20 -> return ProgressController((target as AppContextProvider).context)

            else -> {
                // Any kind not matched above treats the target as a recording binding, re-enables
                // its record button and returns Unit.
                val binding = target as RecordingBinding
                binding.recordButton.isEnabled = true
                return Unit
            }
        }
    }
}
