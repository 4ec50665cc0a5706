/*
 * Shows one AI effect's background picture, passed in through the fragment arguments by
 * newInstance. The make button stores the effect in the view model from getActivityViewModel and
 * opens SelectMaterialActivity for the effect's action type. A picked photo that reaches
 * onActivityResult with request code 1028 goes to one of two editors. Action type 7 opens the
 * hair-style editor. Any other type opens the general effect editor. Both receive the track info
 * and classify data kept in that same view model.
 */
package com.quaronia.finevideo.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.bumptech.glide.Glide
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentAiEffectPreviewDetailBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import com.quaronia.finevideo.vm.AIEffectPreviewDetailVM
import unnamed.AIEffectNavigator
import unnamed.StringDecoder
import unnamed.UserVipManager

/** One page of the AI-effect detail pager: the effect's picture and a button that picks a photo for its editor. */
class AIEffectPreviewDetailFragment : BaseVBFragment<FragmentAiEffectPreviewDetailBinding, ViewModel>() {

    /**
     * Read from the arguments on every access; this throws if the fragment was built without the
     * item argument.
     */
    private val item: AIEffectClassifyInfoItem get() = requireArguments().getParcelable(ARG_ITEM)!!

    private val detailVM: AIEffectPreviewDetailVM get() = getActivityViewModel(AIEffectPreviewDetailVM::class.java)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAiEffectPreviewDetailBinding =
        FragmentAiEffectPreviewDetailBinding.inflate(inflater, container, false)

    override fun initView(savedInstanceState: Bundle?) {
        Glide.with(this).load(item.bgUrl).into(binding.ivPreview)
        binding.tvBtnMake.setOnClickListener {
            // The view model is filled before the picker opens, so onActivityResult later finds
            // this effect's track info and ids there.
            detailVM.selectedItem = item
            detailVM.updateTrackInfo()
            SelectMaterialActivity.start(requireActivity(), item.actionType)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 1028 that carries data goes on; every other result
        // is ignored.
        if (requestCode != 1028 || resultCode != Activity.RESULT_OK || data == null) return
        val localFile = data.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile
        val vm = detailVM
        if (item.actionType == 7) {
            AIEffectNavigator.launchHairStyleEditActivity(
                requireContext(), localFile, vm.trackInfo, vm.getClassifyId(), vm.getTemplateId()
            )
        } else {
            // The classify URL is passed only when the lock type is 0 or VIP is active; otherwise
            // null is sent.
            val unlocked = item.lockType == 0 || UserVipManager.isVipActive()
            AIEffectNavigator.launchEditActivity(
                requireContext(), item.actionType, localFile, vm.trackInfo,
                if (vm.hasClassifyData()) vm.classifyList else null, if (unlocked) item.classifyUrl else null
            )
        }
    }

    companion object {
        private const val ARG_ITEM = "item"

        fun newInstance(item: AIEffectClassifyInfoItem) = AIEffectPreviewDetailFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_ITEM, item) }
        }
    }
}
