package app.screen

import app.session2.SessionLinks

/**
 * Each property looks up a session link by its fixed name and returns whatever getLink gives.
 */
val SessionLinks.aboutInfoPageLink
    get() = getLink("infopage-about")

val SessionLinks.infoPageLoginLink
    get() = getLink("infopage-login")

val SessionLinks.availabilityInfoLink
    get() = getLink("availability-info")

val SessionLinks.codeAppLoginLink
    get() = getLink("codeapp-login")

val SessionLinks.demoLoginLink
    get() = getLink("demo-login")

val SessionLinks.apiVersionsLink
    get() = getLink("api-versions")

val SessionLinks.pinnedLoginLink
    get() = getLink("pinned-login")

val SessionLinks.securityLink
    get() = getLink("security")

val SessionLinks.dummyComponentsLink
    get() = getLink("dummy-components")
