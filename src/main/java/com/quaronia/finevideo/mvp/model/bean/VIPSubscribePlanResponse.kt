/*
 * Is itself an ArrayList of VIPSubscribePlanItem, so it can be used wherever such a list is
 * expected.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep

@Keep
class VIPSubscribePlanResponse : ArrayList<VIPSubscribePlanItem>()
