/*
 * Runs a feedback form where the user picks a type from a grid, writes content and a contact,
 * optionally attaches pictures, and submits it through PersonEdPresenter. The type grid starts
 * empty and is filled by a dictionary request sent at the end of initView. Picked photos go from
 * EasyPhoto to FileCompressor to CompressCallback, which puts them into the image grid ahead of
 * the add placeholder. Three flags set by text watchers and type clicks only change the commit
 * button's background, because the click handler checks the fields again itself. A presenter
 * result with code 0 closes the screen.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.common.MediaGridInset
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.DictResponse
import com.quaronia.finevideo.http.bean.FeedbackRequest
import com.quaronia.finevideo.http.bean.FeedbackRequestList
import com.quaronia.finevideo.http.bean.FeedbackType
import com.quaronia.finevideo.http.bean.GetConfigResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.ImgFileBeanResponse
import com.quaronia.finevideo.mvp.presenter.PersonEdPresenter
import com.quaronia.finevideo.ui.adapter.FeedBackTypeAdapter
import com.quaronia.finevideo.utils.EasyPhoto
import io.reactivex.disposables.Disposable
import java.io.File
import kotlinx.android.synthetic.main.activity_feedback.*
import org.json.JSONObject
import top.zibin.luban.OnCompressListener
import unnamed.ActivityResultHelper
import unnamed.ConfigKeys
import unnamed.FileCompressor
import unnamed.GlideImageLoader
import unnamed.GuidePrefs
import unnamed.HttpResultCallback
import unnamed.LayoutIds
import unnamed.OnResultListener
import unnamed.Strings
import unnamed.UserVipManager
import unnamed.isNotEmptyText

/**
 * Acts as the presenter's result callback and as the child-click listener of the type grid.
 */
