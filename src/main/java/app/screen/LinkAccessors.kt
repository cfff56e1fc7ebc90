package app.screen

import app.session2.SessionLinks

/**
 * Each function looks up a session link by its fixed name and returns whatever getLink gives.
 */
fun SessionLinks.aboutInfoPageLink() =
    getLink("infopage-about")

fun SessionLinks.infoPageLoginLink() =
    getLink("infopage-login")

fun SessionLinks.availabilityInfoLink() =
    getLink("availability-info")

fun SessionLinks.codeAppLoginLink() =
    getLink("codeapp-login")

fun SessionLinks.demoLoginLink() =
    getLink("demo-login")

fun SessionLinks.apiVersionsLink() =
    getLink("api-versions")

fun SessionLinks.pinnedLoginLink() =
    getLink("pinned-login")

fun SessionLinks.securityLink() =
    getLink("security")

fun SessionLinks.dummyComponentsLink() =
    getLink("dummy-components")
