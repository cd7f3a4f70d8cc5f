package core.module.base.util

/** A value as the server writes it ("1741.44亿", "68.64元", "-3.2") -> its number in that unit; 0 where it has none. */
object ValueFormatter {
    @JvmStatic
    fun format(value: String?): Float = value?.replace(Regex("[^0-9.\\-]"), "")?.toFloatOrNull() ?: 0f
}
