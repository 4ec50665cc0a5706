/*
 * Shows one classify's templates in a RecyclerView and opens the AI-effect preview screen when an
 * item is tapped. newInstance stores the action type and classify id as arguments. refresh reads
 * them back and asks TemplateListVM to fetch, and the observer in initView swaps each fetched list
 * into the adapter. A click maps the tapped item back to its index in viewModel.templates, so the
 * detail screen opens on the same entry of the full list.
 */
package com.quaronia.finevideo.module.main.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentTemplateListBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.main.template.adapter.TemplateListAdapter
import com.quaronia.finevideo.module.main.template.vm.TemplateListVM
import com.quaronia.finevideo.ui.activity.AIEffectPreviewDetailActivity

class TemplateListFragment : BaseVBFragment<FragmentTemplateListBinding, TemplateListVM>(),
    BaseQuickAdapter.OnItemClickListener {
    private val adapter = TemplateListAdapter(mutableListOf())

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTemplateListBinding =
        FragmentTemplateListBinding.inflate(inflater, container, false)

    override fun initView(savedInstanceState: Bundle?) {
        adapter.bindToRecyclerView(binding.rvTemplateList)
        adapter.setOnItemClickListener(this)
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so a
        // recreated view doesn't add a second one.
        viewModel.templateLiveData.observe(viewLifecycleOwner) { adapter.setNewData(it) }
        refresh()
    }

    /**
     * Can also be called from outside. Without arguments it does nothing. A missing action type
     * reads as 0, and a missing classify id becomes empty text.
     */
    fun refresh() {
        val args = arguments ?: return
        viewModel.fetchTemplateList(args.getInt(KEY_ACTION_TYPE), args.getString(KEY_CLASSIFY_ID) ?: "")
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position) as AIEffectClassifyInfoItem? ?: return
        // indexOf compares with equals. When the item is not in templates, the index is -1 and
        // nothing opens.
        val index = viewModel.templates.indexOf(item)
        if (index >= 0) AIEffectPreviewDetailActivity.start(requireContext(), ArrayList(viewModel.templates), index)
    }

    companion object {
        private const val KEY_ACTION_TYPE = "actionType"
        private const val KEY_CLASSIFY_ID = "classifyId"

        fun newInstance(actionType: Int, classifyId: String): TemplateListFragment = TemplateListFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_ACTION_TYPE, actionType)
                putString(KEY_CLASSIFY_ID, classifyId)
            }
        }
    }
}
