package widgets

import android.view.View
import android.widget.ImageView
import com.selvelor.android.resources.domain.ImageValueDTO
import app.resources.Drawables

/**
 * Extension function for setting the correct drawable for fund icons.
 *
 * Uses the id of the image value to pick the drawable resource. The image view is
 * only updated and made visible when a drawable is found for the id.
 */
fun ImageView.setFundIcon(dto: ImageValueDTO?) {
    // Zero means no drawable. An unknown or null id leaves the view untouched, keeping its
    // previous image and visibility.
    var index = 0

    // A null dto matches no branch.
    when(dto?.id) {
        /**
         * Fundinfo list items with 'sustainability' image
         */
        "fund_sustainability_0" -> index = Drawables.fund_sustainability_0
        "fund_sustainability_1" -> index = Drawables.fund_sustainability_1
        "fund_sustainability_2" -> index = Drawables.fund_sustainability_2
        "fund_sustainability_3" -> index = Drawables.fund_sustainability_3
        "fund_sustainability_4" -> index = Drawables.fund_sustainability_4
        "fund_sustainability_5" -> index = Drawables.fund_sustainability_5

        /**
         * Fundinfo list items with 'rating' image
         */
        "fundinfo_star_rating_", "fundinfo_star_rating_0" -> index = Drawables.fund_star_rating_0
        "fundinfo_star_rating_1" -> index = Drawables.fund_star_rating_1
        "fundinfo_star_rating_2" -> index = Drawables.fund_star_rating_2
        "fundinfo_star_rating_3" -> index = Drawables.fund_star_rating_3
        "fundinfo_star_rating_4" -> index = Drawables.fund_star_rating_4
        "fundinfo_star_rating_5" -> index = Drawables.fund_star_rating_5

        /**
         * Fundinfo list items with 'risk' image
         */
        "fundinfo_risk_1" -> index = Drawables.fund_risk_1
        "fundinfo_risk_2" -> index = Drawables.fund_risk_2
        "fundinfo_risk_3" -> index = Drawables.fund_risk_3
        "fundinfo_risk_4" -> index = Drawables.fund_risk_4
        "fundinfo_risk_5" -> index = Drawables.fund_risk_5
        "fundinfo_risk_6" -> index = Drawables.fund_risk_6
        "fundinfo_risk_7" -> index = Drawables.fund_risk_7
    }

    // This function never hides the view. A reused view keeps its earlier icon when the id is
    // unknown.
    if (index > 0) {
        setImageResource(index)
        visibility = View.VISIBLE
    }
}
