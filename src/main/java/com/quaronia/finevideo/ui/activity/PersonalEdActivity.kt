/*
 * Lets a signed-in user edit their avatar, nickname, gender, region and description, and submits
 * them through PersonEdPresenter. initView wires the click handlers, requests a config whose JSON
 * is copied into GuidePrefs before the storage client is rebuilt, and fills the form from the
 * cached login response or, when online, from a getUserDetail reply that arrives in onResult.
 * Every edit sets hasChanges, which decides both whether submit sends anything and whether close
 * or back asks before discarding. A new avatar comes from the camera (then crop) or the album
 * (then compression) and is uploaded on a background coroutine. The resulting URL goes into
 * uploadedUrl, which is sent with the next update.
 */
package com.quaronia.finevideo.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseMvpActivity
import com.quaronia.finevideo.http.bean.GetConfigResponse
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.UpdateUserRequest
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.presenter.PersonEdPresenter
import com.quaronia.finevideo.utils.DialogUtils
import com.quaronia.finevideo.utils.EasyPhoto
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import top.zibin.luban.OnCompressListener
import java.io.File
import unnamed.AddressPickerDialog
import unnamed.EventBus
import unnamed.EventMessage
import unnamed.FileCompressor
import unnamed.ConfigKeys
import unnamed.GlideImageLoader
import unnamed.GuidePrefs
import unnamed.ImageEditManager
import unnamed.KeyboardUtils
import unnamed.NetworkUtils
import unnamed.OnResultListener
import unnamed.UserVipManager
import unnamed.hasText
import unnamed.isEmptyText
import unnamed.xh4

class PersonalEdActivity : BaseMvpActivity(), View.OnClickListener, OnResultListener.ResultCallback {

    /**
     * Holds the cached profile from UserVipManager first, then the profile returned by
     * getUserDetail once onResult receives it.
     */
    private var loginResponse: LoginResponse? = null
    /**
     * Set in bindUserInfo and passed to every avatar load so the border reflects VIP status; it
     * stays false until a profile is bound.
     */
    private var isVip = false

    /**
     * Built on first use from pickAvatar's album branch; each file EasyPhoto returns is
     * compressed, and PhotoCompressCallback then uploads the compressed file.
     */
    private val photo by lazy {
        EasyPhoto().setCallback { file ->
            FileCompressor.compress(this, file.absolutePath, PhotoCompressCallback(this))
        }
    }

    /**
     * The image currently moving through the avatar pipeline: the camera's target file, the picked
     * gallery file or the compressed output. uploadSelectedPhoto dereferences it with !!, so it
     * must be set before any upload.
     */
    private var photoFile: File? = null

    /**
     * Set only after a successful upload and sent as-is in UpdateUserRequest, so it stays null
     * when no new avatar was uploaded.
     */
    private var uploadedUrl: String? = null

    /**
     * Set by every edit handler and by each upload. It is cleared by bindUserInfo, by a successful
     * save and by a confirmed exit.
     */
    private var hasChanges = false

    /**
     * Keeps the tapped popup entry so the permission-granted callback, which runs later, can tell
     * the camera from the album.
     */
    private var pendingView: View? = null

    /**
     * These stay null until the address picker is used, even when bindUserInfo shows a loaded
     * region, and are sent with the update in that state.
     */
    private var province: String? = null
    private var city: String? = null
    private var district: String? = null

