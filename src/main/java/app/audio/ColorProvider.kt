/*
 * Acts as a zero-argument function whose result depends on the kind fixed at construction. Kinds 0
 * and 1 return Unit, kind 2 returns a new main-looper Handler, and every other kind returns a new
 * list of three hex color strings. Each call builds a fresh object.
 */
package app.audio

import android.os.Handler
import android.os.Looper
import kotlin.jvm.internal.Lambda

class ColorProvider(arity: Int, kind: Int) : Lambda<Any?>(arity), Function0<Any?> {
    companion object{
        @JvmField
        val unitFirst =   ColorProvider(0, 0)
        @JvmField
        val unitSecond =   ColorProvider(0, 1)
        @JvmField
        val mainHandler = ColorProvider(0, 2)
        @JvmField
        val colorList = ColorProvider(0, 3)
    }
    val kind: Int


    init {
        this.kind = kind

    }

    override operator fun invoke(): Any? {
        return when(this.kind){
            0-> {}
            1-> {}
            2-> {
                Handler(Looper.getMainLooper())
            }
            else-> {
                ArrayList<Any?>(arrayOf("#CDC8D5", "#21505C", "#3DD8D1").toList())
            }
        }

    }
}
