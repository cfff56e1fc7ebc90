package com.selvelor.android.resources.engine2

import android.view.Menu

import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.GeneralFormData
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.LinkDTO

/**
 * Only openHalLink lacks a default body, so every implementer must handle HAL links. The other
 * callbacks do nothing unless overridden, and populateMenu accepts a null menu.
 */
interface ActionListener {
    /**
     * Populates the given menu.
     *
     * @param menu Used to add menu item.
     */
    fun populateMenu(menu: Menu?) {
        //Default empty
    }

    /**
     * Performs the action which takes the form as input.
     *
     * @param action  The action to perform.
     * @param data    The [GeneralFormData]  taken as input.
     */
    fun handleAction(action: ActionDTO, data: GeneralFormData?) {
        //Default empty
    }

    /**
     * Opens a HAL link.
     *
     * @param link The [HalLinkDTO] to open.
     */
    fun openHalLink(link: HalLinkDTO)

    /**
     * Opens a link.
     *
     * @param link The [LinkDTO] to handle.
     */
    fun openLink(link: LinkDTO) {
        //Default empty
    }

        /**
         * Opens a link. The title will be set on the opened document
         *
         * @param title The title of the fragment that we want to open.
         * @param link The [LinkDTO] to handle.
         */
    fun openLinkWithTitle (title: String?, link: LinkDTO) {}

}
