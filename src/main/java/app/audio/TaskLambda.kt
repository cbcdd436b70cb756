package app.audio

import app.billing.BillingClientWrapper
import app.callbacks.AdCallbackHolder
import app.dispatch.CallbackDispatcher
import app.installer.QueryParams
import app.session.data.MultiplexedCallback
import app.work.BillingClientRunnable
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.internal.play_billing.zze
import android.app.Activity
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.Fragment
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.ArrayList
import kotlin.jvm.internal.Lambda

/**
 * A no-argument function whose kind picks the task; what arg0 to arg2 hold differs per kind.
 */
class TaskLambda : Lambda<Any?>, Function0<Any?> {
    val kind: Int
    val arg0: Any?
    val arg1: Any?
    val arg2: Any?

    constructor(wrapper: BillingClientWrapper, onResult: Function1<*, *>, onFailure: Function0<*>) : super(0) {
        // Kind 1: arg0 wrapper, arg1 result callback, arg2 failure callback.
        this.kind = 1
        this.arg0 = wrapper
        this.arg1 = onResult
        this.arg2 = onFailure
    }

    constructor(entry: i1.j_2, state: i1.l, navigator: k1.k_2, fragment: Fragment) : super(0) {
        // Kind 2: arg0 navigator, arg1 state, arg2 fragment.
        this.kind = 2
        this.arg1 = state
        this.arg0 = navigator
        this.arg2 = fragment
    }

    /**
     * Used for kind 0 (arg0 wrapper, arg1 product id, arg2 Activity or null) and for kinds outside
     * 0 to 3 (arg0 l7.q_2, arg1 l7.k_2, arg2 l7.a_2).
     */
    constructor(arg1: Any?, arg0: Any?, arg2: Any?, kind: Int) : super(0) {
        this.kind = kind
        this.arg1 = arg1
        this.arg0 = arg0
        this.arg2 = arg2
    }

    constructor(pinner: l7.k_2, certificates: List<*>, hostname: String) : super(0) {
        // Kind 3: arg0 pinner, arg1 hostname, arg2 certificates.
        this.kind = 3
        this.arg0 = pinner
        this.arg2 = certificates
        this.arg1 = hostname
    }

    override operator fun invoke(): Any? {
        return when(kind){
            0-> {
                val products = ArrayList<Any?>()
                // One product of type "subs", with arg1 as its id.
                products.add(
                    m2.k_2().apply { a = this@TaskLambda.arg1 as String; b ="subs";  }.a()
                )
                val qdp = MultiplexedCallback(5)
                qdp.validateProducts(products)
                // Fails fast when validateProducts left no product list.
                if (qdp.productList == null) {
                    throw IllegalArgumentException("Product list must be set to a non empty list.")
                }
                val paramsBuilder = QueryParams(qdp)
                // With no billing client the query is skipped and nothing is called back.
                val wrapper = arg0 as BillingClientWrapper
                (wrapper.billingClient as m2.a_2?)?.d(
                        paramsBuilder,
                        CallbackDispatcher(6, wrapper, this.arg2 as Activity?)
                    )
                Unit
            }
            1-> {
                val wrapper = arg0 as BillingClientWrapper
                // A null client here likewise means neither callback runs.
                val billingClient = wrapper.billingClient as m2.a_2?
                if(billingClient!=null)
                {
                    val bc: m2.a_2 = billingClient
                    val QueryPurchasesResponseListener = AdCallbackHolder(wrapper, arg1 as Function1<*, *>, arg2 as Function0<*>, 4)
                    when {
                        // Each early exit records a code through bc.t and passes it to the
                        // listener without querying.
                        !bc.b() -> {
                            val responseCode = m2.y_2.k
                            bc.t(2, 9, responseCode)
                            QueryPurchasesResponseListener.c(responseCode, zzco.zzl())
                        }
                        TextUtils.isEmpty("subs") -> {
                            zze.zzl("BillingClient", "Please provide a valid product type.")
                            val responseCode = m2.y_2.f
                            bc.t(50, 9, responseCode)
                            QueryPurchasesResponseListener.c(responseCode, zzco.zzl())
                        }
                        else -> {
                            if (m2.a_2.f(
                                    m2.m(
                                        bc,
                                        QueryPurchasesResponseListener
                                    ), (30000L),
                                    BillingClientRunnable(9, bc, QueryPurchasesResponseListener),
                                    bc.r(),
                                    bc.j()
                                ) == null
                            ) {
                                // A null return from m2.a_2.f is reported with bc.g()'s code.
                                val g = bc.g()
                                bc.t(25, 9, g)
                                QueryPurchasesResponseListener.c(g, zzco.zzl())
                            }

                        }
                    }
                }
                Unit
            }
            2-> {
                val state = arg1 as i1.l
                // Every entry in state.f.value goes through state.b; the log line appears only
                // when k1.k_2.n() is true.
                for (entry in state.f.value as Iterable<i1.j_2>) {
                    if (k1.k_2.n()) {
                        Log.v(
                            "FragmentNavigator",
                            "Marking transition complete for entry $entry due to fragment " + (arg2 as Fragment?) + " viewmodel being cleared"
                        )
                    }
                    state.b(entry)
                }
                Unit
            }
            3-> {
                // Falls back to the input list when b is null or its e returns null. Every
                // certificate must be an X509Certificate, or the cast throws.
                val b = (arg0 as l7.k_2).b
                val certificates = arg2 as List<Certificate>
                val cleaned = b?.e(certificates, arg1 as String)
                (cleaned ?: certificates).map {
                    it as X509Certificate
                }
            }
            else-> {
                // Unlike kind 3, a null b here throws NullPointerException.
                val b = (arg1 as l7.k_2).b
                b!!.e((arg0 as l7.q_2).a(), (arg2 as l7.a_2).h.d)
            }
        }
    }
}
