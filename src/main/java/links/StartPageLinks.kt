package links

import app.session2.SessionLinks
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.mobile.android.startpage.domain.StartPageContextDTO
import com.selvelor.mobile.android.startpage.domain.TargetedOffersDTO

/**
 * The start page's session links: its context and the targeted offers.
 */
object StartPageLinks {

    fun contextLink(sessionLinks: SessionLinks): LinkDTO? =
        sessionLinks.getLink(StartPageContextDTO.STARTPAGE_CONTEXT_REL)

    fun targetedOffersLink(sessionLinks: SessionLinks): LinkDTO? =
        sessionLinks.getLink(TargetedOffersDTO.TARGETED_OFFERS_REL)
}
