/*
 * Receives the result of a UMeng platform authorization started by SettingActivity.loginWithShare
 * and turns it into an account-bind request. onComplete reads the profile fields from the result
 * map, maps the gender value to a sex string and calls the activity's presenter. Errors show a
 * toast, and start or cancel do nothing.
 */
package com.quaronia.finevideo.ui.activity

import com.quaronia.finevideo.R
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

import unnamed.StringDecoder

class ShareAuthListener(
  private val media: SHARE_MEDIA,
  private val activity: SettingActivity
) : UMAuthListener {
  override fun onStart(share_media: SHARE_MEDIA) {}
  override fun onComplete(
    share_media: SHARE_MEDIA, i: Int,
    data: Map<String, String>
  ) {
    // Missing keys give null, which is passed on to the presenter unchanged.
    val platform = data[StringDecoder.decode("", "")]
    val avatarUrl = data[StringDecoder.decode("", "")]
    val nickname = data[StringDecoder.decode("", "")]
    val gender = data[StringDecoder.decode("", "")]
    val unionId = data[StringDecoder.decode("", "")]
    // Any gender value that matches neither string falls through to the third value.
    val sex = if (gender == StringDecoder.decode("", "")) {
      StringDecoder.decode("", "")
    } else if (gender == StringDecoder.decode("", "")) {
      StringDecoder.decode("", "")
    } else {
      StringDecoder.decode("", "")
    }
    // QQ binds with type 4, and every other platform with type 3.
    if (media == SHARE_MEDIA.QQ) {
      activity.personEdPresenter
          .bindPlatformAccount(
              4, platform, nickname, avatarUrl, sex, unionId
          )
    } else {
      activity.personEdPresenter
          .bindPlatformAccount(
              3, platform, nickname, avatarUrl, sex, unionId
          )
    }
  }

  override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
    activity.showToast(activity.getString(R.string.toast_authorization_fail))
  }

  override fun onCancel(share_media: SHARE_MEDIA, i: Int) {}
}
