/*
 * Photo effect answer holding an image and a video string, both empty by default.
 */
package com.quaronia.business.net.bean

data class VolcVisualResponse(val image: String = "", val video: String = "")
