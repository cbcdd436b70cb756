/*
 * Returns the Random held by its RandomHolder field, cast on each call.
 */
package random

import holders.RandomHolder
import java.util.Random

class SeededRandomProvider :  RandomProvider(){


    @JvmField
    val randomHolder = RandomHolder(2)
    override fun getRandom(): Random {
        return randomHolder.get() as Random
    }
}
