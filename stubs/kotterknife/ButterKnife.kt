// Stand-in for kotterknife (Kotlin view binding by delegate, never published to a registry):
// `val v: T by bindView(id)` on an Activity, Dialog, Fragment, DialogFragment, View or ViewHolder
// finds the view by id on first read and keeps it.
package kotterknife

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> View.bindView(id: Int): ReadOnlyProperty<View, V> =
    required(id) { t: View, i -> t.findViewById(i) }

fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> =
    required(id) { t: Activity, i -> t.findViewById(i) }

fun <V : View> Dialog.bindView(id: Int): ReadOnlyProperty<Dialog, V> =
    required(id) { t: Dialog, i -> t.findViewById(i) }

fun <V : View> DialogFragment.bindView(id: Int): ReadOnlyProperty<DialogFragment, V> =
    required(id) { t: DialogFragment, i -> t.dialog?.findViewById<View>(i) ?: t.view?.findViewById(i) }

/**
 * Before the fragment's view exists, the lookup here gives null and required throws
 * IllegalStateException. Kotterknife reads the view with !! and throws NullPointerException
 * instead.
 */
fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> =
    required(id) { t: Fragment, i -> t.view?.findViewById(i) }

fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
    required(id) { t: RecyclerView.ViewHolder, i -> t.itemView.findViewById(i) }

@Suppress("UNCHECKED_CAST")
private fun <T, V : View> required(id: Int, finder: (T, Int) -> View?) =
    FindOnce { t: T, desc: KProperty<*> ->
        (finder(t, id) ?: throw IllegalStateException("View ID $id for '${desc.name}' not found.")) as V
    }

private class FindOnce<T, V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private var found = false
    private var value: V? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (!found) {
            value = initializer(thisRef, property)
            found = true
        }
        return value as V
    }
}
