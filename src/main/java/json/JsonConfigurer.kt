/*
 * Sets four flags on the given builder, c, a and e to true and b to false; JsonResponseConverter
 * passes it in as its configuration.
 */
package json

object JsonConfigurer : (i7.h_2) -> Unit {
    override fun invoke(builder: i7.h_2) {
        builder.c = true
        builder.a = true
        builder.b = false
        builder.e = true
    }
}