class FeedbackActivity : BaseActivity(), OnResultListener.ResultCallback,
    BaseQuickAdapter.OnItemChildClickListener {


    /**
     * Kept so onDestroy can cancel the dictionary request if it is still running.
     */
    private var requestDisposable: Disposable? = null
    /**
     * The type adapter is built over this list, requestDictionary appends to it, and
     * onItemChildClick walks it to clear the old selection.
     */
    private var feedbackTypes: ArrayList<FeedbackType>? = null
    private var typeAdapter: FeedBackTypeAdapter? = null
    /**
     * Set only in onItemChildClick, so it stays null until the user taps a type.
     */
    private var selectedType: FeedbackType? = null
    /**
     * Assigned in initView, and CompressCallback depends on it, so pictures can only be added
     * after initView has run.
     */
    private lateinit var imageAdapter: BaseQuickAdapter<ImgFileBeanResponse, BaseViewHolder>

    // item type 2 is the "add image" placeholder shown at the end of the grid
    private val imageList: ArrayList<ImgFileBeanResponse> = arrayListOf(
        ImgFileBeanResponse(2)
    )

    val mPersonEdPresenter by lazy { PersonEdPresenter() }

    // picked photos are compressed before they are added to the grid
    val mEasyPhoto by lazy {
        EasyPhoto().setCallback { file ->
            FileCompressor.compress(
                this@FeedbackActivity,
                file.absolutePath,
                CompressCallback()
            )
        }
    }

    /**
     * These three flags only decide the commit button's background in updateCommitButton and are
     * never read at submit time.
     */
    private var isContentValid = false
    private var isContactValid = false
    private var isTypeSelected = false

    override fun getLayoutId() = R.layout.activity_feedback

    override fun getSensorEventId(): String? =
        getString(R.string.sensor_event_id_feedback)

    override fun getSensorTitle(): String? =
        getString(R.string.sensor_title_feedback)

    /**
     * The presenter is attached first, and the type list is built before requestDictionary fills
     * it. fillContactFromLogin runs before the contact watcher is added, so its setText does not
     * reach the watcher.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mPersonEdPresenter.attachView(this)
        setTitleText(Strings.decode("", ""))
        initTypeList()
        fillContactFromLogin()
        // Pictures are laid out four per row.
        rv_feedback_img.layoutManager = GridLayoutManager(this, 4)
        imageAdapter = object : BaseQuickAdapter<ImgFileBeanResponse, BaseViewHolder>(
            R.layout.item_feedback_img,
            imageList
        ) {
            override fun convert(helper: BaseViewHolder, item: ImgFileBeanResponse?) {
                helper.addOnClickListener(R.id.iv_img).addOnClickListener(R.id.iv_delete)
                val imageView = helper.getView<ImageView>(R.id.iv_img)
                // In the placeholder branch the delete icon is hidden, and the add icon is visible
                // only while the list has fewer than five entries. For example, four pictures plus
                // the placeholder gives size 5, which hides it.
                if (item?.itemType == 2) {
                    helper.setGone(R.id.iv_delete, false)
                    // at most four pictures, then the add button is hidden
                    helper.setGone(R.id.iv_img, data.size < 5)
                    imageView.setImageResource(R.mipmap.ic_feedback_img_add)
                } else {
                    helper.setGone(R.id.iv_delete, true)
                    imageView.visibility = View.VISIBLE
                    // Items other than the placeholder must carry a file, or the non-null
                    // assertion throws. The corners are rounded by 6dp converted to pixels.
                    GlideImageLoader.loadRoundedAll(
                        this@FeedbackActivity, item?.file!!.absolutePath,
                        imageView, LayoutIds.dp2px(6f), 0
                    )
                }
            }
        }
        // The clicked view is not checked, so tapping either the picture or its delete icon
        // removes that picture, and tapping the placeholder opens the picker.
        imageAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position)
            if (data != null) {
                val bean: ImgFileBeanResponse = data as ImgFileBeanResponse
                if (bean.itemType == 2) {
                    selectPhoto()
                } else {
                    adapter.remove(position)
                }
            }
        }
        et_feedback_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The counter shows the current length of the content followed by a decoded suffix.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tv_feedback_textcount.text =
                    et_feedback_content.text.length.toString() + Strings.decode("", "")
                isContentValid = et_feedback_content.text.isNotEmpty()
                updateCommitButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        ed_feedback_contact.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isContactValid = ed_feedback_contact.text.isNotEmpty()
                updateCommitButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        imageAdapter.bindToRecyclerView(rv_feedback_img)
        // The checks run in the order type, content, contact, and each failure shows a toast and
        // stops, so the button can be pressed whatever its background looks like.
        btn_feedback_commit.setOnClickListener {
            if (selectedType == null) {
                showToast(Strings.decode("", ""))
                return@setOnClickListener
            }
            if (et_feedback_content.text.isEmpty()) {
                showToast(Strings.decode("", ""))
                return@setOnClickListener
            }
            if (ed_feedback_contact.text.isEmpty()) {
                showToast(Strings.decode("", ""))
                return@setOnClickListener
            }
            // Only items of type 1 are collected, so the placeholder is skipped. Two pictures plus
            // the placeholder yield two paths.
            val imgPath = ArrayList<String>()
            val commitList = imageAdapter.data
            for (i in 0 until commitList.size) {
                val item = imageAdapter.getItem(i)
                // item type 1 holds a picked picture
                if (item != null && item.itemType == 1) {
                    imgPath.add(
                        item.file!!.absolutePath
                    )
                }
            }
            // The type is non-null here because the first check returned otherwise. Images are
            // sent as absolute file paths.
            mPersonEdPresenter.submitFeedback(
                FeedbackRequest(
                    selectedType!!.code,
                    et_feedback_content.text.toString(),
                    imgPath.toTypedArray(),
                    ed_feedback_contact.text.toString()
                )
            )
        }
        requestDictionary()
    }

    /**
     * Does nothing if there is no login or no phone. Otherwise it sets the contact flag directly,
     * because the watcher is not attached yet when initView calls this.
     */
    fun fillContactFromLogin() {
        val loginResponse = UserVipManager.getLoginResponse() ?: return
        val phone = loginResponse.phone ?: return
        ed_feedback_contact.setText(phone)
        isContactValid = true
    }

    /**
     * The adapter starts with an empty list, which requestDictionary fills later.
     */
    fun initTypeList() {
        feedbackTypes = ArrayList()
        typeAdapter = FeedBackTypeAdapter(feedbackTypes)
        rv_type.layoutManager = GridLayoutManager(this, 3)
        rv_type.addItemDecoration(
            MediaGridInset(
                3,
                resources.getDimensionPixelSize(R.dimen.dist_6), false
            )
        )
        rv_type.adapter = typeAdapter
        typeAdapter?.setOnItemChildClickListener(this)
    }

    /**
     * The picker opens only from the permission-granted callback, and the denied callback does
     * nothing.
     */
    fun selectPhoto() {
        requestPermission(
            listOf(
                Strings.decode("", ""), Strings.decode("", ""),
                Strings.decode("", "")
            ),
            Strings.decode("", ""),
            {
                mEasyPhoto.pickPhoto(this@FeedbackActivity)
            }, {}, true
        )
    }

    /**
     * onStart and onError are empty, so a failed compression adds no picture and shows nothing.
     */
    inner class CompressCallback : OnCompressListener {
        override fun onStart() {
        }

        override fun onSuccess(file: File) {
            // Inserting at index 0 keeps the placeholder last and puts the newest picture first,
            // so [A, add] becomes [B, A, add].
            imageList.add(0, ImgFileBeanResponse(file, 1))
            imageAdapter.setNewData(imageList)
        }

        override fun onError(e: Throwable) {
        }

    }

    /**
     * Only the background changes here. The enabled state and click handling stay the same.
     */
    fun updateCommitButton() {
        printLog(Strings.decode("", "") + isTypeSelected + Strings.decode("", "") + isContentValid + Strings.decode("", "") + isContactValid)
        btn_feedback_commit.apply {
            if (isTypeSelected && isContentValid && isContactValid) {
                setBackgroundResource(R.mipmap.bg_common_btn_pressed)
            } else {
                setBackgroundResource(R.mipmap.bg_feedback_normal)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ActivityResultHelper.onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * The pending request is disposed before super so its callback cannot update views of a
     * destroyed screen.
     */
    override fun onDestroy() {
        requestDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        super.onDestroy()
    }

    fun requestDictionary() {
        requestDisposable = RetrofitHelper.request(
            Strings.decode("", ""),
            FeedbackRequestList(),
            object : HttpResultCallback<HttpResult<DictResponse>>() {
                override fun onSuccess(result: HttpResult<DictResponse>) {
                    // A response without data leaves the type grid empty.
                    result.data ?: return
                    result.data.let {
                        it?.dictList?.let { list ->
                            for (type in list) {
                                feedbackTypes?.add(FeedbackType(type.code, type.value))
                            }
                        }
                    }
                    // The adapter gets the same list that was just appended to, so the grid shows
                    // every type received.
                    typeAdapter?.setNewData(feedbackTypes)
                }
            }
        )
    }

    override fun onOdsEvent(addEvent: String) {
    }

    override fun getSensorPath(): String? {
        return Strings.decode("", "")
    }

    /**
     * Throws if the adapter or item is null. Otherwise the item is cast to FeedbackType.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item =
            adapter?.getItem(position) ?: throw NullPointerException(Strings.decode("", ""))
        var itemType = item as FeedbackType
        itemType.isSelect = true
        isTypeSelected = true
        // Every other type is cleared so that only the tapped one stays marked, and the whole grid
        // is redrawn to show this.
        feedbackTypes?.forEach {
            if (it != itemType)
                it.isSelect = false
        }
        selectedType = itemType
        adapter.notifyDataSetChanged()
        updateCommitButton()
    }

    /**
     * The tag is not checked, and any code other than 0 is ignored, so the form stays open.
     */
    override fun onResult(tag: String, result: IHttpResult<*>) {
        if (result.code == 0) {
            showToast(Strings.decode("", ""))
            finish()
        }
    }

    override fun onConfigResult(
        configKey: String,
        eventTag: String,
        httpResult: HttpResult<*>
    ) {
        // Only a result for the config key is handled, and only when the value is non-empty and
        // the event tag matches.
        if (configKey == ConfigKeys.getConfigKey()) {
            // A null data value throws here, outside the try, so this exception is not caught
            // below.
            val response =
                httpResult.data as GetConfigResponse?
                    ?: throw NullPointerException(Strings.decode("", ""))
            if (response.value.isNotEmptyText() && eventTag == Strings.decode("", "")
            ) {
                // Six fields are read with optString, which gives an empty string for a missing
                // key, and stored in GuidePrefs before the OSS client is set up. Malformed JSON or
                // any other exception is swallowed, which skips the remaining writes and
                // initOssClient.
                try {
                    val jsonObject = JSONObject(response.value)
                    GuidePrefs.putString(
                        Strings.decode("", ""),
                        jsonObject.optString(Strings.decode("", ""))
                    )
                    GuidePrefs.putString(
                        Strings.decode("", ""),
                        jsonObject.optString(Strings.decode("", ""))
                    )
                    GuidePrefs.putString(
                        Strings.decode("", ""),
                        jsonObject.optString(Strings.decode("", ""))
                    )
                    GuidePrefs.putString(
                        Strings.decode("", ""),
                        jsonObject.optString(Strings.decode("", ""))
                    )
                    GuidePrefs.putString(
                        Strings.decode("", ""),
                        jsonObject.optString(Strings.decode("", ""))
                    )
                    GuidePrefs.putString(
                        Strings.decode("", ""),
                        jsonObject.optString(Strings.decode("", ""))
                    )
                    AppContext.getInstance().initOssClient()
                } catch (e: Exception) {
                }
            }
        }
    }

}
