/*
 * Compresses a captured photo into the app's pictures folder, sends it Base64-encoded to a face
 * detection call and reports each outcome through two LiveData streams. checkAIFaceValid reads
 * filePath, which compressFile sets only on success, so compression must finish (successLiveData
 * true) first. When detection returns faces, each face's attributes become a tracking event, and
 * the photo path is saved in a local table trimmed to five rows. Both jobs run on
 * Dispatchers.Default, so they publish results with postValue.
 */
package com.quaronia.finevideo.module.camera.vm

import android.net.Uri
import android.os.Environment
import android.util.Base64

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.detectface.FaceAttributesInfo
import com.quaronia.finevideo.common.db.NiceDatabase
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.CommonResult

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import top.zibin.luban.Luban

import unnamed.InfoTool
import unnamed.LocalFaceItem
import kotlinx.coroutines.flow.first
import unnamed.VideoEffectTracker

class FaceCameraVM : ViewModel() {

    /**
     * 检测结果 first:是否可用
     * second: 错误提示
     */
    private val resultData = MutableLiveData<CommonResult>()
    var available = true
    var isFrontFacing = true
    /**
     * Set by compressFile to the compressed image's path; read by checkAIFaceValid for upload and
     * for the local face record.
     */
    var filePath: String? = null
    private val successData = MutableLiveData<Boolean>()

    val resultLiveData: LiveData<CommonResult>
        get() = resultData

    val successLiveData: LiveData<Boolean>
        get() = successData

    /**
     * Returns the absolute path of a folder under the app's external pictures directory, creating
     * it and any missing parents first.
     */
    private fun ensurePictureDir(): String {
        val file = File(
            Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            InfoTool.decode("", "")
        )
        if (!file.exists()) file.mkdirs()
        return file.absolutePath
    }


    fun compressFile(uri: File): Job {
        return viewModelScope.launch(Dispatchers.Default) {
            // Luban compresses synchronously through get(); an IOException becomes an empty list
            // so the branch below posts false.
            val compressedFile = try {
                Luban.with(Utils.getApp())
                    .setTargetDir(ensurePictureDir())
                    .load(uri)
                    .get()
            } catch (e: IOException) {
                e.printStackTrace()
                emptyList()
            }
            if (compressedFile.isEmpty()) successData.postValue(false)
            else {
                try {
                    // Only the first compressed file is used; if that entry is null, nothing is
                    // posted.
                    compressedFile[0]?.let { file ->
                        filePath = Uri.fromFile(file).path
                        successData.postValue(true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    successData.postValue(false)
                }
            }
        }
    }

    fun checkAIFaceValid(): Job {
        return viewModelScope.launch(Dispatchers.Default) {
            val file = FileUtils.getFileByPath(filePath)
            // Reads the whole file into memory and encodes it as one unbroken Base64 string for
            // detectFace.
            val encodeToString = Base64.encodeToString(file.readBytes(),Base64.NO_WRAP)
            // A network IOException posts failure and ends the coroutine before any database work.
            val response = try {
                TCNetHelper.detectFace(encodeToString)
            } catch (e: IOException) {
                e.printStackTrace()
                resultData.postValue(CommonResult(false))
                return@launch
            }
            // An error in the response forwards its message; with no error, success is posted even
            // when no faces came back.
            val error = response.response.error
            if (error != null) resultData.postValue(CommonResult(false,error.message))
            else {
                val faceInfos = response.response.faceInfos
                if (!faceInfos.isNullOrEmpty()) {
                    val attrs = ArrayList<FaceAttributesInfo>()
                    faceInfos.forEach { info ->
                        info.faceAttributesInfo?.let {  attrs.add(it) }
                    }
                    trackFaceAttributes(attrs)

                    val dao = NiceDatabase.getDatabase().getLocalFaceDao();
                    dao.insert(LocalFaceItem(path = filePath!!, time = System.currentTimeMillis()))
                    val count: Int = dao.count()
                    //只保留近五次记录
                    if (count > 5) {
                        // Keeps five rows by deleting the last count-5 items from the first list
                        // getAll emits, e.g. count 7 gives takeLast(2), leaving five.
                        val list = dao.getAll().first().takeLast(count-5)
                        dao.delete(list)
                    }
                }

                resultData.postValue(CommonResult(true))
            }
        }
    }

    /**
     * Sends one event per face with that face's age, a gender label picked by whether its score is
     * below 50, and the total face count.
     */
    private fun trackFaceAttributes(attrs: List<FaceAttributesInfo>){
        attrs.forEach { attr ->
            VideoEffectTracker.trackEvent(
                InfoTool.decode("", ""),
                VideoEffectTrackInfo(
                    4,
                    "",
                    "",
                    InfoTool.decode("", ""),
                    InfoTool.decode("", ""),
                    ""
                ),null, null, age = attr.age, gender = if (attr.gender < 50) {InfoTool.decode("",
                    "")} else{InfoTool.decode("", "")},
                faceCount = attrs.size,
            )
        }

    }


}