    /**
     * Routes presenter replies by key. A profile reply stores and displays the user. A successful
     * update (code 0) posts event 10002, clears hasChanges and closes the screen.
     */
    override fun onResult(key: String, result: IHttpResult<*>) {
        if (key == xh4.FF47("", "")) {
            val httpResult = result as HttpResult<LoginResponse>
            val data = httpResult.data
            loginResponse = data
            // A reply without data leaves the form as it is.
            if (data != null) {
                bindUserInfo(data)
            }
        } else if (key == xh4.FF47("", "") && result.code == 0) {
            showToast(xh4.FF47("", ""))
            EventBus.getDefault().post(
                EventMessage<Any>(10002)
            )
            hasChanges = false
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.ll_mine_nike).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_mine_sex).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_mine_close).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_mine_head).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_mine_address).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_mine_ok).setOnClickListener(this)
        // The presenter is attached before getUserDetail is called below, so its reply can reach
        // onResult.
        personEdPresenter.attachView(this)
        requestConfig(xh4.FF47("", ""))
        // Keeps the counter at the description's current length and marks the form dirty. This
        // also fires when bindUserInfo sets the saved text, which is why bindUserInfo resets the
        // flag afterwards.
        findViewById<EditText>(R.id.et_mine_des).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.tv_mine_number).text="${findViewById<EditText>(R.id.et_mine_des).text.length}${xh4.FF47("", "")}"
                hasChanges = true
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        // With no cached response the form stays empty and nothing is fetched. Offline, the cached
        // copy is shown at once; online, the form is filled only when the server copy arrives.
        val response = UserVipManager.getLoginResponse()
        if (response != null) {
            loginResponse = response
            if (!NetworkUtils.isNetworkAvailable(AppContext.getInstance())) {
                bindUserInfo(response)
            } else {
                personEdPresenter.getUserDetail(UserDeRequest(UserVipManager.getUserId()))
            }
        }
    }

    /**
     * Acts only on the configured key with the expected type. The JSON fields are copied into
     * GuidePrefs, where the upload methods later read their settings, and the storage client is
     * rebuilt. If the value is not valid JSON, the exception is swallowed and nothing is stored or
     * rebuilt.
     */
    override fun onConfigResult(key: String, type: String, bean: HttpResult<*>) {
        if (key == ConfigKeys.getConfigKey()) {
            val curConfig = bean.data as GetConfigResponse
            val value = curConfig.value
            if (value.hasText() && type == xh4.FF47("", "")) {
                try {
                    val json = JSONObject(value)
                    GuidePrefs.putString(
                        xh4.FF47("", ""), json.optString(xh4.FF47("", ""))
                    )
                    GuidePrefs.putString(
                        xh4.FF47("", ""), json.optString(xh4.FF47("", ""))
                    )
                    GuidePrefs.putString(
                        xh4.FF47("", ""), json.optString(xh4.FF47("", ""))
                    )
                    GuidePrefs.putString(
                        xh4.FF47("", ""), json.optString(xh4.FF47("", ""))
                    )
                    GuidePrefs.putString(
                        xh4.FF47("", ""), json.optString(xh4.FF47("", ""))
                    )
                    GuidePrefs.putString(
                        xh4.FF47("", ""), json.optString(xh4.FF47("", ""))
                    )
                    AppContext.getInstance().initOssClient()
                } catch (_: Exception) {
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_person_info
    }

    override fun getSensorPath(): String? {
        return null
    }

    /**
     * Tracking at the end runs for every branch except close with unsaved edits, which tracks and
     * returns early.
     */
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        if (view != null) {
            when (view.id) {
                R.id.ll_mine_nike -> {
                    val nickname = findViewById<TextView>(R.id.tv_mine_nike).text.toString()
                    DialogUtils.showEditDialog(view.context, nickname, object : DialogUtils.OnEditListener {
                            // Returning false reports the input to DialogUtils as rejected, and
                            // the label is then left untouched.
                            override fun onConfirm(content: String?): Boolean {
                                if ( content.isEmptyText()) {
                                    showToast(getString(R.string.toast_nickname_can_not_null))
                                    return false
                                }

                                // A name of 11 characters is rejected; one of exactly 10 is
                                // accepted.
                                if ( 10 < content!!.length) {
                                    showToast(getString(R.string.toast_nickname_can_not_more_than8))
                                    return false
                                }

                                findViewById<TextView>(R.id.tv_mine_nike).text=(  content)
                                hasChanges = true
                                return true
                            }

                        override fun onDismiss() {
                            // Do nothing.
                        }
                    })
                }

                R.id.tv_mine_address -> {
                    // district is overwritten only when the picker supplies one, so an earlier
                    // district survives a pick without one. The label shows only province and
                    // city.
                    AddressPickerDialog(this) { province, city, district ->
                        this@PersonalEdActivity.province = province.name
                        this@PersonalEdActivity.city = city.name
                        if (district != null) {
                            this@PersonalEdActivity.district = district.name
                        }
                        if (province.name != null && city.name != null) {
                            findViewById<TextView>(R.id.tv_mine_address).text="${province.name}${city.name}"
                        }
                        hasChanges = true
                    }.show()
                }

                R.id.iv_mine_head -> {
                    showPhotoSelector(view)
                }

                R.id.iv_mine_close -> {
                    // With unsaved edits a confirmation dialog is shown instead of closing, and
                    // onExitConfirmed does the closing later.
                    if (confirmDiscardChanges()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        return
                    }
                    finish()
                }

                R.id.iv_mine_ok -> {
                    // Without edits nothing is sent and only a toast appears. The gender label
                    // becomes code 1 or 2, and any other label sends 0, matching the codes
                    // bindUserInfo reads.
                    if (hasChanges) {
                        val gender = findViewById<TextView>(R.id.tv_mine_sex).text.toString()
                        var values = 0
                        when (gender) {
                            xh4.FF47("", "") -> values = 1
                            xh4.FF47("", "") -> values = 2
                        }
                        // uploadedUrl is null unless an upload finished; province, city and
                        // district are null unless the picker was used.
                        personEdPresenter.updateUser(
                            UpdateUserRequest(
                                uploadedUrl,
                                values,
                                findViewById<TextView>(R.id.tv_mine_nike).text.toString(),
                                province,
                                city,
                                district,
                                findViewById<EditText>(R.id.et_mine_des).text.toString()
                            )
                        )
                    } else {
                        showToast(xh4.FF47("", ""))
                    }
                }

                R.id.ll_mine_sex -> {
                    // The chosen index is handled by onGenderSelected.
                    showSelectDialog(
                        R.array.gender
                    ) { dialog, which ->
                        onGenderSelected(dialog, which)
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The discard dialog's positive action: it clears the dirty flag and closes without saving.
     */
    @SensorsDataInstrumented
    fun onExitConfirmed(
        di: DialogInterface, i: Int
    ) {
        hasChanges = false
        finish()
        SensorsDataAutoTrackHelper.trackDialog(di, i)
    }

    /**
     * Writes a default label, then overrides it for index 0 or 1; any other index keeps the
     * default. The form is marked dirty even if the same gender is picked again.
     */
    @SensorsDataInstrumented
    fun onGenderSelected(
        di: DialogInterface, i: Int
    ) {
        findViewById<TextView>(R.id.tv_mine_sex).text=xh4.FF47("", "")
        if (i == 0) {
            findViewById<TextView>(R.id.tv_mine_sex).text=xh4.FF47("", "")
        }
        if (i == 1) {
            findViewById<TextView>(R.id.tv_mine_sex).text=xh4.FF47("", "")
        }
        hasChanges = true
        SensorsDataAutoTrackHelper.trackDialog(di, i)
    }

    /**
     * Returns true when it has shown the discard dialog, telling the caller to stop. False means
     * nothing is unsaved and the caller may close.
     */
    private fun confirmDiscardChanges(): Boolean {
        if (hasChanges) {
            showConfirmDialog(xh4.FF47("", ""),  xh4.FF47("", ""),{ di, i ->
                    onExitConfirmed(di, i)
                },xh4.FF47("", ""), null)
            return true
        }
        return false
    }

    override fun handleBackPressed() {
        // Back goes through the same unsaved-changes check as the close button.
        if (confirmDiscardChanges()) return
        super.handleBackPressed()
    }

    /**
     * Fields with empty values keep what is on screen. The avatar and the gender label are set on
     * every call, falling back to a placeholder image and the default label.
     */
    private fun bindUserInfo(response: LoginResponse) {
        isVip = isVipUser(response)
        if (response.avatarUrl.hasText()) {
            GlideImageLoader.loadCircleWithBorder(
                this, response.avatarUrl, findViewById<ImageView>(R.id.iv_mine_head), true, isVip
            )
        } else findViewById<ImageView>(R.id.iv_mine_head).setImageResource(R.mipmap.ic_empty_head)

        if (!response.nickname.isEmptyText()) findViewById<TextView>(R.id.tv_mine_nike).text=(response.nickname)

        var sex=xh4.FF47("", "")
        // Code 1 or 2 picks a label; any other code, including 0, leaves the default.
        when (response.gender) {
            1 -> sex=xh4.FF47("", "")
            2 -> sex=xh4.FF47("", "")
        }
        findViewById<TextView>(R.id.tv_mine_sex).text=(sex)
        // The region is shown only when both province and city are non-empty, and district is
        // never displayed.
        if (!response.province.isEmptyText() &&
            !response.city.isEmptyText()) {
            findViewById<TextView>(R.id.tv_mine_address).text = "${response.province}${response.city}"
        }
        if (!response.describe.isEmptyText()) findViewById<EditText>(R.id.et_mine_des).setText(response.describe)
        // the fields now hold the saved profile: setting the description is no edit
        hasChanges = false
    }

    /**
     * Being VIP needs a positive vip level and a non-empty expiry string; the expiry is not
     * compared with the current time.
     */
    private fun isVipUser(loginResponse: LoginResponse?): Boolean {
        return loginResponse != null && loginResponse.vip > 0 && loginResponse.vipExpireTime.hasText()
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_edit_info)
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_edit_info)
    }

    private fun showPhotoSelector(view: View) {
        // The popup hands back the tapped entry view, and pickAvatar uses its id to choose camera
        // or album.
        ImageEditManager.getInstance().showPhotoPopup(this,view) { v ->
            pickAvatar(v)
        }
    }

    /**
     * Closes the popup, then requests two permissions. Only the granted callback checks the stored
     * view's id: camera creates a file and opens the camera with reply 1001, while album goes
     * through EasyPhoto, whose callback compresses and uploads. The denial callback does nothing.
     */
    @SensorsDataInstrumented
    private fun pickAvatar(view: View?) {
        ImageEditManager.getInstance().dismissPopup()
        pendingView = view
        requestPermission(
            listOf(xh4.FF47("", ""), xh4.FF47("", "")),xh4.FF47("", ""),{
                    when (pendingView?.id) {
                        R.id.tv_take_photo -> {
                            createPhotoFile()?.let { file ->
                                photoFile = file
                                launchCamera(file)
                            }
                        }

                        R.id.tv_select_album -> {
                            photo.openAlbum(this)
                        }
                    }
                },{ },true
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The current millisecond time in the name keeps repeated shots from overwriting each other.
     * It returns null when the external files directory is unavailable, and the camera is then not
     * opened.
     */
    private fun createPhotoFile(): File? {
        val dir = getPhotoDir() ?: return null
        return File(dir, "${xh4.FF47("", "")}${System.currentTimeMillis()}${xh4.FF47("", "")}")
    }

    /**
     * The pick comes back to onActivityResult as request 1000.
     */
    private fun launchGallery() {
        val intent = Intent(xh4.FF47("", ""), MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setDataAndType(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, xh4.FF47("", "")
        )
        startActivityForResult(intent, 1000)
    }

    /**
     * The camera gets a content URI on Android N and later, or a file URI before that. Branch 1001
     * then inspects the file itself.
     */
    private fun launchCamera(file: File) {
        val intent = Intent(xh4.FF47("", ""))
        val uri = getFileUri(file)
        intent.putExtra(xh4.FF47("", ""), uri)
        startActivityForResult(intent, 1001)
    }

    /**
     * Uploads whatever photoFile currently holds, reading the bucket from the value stored by
     * onConfigResult.
     */
    private fun uploadSelectedPhoto() {
        val bucket = GuidePrefs.getString(xh4.FF47("", ""))
        uploadToOss(bucket, FileUtils.getFileName(photoFile!!), photoFile!!.absolutePath)
    }

    private fun uploadToOss(
        bucket: String?, fileName: String, path: String
    ) {
        val ossFolder = GuidePrefs.getString(xh4.FF47("", ""))
        // The object name is a fixed prefix plus the millisecond time plus the local file's
        // extension.
        val objectName = xh4.FF47("", "") + System.currentTimeMillis() + FileUtils.getFileExtension(path)

        val request = PutObjectRequest(bucket, objectName, path)
        val metadata = ObjectMetadata()
        metadata.setHeader(xh4.FF47("", ""), xh4.FF47("", ""))
        metadata.setHeader(xh4.FF47("", ""), xh4.FF47("", ""))
        request.metadata = metadata

        // The blocking putObject runs on the IO dispatcher in the activity's lifecycle scope. The
        // URL, dirty flag and image view are touched only back on Main. A null client or result
        // changes nothing, and exceptions are only printed.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val oss = AppContext.getInstance().getOss()
                val result = oss?.putObject(request)
                if (result != null) withContext(Dispatchers.Main) {
                    // Built by plain concatenation of a prefix, the bucket, the stored folder
                    // value and the object name; no separators are added here.
                    val url = xh4.FF47("", "") + bucket + ossFolder + objectName
                    uploadedUrl = url
                    hasChanges = true
                    GlideImageLoader.loadCircleWithBorder(
                        this@PersonalEdActivity, url, findViewById<ImageView>(R.id.iv_mine_head), true, isVip
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Holds a strong reference to the activity. Only an existing output file is uploaded, and
     * start and error are ignored, so a failed compression uploads nothing.
     */
    class PhotoCompressCallback(
        private val activity: PersonalEdActivity
    ) : OnCompressListener {
        override fun onStart() {
        }

        override fun onSuccess(file: File?) {
            if (file != null && file.exists()) {
                activity.photoFile = file
                activity.uploadSelectedPhoto()
            }
        }

        override fun onError(e: Throwable?) {
        }
    }

    /**
     * Hands the file to a crop activity through a provider URI, and the same URI is also placed in
     * an extra. On N and later, read and write grants let the other app open that URI. Returns
     * early when no URI can be built.
     */
    private fun launchCrop(file: File) {
        val outputUri = getProviderUri(file) ?: return

        val intent = Intent(xh4.FF47("", ""))
        intent.setDataAndType(outputUri, xh4.FF47("", ""))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }

        intent.putExtra(xh4.FF47("", ""), outputUri)
        intent.putExtra(xh4.FF47("", ""), xh4.FF47("", ""))
        intent.putExtra(xh4.FF47("", ""), true)
        intent.putExtra(xh4.FF47("", ""), 1)
        intent.putExtra(xh4.FF47("", ""), 1)
        intent.putExtra(xh4.FF47("", ""), false)
        intent.putExtra(xh4.FF47("", ""), Bitmap.CompressFormat.JPEG.toString())

        startActivityForResult(intent, 1002)
    }

    /**
     * Picking (1000) records the file and crops it, capture (1001) crops the file the camera
     * wrote, and a successful crop (1002) uploads photoFile. The codes must match those used by
     * launchGallery, launchCamera and launchCrop.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1000: picked from gallery, 1001: taken with camera, 1002: cropped
        when (requestCode) {
            1000 -> {
                if (resultCode == RESULT_OK && data?.data != null) {
                    val file = UriUtils.uri2File(data.data!!)
                    if (file != null && file.exists()) {
                        photoFile = file
                        launchCrop(file)
                    }
                }
            }

            1001 -> {
                // This branch checks whether the file exists and does not read resultCode.
                photoFile?.let { file ->
                    if (file.exists()) {
                        launchCrop(file)
                    }
                }
            }

            1002 -> {
                if (resultCode == RESULT_OK && data != null) {
                    photoFile?.let { file ->
                        if (file.exists()) {
                            uploadSelectedPhoto()
                        }
                    }
                }
            }
        }
    }

    /**
     * On N and later it returns a FileProvider URI under an authority derived from the package
     * name, since plain file URIs cannot be shared with other apps there; earlier versions use a
     * file URI.
     */
    private fun getProviderUri(file: File): Uri? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                AppContext.getInstance(),
                AppContext.getInstance().packageName + xh4.FF47("", ""),
                file
            )
        } else {
            Uri.fromFile(file)
        }
    }

    /**
     * Builds the same kind of URI as getProviderUri, here for the camera's output extra.
     */
    private fun getFileUri(file: File): Uri? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                AppContext.getInstance(),
                AppContext.getInstance().packageName + xh4.FF47("", ""),
                file
            )
        } else {
            Uri.fromFile(file)
        }
    }

    /**
     * Uses the app-specific external files directory, which is null when external storage is
     * unavailable, and creates it on first use.
     */
    private fun getPhotoDir(): File? {
        val dir = AppContext.getInstance().getExternalFilesDir(xh4.FF47("", ""))
            ?: return null
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard whenever the screen is paused, for example while the camera or
        // crop app is in front.
        KeyboardUtils.hideKeyboard(
            this, currentFocus
        )
    }

    /**
     * Lazy, so it is created on first access, which is the attachView call in initView.
     */
    private val personEdPresenter by lazy { PersonEdPresenter() }
}
