package butterknife

import android.view.View

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Find a list of views specified by IDs and cast it to the specified target type.
 */
public class ViewListBinding<T : View>(val ids: IntArray) : ReadOnlyProperty<Any, List<T>> {
    private var lazy = Lazy<List<T>>()

    override fun getValue(thisRef: Any, desc: KProperty<*>): List<T> = lazy.get {
        ids.map {
            // A missing view fails the whole property read rather than leaving a gap in the list.
            thisRef.findView<T>(it) ?:
                    throw IllegalStateException("View ID $it for '${desc.name}' not found.")
        }
    }
}
