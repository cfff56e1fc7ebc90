/*
 * Wraps a HAL link into a LinkDTO under the given rel.
 */
package app.viewutil

import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.LinkDTO

fun HalLinkDTO.linkDTO(rel: String = "") = LinkDTO(rel, this)
