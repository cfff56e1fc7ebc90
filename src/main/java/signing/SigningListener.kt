package signing

import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.LinkDTO

/**
 * Used for routing back the redirection location to be handled at the app level
 */
interface SigningListener {

    /**
     * Primary and secondary actions may receive a null link; the other callbacks always get a
     * non-null one.
     */
    fun onPrimaryAction(dto: HalLinkDTO?)
    fun onSignAction(dto: HalLinkDTO, key: String?)
    fun onLinkAction(link: LinkDTO)
    fun onTitledLinkAction(title: String?, link: LinkDTO)
    fun onDefaultAction(dto: HalLinkDTO)
    fun onSecondaryAction(dto: HalLinkDTO?)

}
