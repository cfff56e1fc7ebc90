package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.ContactDTO
import com.selvelor.android.resources.domain.ParagraphDTO

/**
 * Class representing data for a push notification landing page for in-app notification
 * @property id id of in-app notification
 * @property pageTitle title of landing page
 * @property title title of in-app notification
 * @property text notification text
 * @property paragraphs list of [ParagraphDTO]
 * @property doneBtnText text of done button
 * @property linkTitle title of link to the full in-app notification page
 * @property href URL to link for the full in-app notification page
 * @property gaScreenName screen name to report to analytics
 * @property contactInfo list of [ContactDTO]
 * @property confirmDialogContent content of the confirm dialog
 */
@Keep
data class NotificationLandingPageDTO(
    val id: String?,
    val pageTitle: String?,
    val title: String?,
    val text: String?,
    val paragraphs: List<ParagraphDTO>?,
    val doneBtnText: String?,
    val linkTitle: String?,
    val href: String?,
    val gaScreenName: String?,
    val contactInfo: List<ContactDTO>?,
    val confirmDialogContent: ConfirmDialogContentDTO? = null
)
