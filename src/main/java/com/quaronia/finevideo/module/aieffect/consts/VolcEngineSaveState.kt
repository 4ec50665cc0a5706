/*
 * Outcomes of a save: SUCCESS, FAILED or SAVED.
 */
package com.quaronia.finevideo.module.aieffect.consts

enum class VolcEngineSaveState { SUCCESS, FAILED, SAVED }
