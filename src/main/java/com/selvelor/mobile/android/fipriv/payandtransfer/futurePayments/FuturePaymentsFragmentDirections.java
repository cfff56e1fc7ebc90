/*
 * Builds the navigation request from the future-payments list to the future-payment details
 * screen, carrying one LinkDTO. The static factory is the only way to create it, and the private
 * constructor rejects a null link before storing it in the argument map. The navigation library
 * reads getActionId for the destination and getArguments for a fresh Bundle built from that map.
 * equals and hashCode compare the stored link and the action id.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.futurePayments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.selvelor.android.resources.domain.LinkDTO;
import com.selvelor.mobile.android.fipriv.R;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("all")
public class FuturePaymentsFragmentDirections {
  /**
   * A null linkDTO is refused by the constructor with IllegalArgumentException.
   */
  @NonNull
  public static ActionFuturePaymentsFragmentToFuturePaymentDetailsFragment actionToFuturePaymentDetails(
      @NonNull LinkDTO linkDTO) {
    return new ActionFuturePaymentsFragmentToFuturePaymentDetailsFragment(linkDTO);
  }

  public static class ActionFuturePaymentsFragmentToFuturePaymentDetailsFragment implements NavDirections {
    /**
     * Holds the single "linkDTO" entry; its key is reused unchanged as the Bundle key.
     */
    private final HashMap arguments = new HashMap();

    private ActionFuturePaymentsFragmentToFuturePaymentDetailsFragment(@NonNull LinkDTO linkDTO) {
      if (linkDTO == null) {
        throw new IllegalArgumentException("Argument \"linkDTO\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("linkDTO", linkDTO);
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // Each call creates a new Bundle, so callers may modify it freely.
      Bundle __result = new Bundle();
      if (arguments.containsKey("linkDTO")) {
        LinkDTO linkDTO = (LinkDTO) arguments.get("linkDTO");
        // The storage form depends on the LinkDTO class. A Parcelable class is stored with
        // putParcelable and a Serializable one with putSerializable; any other class makes this
        // method throw UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(LinkDTO.class) || linkDTO == null) {
          __result.putParcelable("linkDTO", (Parcelable) Parcelable.class.cast(linkDTO));
        } else if (Serializable.class.isAssignableFrom(LinkDTO.class)) {
          __result.putSerializable("linkDTO", (Serializable) Serializable.class.cast(linkDTO));
        } else {
          throw new UnsupportedOperationException(LinkDTO.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Resource id of the transition in the navigation graph; part of equality and hashing.
      return R.id.action_futurePaymentsFragment_to_futurePaymentDetailsFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LinkDTO getLinkDTO() {
      return (LinkDTO) arguments.get("linkDTO");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFuturePaymentsFragmentToFuturePaymentDetailsFragment that = (ActionFuturePaymentsFragmentToFuturePaymentDetailsFragment) object;
      if (arguments.containsKey("linkDTO") != that.arguments.containsKey("linkDTO")) {
        return false;
      }
      // Null-safe comparison of the links through LinkDTO.equals; two null links would count as
      // equal, though the constructor never stores null.
      if (getLinkDTO() != null ? !getLinkDTO().equals(that.getLinkDTO()) : that.getLinkDTO() != null) {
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
      // For a link hash h and action id a this gives 31*(31*1+h)+a = 961+31h+a, e.g. h=2 gives
      // 1023+a; overflow wraps in int arithmetic.
      result = 31 * result + (getLinkDTO() != null ? getLinkDTO().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionFuturePaymentsFragmentToFuturePaymentDetailsFragment(actionId=" + getActionId() + "){"
          + "linkDTO=" + getLinkDTO()
          + "}";
    }
  }
}
