/*
 * A deferred zero-argument task whose kind selects the work. Kind 0 asks Play Billing for the
 * details of one subscription product and returns Unit; every other kind does nothing. The product
 * ID, wrapper and activity are stored untyped and cast only inside invoke, so a wrong type fails
 * when the task runs, not when it is built.
 */
package app.audio

import app.billing.BillingClientWrapper
import app.dispatch.CallbackDispatcher
import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import java.util.ArrayList
import kotlin.jvm.internal.Lambda

class TaskLambda : Lambda<Any?>, Function0<Any?> {
    val kind: Int
    val arg0: Any?
    val arg1: Any?
    val arg2: Any?

    constructor(arg1: Any?, arg0: Any?, arg2: Any?, kind: Int) : super(0) {
        // The arguments arrive as arg1, arg0, arg2 rather than in index order. For kind 0, pass
        // the product ID first, the wrapper second and the Activity, which may be null, third.
        this.kind = kind
        this.arg1 = arg1
        this.arg0 = arg0
        this.arg2 = arg2
    }

    override operator fun invoke(): Any? {
        return when(kind){
            0-> {
                val products = ArrayList<QueryProductDetailsParams.Product>()
                products.add(
                    QueryProductDetailsParams.Product.newBuilder().setProductId(this@TaskLambda.arg1 as String).setProductType("subs").build()
                )
                val paramsBuilder = QueryProductDetailsParams.newBuilder().setProductList(products).build()
                // If the wrapper's billingClient is null, the safe call skips the query, so no
                // response and no CallbackDispatcher call ever happen. Otherwise the details
                // arrive asynchronously at a CallbackDispatcher built with kind 6, the wrapper and
                // the activity.
                val wrapper = arg0 as BillingClientWrapper
                (wrapper.billingClient as BillingClient?)?.queryProductDetailsAsync(
                        paramsBuilder,
                        CallbackDispatcher(6, wrapper, this.arg2 as Activity?)
                    )
                Unit
            }
            else-> Unit
        }
    }
}
