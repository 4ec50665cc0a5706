/*
 * An empty ViewModel subclass with no state or methods of its own.
 */
package com.quaronia.finevideo.module.videoeffect.preview.back

import androidx.lifecycle.ViewModel

class VideoEffectPreviewBackVM : ViewModel()
