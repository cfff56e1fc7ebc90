/*
 * Carries a payment template's details between Android components by flattening them into a
 * Parcel. writeToParcel writes the eight fields in a fixed order, and the nested creator reads
 * them back in that same order to call the constructor, so the two lists must stay aligned field
 * for field.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.paymentTemplates.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.selvelor.android.resources.domain.AmountDTO

@Keep
class PaymentTemplateDetailsSpecDTO (
		var id: String? = null,
		var name: String? = null,
		var fromIBAN: String? = null,
		var toIBAN: String? = null,
		var receiverName: String? = null,
		var amount: AmountDTO? = null,
		var reference: String? = null,
		var message: String? = null
) : Parcelable {

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<PaymentTemplateDetailsSpecDTO> = PaymentTemplateDetailsSpecDTOCreator()
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(id)
		dest.writeString(name)
		dest.writeString(fromIBAN)
		dest.writeString(toIBAN)
		dest.writeString(receiverName)
		// The amount goes in as a nested Parcelable, and createFromParcel reads it back with this
		// class's class loader.
		dest.writeParcelable(amount, flags)
		dest.writeString(reference)
		dest.writeString(message)
	}

	class PaymentTemplateDetailsSpecDTOCreator : Parcelable.Creator<PaymentTemplateDetailsSpecDTO> {

		override fun createFromParcel(source: Parcel): PaymentTemplateDetailsSpecDTO {
			// Reads follow the write order in writeToParcel; moving or adding a field on only one
			// side shifts every later value.
			return PaymentTemplateDetailsSpecDTO(source.readString(),
					source.readString(),
					source.readString(),
					source.readString(),
					source.readString(),
					source.readParcelable<AmountDTO>(PaymentTemplateDetailsSpecDTO::class.java.classLoader),
					source.readString(),
					source.readString())
		}

		override fun newArray(size: Int): Array<PaymentTemplateDetailsSpecDTO?> = arrayOfNulls(size)

	} 

} // class
