/*
 * The photo-studio tab answer, parsed as a plain list of PhotoStudioTabItem.
 */
package com.quaronia.finevideo.module.main.template.bean

import androidx.annotation.Keep

/**
 * Keeps this class and its name through code shrinking.
 */
@Keep
class TemplatePhotoStudioTabResponse : ArrayList<PhotoStudioTabItem>()
