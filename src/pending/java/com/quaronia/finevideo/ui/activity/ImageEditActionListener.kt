/*
 * Relays edit-menu actions from ImageEditManager to the edited view and reports them to
 * EventReporter. Select, add, dismiss, undo and clear touch the view only when it is an
 * ImageEditView. In that case each sends a template-try event built from the activity's
 * templateDetail, an intent extra and templateType. Add, dismiss, undo and clear each bump the
 * activity's loadedCount. The shared IntRef keeps the last selected index, so a selection reaches
 * the view as a relative step. Add, cancel and undo also send a feedback event whatever the view
 * type. Close shuts the manager's shared instance.
 */
package com.quaronia.finevideo.ui.activity

import android.view.View
import com.quaronia.finevideo.ui.widget.ImageEditView
import kotlin.jvm.internal.Ref
import unnamed.EventReporter
import unnamed.ImageEditManager
import unnamed.StringDecoder

/**
 * The IntRef belongs to the caller and must start at the index the view currently shows; otherwise
 * every relative step passed to selectItem is off by the same amount.
 */
class ImageEditActionListener(
    private val view: View,
    private val activity: ImageEditActivity,
    private val ref: Ref.IntRef
) : ImageEditManager.EditActionListener {
    override fun onItemSelected(element: Int) {
        // Index 0 counts as a load and triggers vibration even when the view is not an
        // ImageEditView, and selection does not bump loadedCount for any other index.
        if (element == 0) {
            activity.loadedCount++
            ImageEditActivity.triggerVibration(activity)
        }
        if (view is ImageEditView) {
            // Turns the absolute index into a step. If the last index is 2 and the new one is 5,
            // needMove is 3, and ref becomes 5 so the next selection is measured from here.
            val needMove = element - ref.element
            ref.element = element
            view.selectItem(needMove, true)
            // If templateDetail is null, the id and name are sent as null and the lock type falls
            // back to 0.
            EventReporter.trackTemplateTry(
                activity.templateDetail?.id,
                4,
                activity.templateDetail?.name,
                activity.intent.getStringExtra(StringDecoder.decode("", "")),
                activity.templateType,
                StringDecoder.decode("", ""),
                activity.templateDetail?.templateLockType ?: 0,
            )
        }
    }

    override fun onItemAdded() {
        if (view is ImageEditView) {
            activity.loadedCount++
            view.addItem()
            EventReporter.trackTemplateTry(
                activity.templateDetail?.id,
                4,
                activity.templateDetail?.name,
                activity.intent.getStringExtra(StringDecoder.decode("", "")),
                activity.templateType,
                StringDecoder.decode("", ""),
                activity.templateDetail?.templateLockType ?: 0,
            )
        }
        // Sent whatever the view type, unlike the template-try event above.
        EventReporter.trackFeedbackEvent(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), ""
        )
    }

    override fun onItemDismissed() {
        if (view is ImageEditView) {
            activity.loadedCount++
            view.dismissItem(false)
            EventReporter.trackTemplateTry(
                activity.templateDetail?.id,
                4,
                activity.templateDetail?.name,
                activity.intent.getStringExtra(StringDecoder.decode("", "")),
                activity.templateType,
                StringDecoder.decode("", ""),
                activity.templateDetail?.templateLockType ?: 0,
            )
        }
    }

    /**
     * Cancel does not bump loadedCount; it hands the view back to the activity to choose an image,
     * then reports feedback.
     */
    override fun onCancel() {
        ImageEditActivity.pickImageForView(activity, view)
        EventReporter.trackFeedbackEvent(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), ""
        )
    }

    override fun onUndo() {
        if (view is ImageEditView) {
            activity.loadedCount++
            view.undo()
            EventReporter.trackTemplateTry(
                activity.templateDetail?.id,
                4,
                activity.templateDetail?.name,
                activity.intent.getStringExtra(StringDecoder.decode("", "")),
                activity.templateType,
                StringDecoder.decode("", ""),
                activity.templateDetail?.templateLockType ?: 0,
            )
        }
        EventReporter.trackFeedbackEvent(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            ""
        )
    }

    override fun onClear() {
        if (view is ImageEditView) {
            activity.loadedCount++
            view.clear()
            EventReporter.trackTemplateTry(
                activity.templateDetail?.id,
                4,
                activity.templateDetail?.name,
                activity.intent.getStringExtra(StringDecoder.decode("", "")),
                activity.templateType,
                StringDecoder.decode("", ""),
                activity.templateDetail?.templateLockType ?: 0,
            )
        }
    }

    override fun onClose() {
        // Closes the manager's shared instance, not anything held by this listener.
        ImageEditManager.instance.close()
    }
}
