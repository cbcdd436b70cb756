package app.effects2

import kotlin.random.Random

object DefaultSupplier : Function0<Int> {

    // Random value from 65536 up to Int.MAX_VALUE
    override fun invoke(): Int {
        // The bound is exclusive, so 2147418111 + 65536 = Int.MAX_VALUE, never overflowing.
        val value = Random.nextInt(2147418112)
        return value + 65536
    }
}
