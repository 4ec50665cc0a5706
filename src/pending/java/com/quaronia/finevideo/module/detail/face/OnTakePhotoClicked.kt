package com.quaronia.finevideo.module.detail.face

import com.quaronia.finevideo.module.camera.FaceCameraActivity
import unnamed.StringDecoder.decode

private suspend inline fun onTakePhotoClicked(fragment: FaceDetailFragment) {
    if (!fragment.checkCameraPermission()) {
        return
    }
    fragment.viewModel.trackEvent(
        decode(
            "",
            "",
        ),
    )
    FaceCameraActivity.start(fragment)
}
