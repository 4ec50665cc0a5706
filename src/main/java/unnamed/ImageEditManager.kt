/*
 * Shows small popup menus and a dim overlay for the editing screens. Each menu is a vertical list
 * of text rows in a focusable PopupWindow shown below an anchor, and each row runs its action with
 * the clicked view. Each singleton holds one popup at a time: showing a new one dismisses the
 * previous one, and dismiss clears the reference. A null anchor shows nothing.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.DiyTemplateItem
import com.quaronia.finevideo.mvp.model.bean.LocalFile

/**
 * Receives the chosen template action; the item is null when the position is out of range.
 */
interface TemplateActionListener {
    fun onShareEmoji(item: DiyTemplateItem?)
    fun onShareQq(item: DiyTemplateItem?)
    fun onSave(item: DiyTemplateItem?)
    fun onEdit(item: DiyTemplateItem?)
}

interface ImageSelectorListener {
    fun onImageSelected(view: View?, isZoom: Boolean)
    fun onImageShow(matrixId: Long, isShow: Boolean)
    fun onImageRemoved(matrixId: Long)
}

interface MediaSelectCallback {
    fun onSelected(list: List<LocalFile>, list1: List<LocalFile>?)
}

object ImageEditManager {
    interface EditActionListener {
        fun onItemSelected(element: Int)
        fun onItemAdded()
        fun onItemDismissed()
    }

    /**
     * JvmName stops the property getter from clashing on the JVM with the getInstance function.
     */
    @get:JvmName("instanceValue")
    val instance get() = this

    fun instance() = this

    fun getInstance() = this

    /**
     * The menu currently shown. The reference stays until dismiss is called, even if the user
     * closes the popup by tapping outside it.
     */
    private var popup: PopupWindow? = null

    /**
     * One menu row: its text, an optional view id so a shared click handler can tell rows apart,
     * and its action.
     */
    private class Option(val textRes: Int, val id: Int = View.NO_ID, val action: (View) -> Unit)

    private fun showOptions(context: Context, anchor: View?, options: List<Option>) {
        /**
         * Closes any previous menu first, even when the anchor is null and nothing new will be
         * shown.
         */
        dismiss()
        anchor ?: return
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val pad = DensityUtil.dp2px(16, context)
        for (option in options) {
            list.addView(TextView(context).apply {
                id = option.id
                setText(option.textRes)
                textSize = 15f
                // Vertical padding is half the horizontal padding: 16dp at the sides, 8dp at the
                // top and bottom.
                setPadding(pad, pad / 2, pad, pad / 2)
                setOnClickListener { option.action(it) }
            })
        }
        popup = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            // With a background set and isOutsideTouchable on, a tap outside the popup closes it.
            setBackgroundDrawable(ColorDrawable(0xFFFFFFFF.toInt()))
            isOutsideTouchable = true
            showAsDropDown(anchor)
        }
    }

    fun show(
        activity: Activity, anchor: View?, showVideoModify: Boolean, isTemplateModify: Boolean,
        onReedit: (View) -> Unit, onDelete: (View) -> Unit, onExport: (View) -> Unit
    ) {
        val options = ArrayList<Option>()
        // Re-edit appears only when both flags are true, while delete and export always appear.
        // For example, flags true and false give just delete and export.
        if (showVideoModify && isTemplateModify) options.add(Option(R.string.f2_menu_reedit, action = onReedit))
        options.add(Option(R.string.f2_menu_delete, action = onDelete))
        options.add(Option(R.string.f2_menu_export, action = onExport))
        showOptions(activity, anchor, options)
    }

    fun showActionMenu(
        context: Context, anchor: View?, openPreview: Boolean,
        onEdit: (View) -> Unit, onDelete: (View) -> Unit, onOpen: (View) -> Unit
    ) {
        val options = arrayListOf(Option(R.string.f2_menu_edit, action = onEdit), Option(R.string.f2_menu_delete, action = onDelete))
        // Preview is added last, and only when requested.
        if (openPreview) options.add(Option(R.string.f2_menu_preview, action = onOpen))
        showOptions(context, anchor, options)
    }

    fun showTemplateMenu(activity: Activity, anchor: View?, items: List<DiyTemplateItem>, position: Int, listener: TemplateActionListener) {
        val item = items.getOrNull(position)
        // Unlike the other menus, these rows close the menu themselves before calling the
        // listener.
        showOptions(activity, anchor, listOf(
            Option(R.string.f2_menu_share) { dismiss(); listener.onShareEmoji(item) },
            Option(R.string.f2_menu_share_qq) { dismiss(); listener.onShareQq(item) },
            Option(R.string.f2_menu_save) { dismiss(); listener.onSave(item) },
            Option(R.string.f2_menu_edit) { dismiss(); listener.onEdit(item) }
        ))
    }

    fun showPhotoPopup(activity: Activity, anchor: View?, onClick: (View) -> Unit) {
        // Both rows share one handler, and the ids tv_take_photo and tv_select_album tell them
        // apart. The menu stays open unless the handler dismisses it.
        showOptions(activity, anchor, listOf(
            Option(R.string.f2_menu_take_photo, R.id.tv_take_photo, onClick),
            Option(R.string.f2_menu_album, R.id.tv_select_album, onClick)
        ))
    }

    fun dismiss() {
        popup?.dismiss()
        popup = null
    }

    /**
     * Other names for dismiss.
     */
    fun dismissPopup() = dismiss()
    fun close() = dismiss()
    fun release() = dismiss()
}

/**
 * Shows a full-screen translucent black overlay centred in the anchor's window. A tap on the
 * overlay closes it and then runs the optional click callback.
 */
object FullLoadingDialog {
    fun getInstance() = this

    private var popup: PopupWindow? = null

    private fun showGuide(anchor: View?, onClick: (() -> Unit)?) {
        dismiss()
        anchor ?: return
        val overlay = View(anchor.context).apply {
            // Alpha 0x99 out of 0xFF makes the black about 60% opaque.
            setBackgroundColor(0x99000000.toInt())
            setOnClickListener {
                // Dismisses before invoking the callback, so the callback can open a new overlay
                // without it being closed straight away.
                dismiss()
                onClick?.invoke()
            }
        }
        popup = PopupWindow(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true).apply {
            showAtLocation(anchor, android.view.Gravity.CENTER, 0, 0)
        }
    }

    /**
     * Shows the overlay with no click action.
     */
    fun showImageGuide(activity: Activity, view: View?, rect: Rect?) = showGuide(view, null)

    /**
     * A tap closes the overlay and then runs onClick.
     */
    fun showMaterialGuide(context: Context, view: View?, autoDismiss: Boolean, onClick: () -> Unit) = showGuide(view, onClick)

    fun dismiss() {
        popup?.dismiss()
        popup = null
    }
}
