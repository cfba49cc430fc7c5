// Stand-in for androidx.core's Insets (androidx.core:core, served only as an AAR).
package androidx.core.graphics

class Insets private constructor(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    override fun equals(other: Any?) =
        other is Insets && left == other.left && top == other.top && right == other.right && bottom == other.bottom

    override fun hashCode() = ((left * 31 + top) * 31 + right) * 31 + bottom

    override fun toString() = "Insets{left=$left, top=$top, right=$right, bottom=$bottom}"

    companion object {
        @JvmField
        val NONE = Insets(0, 0, 0, 0)

        /**
         * Always makes a new object; androidx.core returns NONE for all zeros.
         */
        @JvmStatic
        fun of(left: Int, top: Int, right: Int, bottom: Int) = Insets(left, top, right, bottom)
    }
}
