/*
 * Supplies a new, empty mutable list on each invocation; modes 0 and 1 give identical results.
 */
package app.savedfiles2

class ArrayListFactory(private val mode: Int) :
    Function0<ArrayList<Any?>> {

    companion object {
        val ARRAY_LIST_FACTORY = ArrayListFactory(0)
        val ARRAY_LIST_FACTORY_2 = ArrayListFactory(1)
    }

    override fun invoke(): ArrayList<Any?> {
        return when (mode) {
            0 -> ArrayList()
            else -> ArrayList()
        }
    }
}
