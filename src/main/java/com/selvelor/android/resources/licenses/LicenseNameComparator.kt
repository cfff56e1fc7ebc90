/*
 * Orders licenses by String's natural case-sensitive ordering of their names.
 */
package com.selvelor.android.resources.licenses

class LicenseNameComparator : Comparator<LicenseDTO> {

  override fun compare(a: LicenseDTO, b: LicenseDTO) = compareValues(a.name, b.name)
}
