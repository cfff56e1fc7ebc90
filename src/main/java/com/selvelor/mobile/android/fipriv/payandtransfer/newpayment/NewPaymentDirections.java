/*
 * Builds the navigation request that opens the new-payment receipt screen with one LinkDTO under
 * the key "linkArgs". The static factory calls a private constructor that throws on a null link
 * and stores it in the argument map. The navigation library then takes the destination from
 * getActionId and a Bundle copied from the map from getArguments. equals and hashCode use the
 * stored link and the action id.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.newpayment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.selvelor.android.resources.domain.LinkDTO;
import com.selvelor.mobile.android.fipriv.R;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("all")
public class NewPaymentDirections {
  @NonNull
  public static NavigateToNewPaymentReceipt navigateToNewPaymentReceipt(@NonNull LinkDTO linkArgs) {
    return new NavigateToNewPaymentReceipt(linkArgs);
  }

  public static class NavigateToNewPaymentReceipt implements NavDirections {
    /**
     * Single entry keyed "linkArgs", copied under the same key into every Bundle produced.
     */
    private final HashMap arguments = new HashMap();

    private NavigateToNewPaymentReceipt(@NonNull LinkDTO linkArgs) {
      if (linkArgs == null) {
        throw new IllegalArgumentException("Argument \"linkArgs\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("linkArgs", linkArgs);
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle per call keeps the stored map unchanged by callers.
      Bundle __result = new Bundle();
      if (arguments.containsKey("linkArgs")) {
        LinkDTO linkArgs = (LinkDTO) arguments.get("linkArgs");
        // Picks the Bundle method from the declared LinkDTO type: Parcelable first, then
        // Serializable, else UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(LinkDTO.class) || linkArgs == null) {
          __result.putParcelable("linkArgs", (Parcelable) Parcelable.class.cast(linkArgs));
        } else if (Serializable.class.isAssignableFrom(LinkDTO.class)) {
          __result.putSerializable("linkArgs", (Serializable) Serializable.class.cast(linkArgs));
        } else {
          throw new UnsupportedOperationException(LinkDTO.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Destination id in the navigation graph; also compared in equals and mixed into hashCode.
      return R.id.navigate_to_newPaymentReceipt;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LinkDTO getLinkArgs() {
      return (LinkDTO) arguments.get("linkArgs");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      NavigateToNewPaymentReceipt that = (NavigateToNewPaymentReceipt) object;
      if (arguments.containsKey("linkArgs") != that.arguments.containsKey("linkArgs")) {
        return false;
      }
      // Links are compared through LinkDTO.equals, so equal contents count as the same request
      // even when the instances differ.
      if (getLinkArgs() != null ? !getLinkArgs().equals(that.getLinkArgs()) : that.getLinkArgs() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Result is 961+31*linkHash+actionId; a link hash of 1 gives 992+actionId.
      result = 31 * result + (getLinkArgs() != null ? getLinkArgs().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavigateToNewPaymentReceipt(actionId=" + getActionId() + "){"
          + "linkArgs=" + getLinkArgs()
          + "}";
    }
  }
}
