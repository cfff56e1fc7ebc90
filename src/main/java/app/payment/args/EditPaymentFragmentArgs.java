/*
 * Reads the arguments of a payment-editing screen from a Bundle into a name-keyed map and exposes
 * them through typed getters, which equals, hashCode and toString also use. Instances come only
 * from fromBundle, since the constructor is private. fromBundle rejects a missing or null linkDTO
 * and defaults isPaymentUnconfirmed to true.
 */
package app.payment.args;

import android.os.Bundle;
import android.os.Parcelable;

import com.selvelor.android.resources.domain.LinkDTO;

import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class EditPaymentFragmentArgs implements NavArgs {
    /**
     * Raw map of argument name to value; the getters cast on read, so each key must hold its
     * expected type.
     */
    private final HashMap arguments = new HashMap();

    private EditPaymentFragmentArgs() {
    }

    public static EditPaymentFragmentArgs fromBundle(Bundle bundle) {
        EditPaymentFragmentArgs __result = new EditPaymentFragmentArgs();
        // Unmarshalling uses this class's loader, so the custom LinkDTO type can be resolved when
        // it is read.
        bundle.setClassLoader(EditPaymentFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("linkDTO")) {
            // Runtime type check: only a Parcelable or Serializable LinkDTO can be read back from
            // a Bundle.
            if (!Parcelable.class.isAssignableFrom(LinkDTO.class) && !Serializable.class.isAssignableFrom(LinkDTO.class)) {
                throw new UnsupportedOperationException(LinkDTO.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            } else {
                LinkDTO linkDTO = (LinkDTO) bundle.get("linkDTO");
                if (linkDTO == null) {
                    throw new IllegalArgumentException("Argument \"linkDTO\" is marked as non-null but was passed a null value.");
                } else {
                    __result.arguments.put("linkDTO", linkDTO);
                }
            }
        } else {
            throw new IllegalArgumentException("Required argument \"linkDTO\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("isPaymentUnconfirmed")) {
            boolean isPaymentUnconfirmed = bundle.getBoolean("isPaymentUnconfirmed");
            __result.arguments.put("isPaymentUnconfirmed", isPaymentUnconfirmed);
        } else {
            // Absent key means the default: a bundle holding only linkDTO yields
            // getIsPaymentUnconfirmed() == true.
            __result.arguments.put("isPaymentUnconfirmed", true);
        }
        return __result;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            EditPaymentFragmentArgs that = (EditPaymentFragmentArgs) object;
            // Key presence is compared before values, so a missing key and a stored null are not
            // treated as equal.
            if (this.arguments.containsKey("linkDTO") != that.arguments.containsKey("linkDTO")) {
                return false;
            } else if (this.getLinkDTO() != null ? !this.getLinkDTO().equals(that.getLinkDTO()) : that.getLinkDTO() != null) {
                return false;
            } else {
                return this.arguments.containsKey("isPaymentUnconfirmed") != that.arguments.containsKey("isPaymentUnconfirmed") ? false : this.getIsPaymentUnconfirmed() == that.getIsPaymentUnconfirmed();
            }
        } else {
            return false;
        }
    }

    public boolean getIsPaymentUnconfirmed() {
        // Unboxing would throw if the key were absent, but fromBundle always stores it.
        return (Boolean) this.arguments.get("isPaymentUnconfirmed");
    }

    public LinkDTO getLinkDTO() {
        return (LinkDTO) this.arguments.get("linkDTO");
    }

    public int hashCode() {
        int result = 1;
        // Mixes the fields with multiplier 31 from a seed of 1, matching the fields equals
        // compares.
        result = 31 * result + (this.getLinkDTO() != null ? this.getLinkDTO().hashCode() : 0);
        result = 31 * result + (this.getIsPaymentUnconfirmed() ? 1 : 0);
        return result;
    }

    public String toString() {
        return "EditPaymentFragmentArgs{linkDTO=" + this.getLinkDTO() + ", isPaymentUnconfirmed=" + this.getIsPaymentUnconfirmed() + "}";
    }
}
