package app.util.android

/**
 * The dp -> px conversions of DimensionsKt as Kotlin extensions (and the plain-argument form).
 */
fun Int.dpIntToPx(): Int = DimensionsKt.dpIntToPx(this)

fun Int.dpIntToPxRounded(): Int = DimensionsKt.dpIntToPxRounded(this)

fun dpToPx(dp: Float): Int = DimensionsKt.dpToPx(dp)

@JvmName("dpIntToPxOf")
fun dpIntToPx(dp: Int): Int = DimensionsKt.dpIntToPx(dp)
