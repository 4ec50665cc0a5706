/*
 * Captures the generic List<FuseFaceTemplateInfoItem> type so Gson can deserialize template
 * arrays.
 */
package com.quaronia.finevideo.module.making.vm

import com.google.gson.reflect.TypeToken
import com.quaronia.business.bean.FuseFaceTemplateInfoItem

class FaceTemplateListToken : TypeToken<List<FuseFaceTemplateInfoItem>>() {

}
