package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.google.gson.internal.LinkedTreeMap
import com.selvelor.android.resources.domain.enums.ComponentDTOType

import java.util.HashMap

/**
 * Follows HAL, so links and embedded resources come from the _links and _embedded JSON keys.
 */
@Keep
open class MobiTypedLinkContainerDTO(
        @SerializedName("_links")
        var links: LinkedTreeMap<String, HalLinkDTO>?,

        @SerializedName("_embedded")
        var embedded: HashMap<String, JsonElement>?,

        type: ComponentDTOType) : ComponentDTO(type) {

    // The rel is the map key, so it is passed to the LinkDTO together with the HalLinkDTO
    fun getLink(rel: String) : LinkDTO? {
        return this.links?.get(rel)?.let {
            LinkDTO(rel, it)
        }
    }

    /**
     * Returns false both when the rel is absent and when links itself is null.
     */
    fun containsRel(rel: String): Boolean {
        return getLink(rel) != null
    }
}
