package se.selvelor.android.sign

import com.selvelor.android.resources.domain.LinkDTO
import se.selvelor.android.sign.domain.SigningMobileBankIdAuthenticateDTO

/** Turns a confirmed BankID signing into the link it hands on: the enroll link of a BankID order, move or renewal. */
object SigningDtoMapper {
    const val ENROLL_REL = "enroll"

    fun toLinkDTO(dto: SigningMobileBankIdAuthenticateDTO): LinkDTO? = dto.getLink(ENROLL_REL)
}
