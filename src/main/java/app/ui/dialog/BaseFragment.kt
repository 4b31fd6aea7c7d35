/*
 * Base fragment that inflates the layout chosen by getLayout() into rootView, then calls the
 * subclass's initViews() from onStart.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment

open abstract class BaseFragment : Fragment() {
    lateinit var rootView: View
    abstract fun initViews()
    abstract fun getLayout(): Int
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayout(), container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    fun showToast(message: String) {
        activity?.let { t ->
            if (!t.isDestroyed) {
                val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every start, including returns from the background, so initViews can run
        // more than once. It always runs after onCreateView has set rootView.
        initViews()
    }
}
