/*
 * Holds the data for an info layer as a closed set of three variants. Each variant carries the
 * same text, image and status fields, and adds either actions, a bullet list or nothing more.
 * Every variant is Parcelable through a hand-written writeToParcel and a matching CREATOR, so the
 * two must keep the same field order. Each nullable nested object is written as an int flag (1
 * present, 0 absent) followed by that object's own data. The Type enum names the three variants
 * and parcels itself by its constant name.
 */
package com.selvelor.android.resources.infolayer.domain

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
sealed class LoggedInInfoLayerDTO : LinkContainerDTO() {
    /**
     * Every shared field is nullable with a null default in each variant, so a variant built with
     * no arguments is valid, and readers must handle null for all of them.
     */
    abstract val id: String?
    abstract val title: String?
    abstract val body: String?
    abstract val gaScreenName: String?
    abstract val imageName: LoggedInInfoLayerImageName?
    abstract val statusMessage: LoggedInInfoLayerStatusDTO?

    companion object {
        const val CONTEXT_REL = "info-layer"
        const val DISMISS_REL = "dismiss"
    }

    @Keep
    data class Basic(
        override val id: String? = null,
        override val title: String? = null,
        override val body: String? = null,
        override val gaScreenName: String? = null,
        override val imageName: LoggedInInfoLayerImageName? = null,
        override val statusMessage: LoggedInInfoLayerStatusDTO? = null) : LoggedInInfoLayerDTO(), Parcelable {

        override fun describeContents() = 0

        /**
         * Writes the four strings first, then the image and the status, each behind its presence
         * flag; createFromParcel below reads in exactly this order, so adding or moving a field
         * means changing both.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(title)
            out.writeString(body)
            out.writeString(gaScreenName)
            
            // A flag comes before the image because its reader has no null form; for example, a
            // null image writes only 0, and the reader then skips the nested CREATOR.
            if (imageName != null) {
                out.writeInt(1)
                imageName.writeToParcel(out, flags)
            } else {
                out.writeInt(0)
            }

            if (statusMessage != null) {
                out.writeInt(1)
                statusMessage.writeToParcel(out, flags)
            } else {
                out.writeInt(0)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Basic> = object : Parcelable.Creator<Basic> {
                // Each readInt consumes one flag; for example, with no image and a status present,
                // it reads 0 (image stays null), then 1, then the status's own data.
                override fun createFromParcel(parcel: Parcel): Basic = Basic(
                    id = parcel.readString(),
                    title = parcel.readString(),
                    body = parcel.readString(),
                    gaScreenName = parcel.readString(),
                    imageName = if (parcel.readInt() != 0) LoggedInInfoLayerImageName.CREATOR.createFromParcel(parcel) else null,
                    statusMessage = if (parcel.readInt() != 0) LoggedInInfoLayerStatusDTO.CREATOR.createFromParcel(parcel) else null)
                override fun newArray(size: Int) = arrayOfNulls<Basic>(size)
            }
        }
    }

    @Keep
    data class WithActions(
        override val id: String? = null,
        override val title: String? = null,
        override val body: String? = null,
        override val gaScreenName: String? = null,
        override val imageName: LoggedInInfoLayerImageName? = null,
        override val statusMessage: LoggedInInfoLayerStatusDTO? = null,
        val desiredState: LoggedInInfoLayerDTO? = null,
        val desiredActionTakenState: LoggedInInfoLayerDTO? = null,
        val primaryAction: LoggedInInfoLayerActionDTO? = null,
        val secondaryAction: LoggedInInfoLayerActionDTO? = null) : LoggedInInfoLayerDTO(), Parcelable {

        /**
         * Derived from primaryAction rather than stored, so it is never parcelled and is null
         * whenever primaryAction is null.
         */
        val primaryActionType: LoggedInInfoLayerActionType?
            get() = primaryAction?.type

        val secondaryActionType: LoggedInInfoLayerActionType?
            get() = secondaryAction?.type

        override fun describeContents() = 0

        /**
         * Uses the same layout as Basic for the first six fields, then the two nested states, then
         * the two flagged actions.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(title)
            out.writeString(body)
            out.writeString(gaScreenName)
            if (imageName != null) {
                out.writeInt(1)
                imageName.writeToParcel(out, flags)
            } else {
                out.writeInt(0)
            }

            if (statusMessage != null) {
                out.writeInt(1)
                statusMessage.writeToParcel(out, flags)
            } else {
                out.writeInt(0)
            }

            // writeParcelable records the concrete class name ahead of the data, so any variant
            // can sit here and comes back as that variant; null is written as a null name.
            out.writeParcelable(desiredState, flags)
            out.writeParcelable(desiredActionTakenState, flags)

            // The actions use the same int-flag scheme as the image and status, and the CREATOR
            // reads them last, primary before secondary.
            if (primaryAction != null) {
                out.writeInt(1)
                primaryAction.writeToParcel(out, flags)
            } else {
                out.writeInt(0)
            }

            if (secondaryAction != null) {
                out.writeInt(1)
                secondaryAction.writeToParcel(out, flags)
            } else {
                out.writeInt(0)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WithActions> = object : Parcelable.Creator<WithActions> {
                // The nested states are read with this class's class loader, which must be able to
                // find the variant classes named in the parcel.
                override fun createFromParcel(parcel: Parcel): WithActions = WithActions(
                    id = parcel.readString(),
                    title = parcel.readString(),
                    body = parcel.readString(),
                    gaScreenName = parcel.readString(),
                    imageName = if (parcel.readInt() != 0) LoggedInInfoLayerImageName.CREATOR.createFromParcel(parcel) else null,
                    statusMessage = if (parcel.readInt() != 0) LoggedInInfoLayerStatusDTO.CREATOR.createFromParcel(parcel) else null,
                    desiredState = parcel.readParcelable(WithActions::class.java.classLoader),
                    desiredActionTakenState = parcel.readParcelable(WithActions::class.java.classLoader),
                    primaryAction = if (parcel.readInt() != 0) LoggedInInfoLayerActionDTO.CREATOR.createFromParcel(parcel) else null,
                    secondaryAction = if (parcel.readInt() != 0) LoggedInInfoLayerActionDTO.CREATOR.createFromParcel(parcel) else null)
                override fun newArray(size: Int) = arrayOfNulls<WithActions>(size)
            }
        }
    }

    @Keep
    data class WithBulletList(
        override val id: String? = null,
        override val title: String? = null,
        override val body: String? = null,
        override val gaScreenName: String? = null,
        override val imageName: LoggedInInfoLayerImageName? = null,
        override val statusMessage: LoggedInInfoLayerStatusDTO? = null,
        val bulletList: List<String>? = null) : LoggedInInfoLayerDTO(), Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(title)
            out.writeString(body)
            out.writeString(gaScreenName)
            if (imageName != null) {
                out.writeInt(1)
                imageName.writeToParcel(out, flags)
            } else {
                out.writeInt(0)
            }

            if (statusMessage != null) {
                out.writeInt(1)
                statusMessage.writeToParcel(out, flags)
            } else {
                out.writeInt(0)
            }

            // writeStringList writes -1 for a null list and createStringArrayList turns -1 back
            // into null, so null and empty lists stay distinct after the round trip.
            out.writeStringList(bulletList)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WithBulletList> = object : Parcelable.Creator<WithBulletList> {
                override fun createFromParcel(parcel: Parcel): WithBulletList = WithBulletList(
                    id = parcel.readString(),
                    title = parcel.readString(),
                    body = parcel.readString(),
                    gaScreenName = parcel.readString(),
                    imageName = if (parcel.readInt() != 0) LoggedInInfoLayerImageName.CREATOR.createFromParcel(parcel) else null,
                    statusMessage = if (parcel.readInt() != 0) LoggedInInfoLayerStatusDTO.CREATOR.createFromParcel(parcel) else null,
                    bulletList = parcel.createStringArrayList())
                override fun newArray(size: Int) = arrayOfNulls<WithBulletList>(size)
            }
        }
    }

    @Keep
    enum class Type : Parcelable {
        INFO_LAYER_BASIC,
        INFO_LAYER_WITH_ACTIONS,
        INFO_LAYER_WITH_BULLET;
      
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
          // Renaming a constant breaks parcels written under the old name, because valueOf throws
          // IllegalArgumentException for an unknown name.
          out.writeString(name)
        }
        
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Type> = object : Parcelable.Creator<Type> {
                // The !! throws NullPointerException if the parcel holds a null string at this
                // point, since writeToParcel always writes a non-null name.
                override fun createFromParcel(parcel: Parcel): Type = Type.valueOf(parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<Type>(size)
            }
        }
    }
}
