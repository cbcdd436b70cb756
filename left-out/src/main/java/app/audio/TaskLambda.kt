// Left out of the build: parts of app/audio/TaskLambda.kt (first commit) that could not stay in the build
// (they need types that exist nowhere: other libraries' roles or missing classes; no job reaches them). Kept here for reference; not compiled.

import app.installer.QueryParams
import app.session.data.MultiplexedCallback
import app.work.BillingClientRunnable
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.internal.play_billing.zze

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


    constructor(pinner: l7.k_2, certificates: List<*>, hostname: String) : super(0) {
        // Kind 3: arg0 pinner, arg1 hostname, arg2 certificates.
        this.kind = 3
        this.arg0 = pinner
        this.arg2 = certificates
        this.arg1 = hostname
    }

