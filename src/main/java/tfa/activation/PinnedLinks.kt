package tfa.activation

import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.mobile.android.pek2.tfa.jni.Link
import app.session2.SessionLinks

/**
 * Helpers for fetching the links used by pinned activation.
 * A missing activation or update link gives a `badLink` placeholder.
 */
fun SessionLinks.getInfopagePinnedActivationDto(): LinkDTO? {
    // Returns null when the link is absent, unlike the two helpers below, which return a
    // placeholder.
    return SessionLinks.getLink("infopage-pinned-activation")
}

fun SessionLinks.getPinnedActivationLink(): Link {
    val pinnedActivationLink = SessionLinks.getLink("pinned-activation")
    return if (pinnedActivationLink != null) {
        Link("pinned-activation", pinnedActivationLink.href)
    } else {
        // Without the link, callers get a "badLink" placeholder with an empty href instead of
        // null.
        Link("badLink", "")
    }
}

fun SessionLinks.getPinnedUpdatePinLink(): Link {
    val pinUpdateLink = SessionLinks.getLink("pinned-update-pin")
    return if (pinUpdateLink != null) {
        Link("pinned-update-pin", pinUpdateLink.href)
    } else {
        Link("badLink", "")
    }
}
