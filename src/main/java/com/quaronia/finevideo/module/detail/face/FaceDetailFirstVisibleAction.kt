/*
 * Decides what happens when the face detail screen first becomes visible: open the making page if
 * a face is available, show a toast for a face template, otherwise ask for a portrait.
 */
package com.quaronia.finevideo.module.detail.face

import unnamed.StringDecoder.decode
import unnamed.ToastUtils2

private class FaceDetailFirstVisibleAction(
    private val fragment: FaceDetailFragment,
) : () -> Unit {
    override fun invoke() {
        // Availability is checked before template status, so an available face always goes to
        // making.
        when {
            fragment.viewModel.isFaceAvailable() -> {
                fragment.gotoMakingPage()
            }

            fragment.viewModel.isFaceTemplate() -> {
                ToastUtils2.show(
                    decode(
                        "",
                        "",
                    ),
                    fragment.requireContext(),
                )
            }

            else -> fragment.showAddPortraitDialog()
        }
    }
}
