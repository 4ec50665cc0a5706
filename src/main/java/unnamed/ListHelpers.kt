/*
 * A plain list adapter that shows each local folder as a text row with its file count, plus a
 * load-more footer whose views come from fixed layout ids.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.LocalFolder

class FolderListAdapter(private val context: Context, private val folders: List<LocalFolder>) : BaseAdapter() {
    /**
     * Index of the folder last fetched through getItem. It starts at the first folder.
     */
    private var selected = 0

    override fun getCount() = folders.size

    /**
     * Fetching an item also marks it as selected, so currentFolder follows the last getItem call.
     */
    override fun getItem(position: Int): LocalFolder = folders[position].also { selected = position }

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses the recycled row only when it is a TextView. Otherwise it builds a new row with
        // 16 dp side padding and half that above and below.
        val view = convertView as? TextView ?: TextView(context).apply {
            val pad = DensityUtil.dp2px(16, context)
            setPadding(pad, pad / 2, pad, pad / 2)
            textSize = 15f
        }
        val folder = folders[position]
        view.text = "${folder.name} (${folder.localFiles.size})"
        return view
    }

    /**
     * Returns null when the list is empty or the stored index is out of range.
     */
    fun currentFolder(): LocalFolder? = folders.getOrNull(selected)

    fun getCurrentFolder() = currentFolder()

    fun getSelectedFolder() = currentFolder()
}

class CustomLoadMoreView : LoadMoreView() {
    override fun getLayoutId() = R.layout.view_custom_load_more
    override fun getLoadingViewId() = R.id.load_more_loading
    override fun getLoadFailViewId() = R.id.load_more_fail
    override fun getLoadEndViewId() = R.id.load_more_end
}

typealias VideoLoadMoreView = CustomLoadMoreView
