/*
 * An empty ViewModel subclass with no state or methods of its own.
 */
package com.quaronia.finevideo.module.vip.vipcenter.vm

import androidx.lifecycle.ViewModel

class VipCenterVM : ViewModel()
