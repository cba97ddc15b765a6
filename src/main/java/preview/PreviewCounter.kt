/*
 * Counts the values a Compose preview parameter provider yields. countAll returns exactly what
 * count does.
 */
package preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

object PreviewCounter {

    @JvmStatic
    fun <T> count(provider: PreviewParameterProvider<T>): Int {
        return provider.values.count()
    }

    @JvmStatic
    fun <T> countAll(provider: PreviewParameterProvider<T>): Int {
        return count(provider)
    }
}
