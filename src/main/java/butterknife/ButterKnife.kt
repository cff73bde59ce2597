package butterknife

import android.app.Activity
import android.app.Dialog
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Binds a view of the activity by id; it is looked up on the first read (after setContentView) and kept.
 */
public fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = ViewBinding(id)

/**
 * Finds the view with this id in an Activity, a View or a Dialog; null for anything else or no such view.
 */
@Suppress("UNCHECKED_CAST")
public fun <T : View> Any.findView(id: Int): T? = when (this) {
    is Activity -> findViewById<View>(id)
    is View -> findViewById<View>(id)
    is Dialog -> findViewById<View>(id)
    else -> null
} as T?

private class ViewBinding<V : View>(val id: Int) : ReadOnlyProperty<Activity, V> {
    private val lazy = Lazy<V>()

    override fun getValue(thisRef: Activity, property: KProperty<*>): V = lazy.get {
        thisRef.findView<V>(id) ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
    }
}

/**
 * Computes the value on the first get and returns the same value afterwards.
 */
public class Lazy<T> {
    private object Empty
    private var value: Any? = Empty

    @Suppress("UNCHECKED_CAST")
    public fun get(initializer: () -> T): T {
        if (value === Empty) value = initializer()
        return value as T
    }
}
