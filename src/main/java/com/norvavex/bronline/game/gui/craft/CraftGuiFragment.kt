/*
 * Hosts the craft screen. When its views are set up, it hands the opening JSON packet and the
 * configuration's craft items, settings, categories and filters to CraftViewModel. Later packets
 * go to the view model through updateJson. Each UI state it handles shows or hides a blocking
 * loader and may close the screen.
 */
package com.norvavex.bronline.game.gui.craft

import android.content.Context
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.norvavex.bronline.R
import com.norvavex.bronline.game.common.BaseISAMPGUIFragmentCompose
import com.norvavex.bronline.game.core.viewmodel.JNIActivityViewModel
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.viewmodel.MainViewModelFactory
import javax.inject.Inject
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class CraftGuiFragment: BaseISAMPGUIFragmentCompose<CraftUiState, CraftViewModel>(49) {

    @Inject
    lateinit var factory: MainViewModelFactory<CraftViewModel>
    override val viewModel: CraftViewModel by viewModels { factory }

    // The activity made this view model with its own factory before any screen opens, so this
    // finds that instance.
    private val mainViewModel: JNIActivityViewModel by activityViewModels()

    override fun newBackPress() {
    }

    override fun onAttach(context: Context) {
        // Injection comes first so that factory is set before the lazily created viewModel can be
        // requested.
        App.appComponent().inject(this)
        super.onAttach(context)
    }

    override fun initViewsISAMPGUI(view: View) {
        super.initViewsISAMPGUI(view)

        val jsonObj = getJsonObj()
        // Nothing is initialised when getJsonObj returns null. The configuration's current value
        // is read once here, so later changes are not picked up.
        jsonObj?.let {
            val configurationJsonModel = mainViewModel.configurationJsons.value
            val craftList = configurationJsonModel.craftItemsModel.listOfCraftItems
            val settings = configurationJsonModel.craftItemsModel.settings
            val craftCategories = configurationJsonModel.craftCategoriesModel.listOfCraftCategories
            val craftCategoriesFilters = configurationJsonModel.craftCategoriesFilterModel.listOfCraftCategoriesFilters
            viewModel.initJson(it, craftList, settings, craftCategories, craftCategoriesFilters)
        }
    }

    override fun handleUiState(uiState: CraftUiState) {
        blockingLoader(uiState.isBlockingLoading)

        if (uiState.isNeedClose){
            closeFragment()
        }
    }

    override fun onPacketIncoming(json: JSONObject?) {
        // Null packets are dropped, and the rest use updateJson, so the configuration lists are
        // not sent again.
        json?.let { viewModel.updateJson(it) }
    }

    private fun blockingLoader(isShow: Boolean) {
        // The lambda only passes the localized unknown-error text to the view model. When it runs
        // is up to openOrDismissBlockingLoader.
        openOrDismissBlockingLoader(
            context = 49,
            isShow = isShow,
            isNeedTimeout = true,
            showError = { viewModel.showErrorMessage(getString(R.string.common_unknown_error)) }
        )
    }
}
