/*
 * Handles the take-photo tap by suspending until camera permission is resolved, then records a
 * tracking event and opens the face camera only if permission was granted.
 */
package com.quaronia.finevideo.module.detail.face

import com.quaronia.finevideo.module.camera.FaceCameraActivity
import unnamed.StringDecoder.decode

internal suspend inline fun onTakePhotoClicked(fragment: FaceDetailFragment) {
    if (!fragment.checkCameraPermission()) {
        return
    }
    fragment.viewModel.trackEvent(
        decode(
            "",
            "",
        ),
    )
    FaceCameraActivity.launch(fragment)
}
