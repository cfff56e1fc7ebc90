/*
 * Builds the navigation action that leads from the pending payments screen to the payment edit
 * screen. The action carries a LinkDTO and a payment-unconfirmed flag. The static factory creates
 * the directions object, which keeps both values in a map. getArguments copies them into a Bundle
 * under the same keys, and getActionId supplies the action's resource id. equals, hashCode and
 * toString are built from the two arguments and the action id, so two directions with equal
 * arguments compare equal.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.pendingPayments;

import android.os.Bundle;
import android.os.Parcelable;

import com.selvelor.android.resources.domain.LinkDTO;
import com.selvelor.mobile.android.fipriv.R;

import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation directions from the pending payments fragment.
 */
public class ActionPendingPaymentsFragmentDirections {

  /**
   * Sole public way to create the directions; a null linkDTO is rejected by the constructor with
   * IllegalArgumentException.
   */
  public static ActionPendingPaymentsFragmentToEditPaymentFragment actionPendingPaymentsFragmentToEditPaymentFragment(
      LinkDTO linkDTO, boolean isPaymentUnconfirmed) {
    return new ActionPendingPaymentsFragmentToEditPaymentFragment(linkDTO, isPaymentUnconfirmed);
  }

  public static class ActionPendingPaymentsFragmentToEditPaymentFragment implements NavDirections {
    /**
     * Raw map keyed by argument name; the getters cast values back to their types, so keys here
     * and in getArguments must stay in step.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionPendingPaymentsFragmentToEditPaymentFragment(LinkDTO linkDTO,
        boolean isPaymentUnconfirmed) {
      // Rejecting null here means a constructed instance always holds a link under "linkDTO".
      if (linkDTO == null) {
        throw new IllegalArgumentException("Argument \"linkDTO\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("linkDTO", linkDTO);
      // The boolean is autoboxed on storage and unboxed by getIsPaymentUnconfirmed.
      this.arguments.put("isPaymentUnconfirmed", isPaymentUnconfirmed);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("linkDTO")) {
        LinkDTO linkDTO = (LinkDTO) arguments.get("linkDTO");
        // Picks how the link goes into the Bundle. It is stored as a Parcelable if LinkDTO
        // implements Parcelable or the value is null, otherwise as a Serializable. If LinkDTO is
        // neither, building the Bundle fails with UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(LinkDTO.class) || linkDTO == null) {
          __result.putParcelable("linkDTO", (Parcelable) Parcelable.class.cast(linkDTO));
        } else if (Serializable.class.isAssignableFrom(LinkDTO.class)) {
          __result.putSerializable("linkDTO", (Serializable) Serializable.class.cast(linkDTO));
        } else {
          throw new UnsupportedOperationException(LinkDTO.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("isPaymentUnconfirmed")) {
        __result.putBoolean("isPaymentUnconfirmed", (boolean) arguments.get("isPaymentUnconfirmed"));
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_pendingPaymentsFragment_to_editPaymentFragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPendingPaymentsFragmentToEditPaymentFragment that = (ActionPendingPaymentsFragmentToEditPaymentFragment) object;
      if (arguments.containsKey("linkDTO") != that.arguments.containsKey("linkDTO")) {
        return false;
      }
      // Null-safe comparison: two null links are equal, and a null link never equals a non-null
      // one.
      if (getLinkDTO() != null ? !getLinkDTO().equals(that.getLinkDTO()) : that.getLinkDTO() != null) {
        return false;
      }
      if (arguments.containsKey("isPaymentUnconfirmed") != that.arguments.containsKey("isPaymentUnconfirmed")) {
        return false;
      }
      if (getIsPaymentUnconfirmed() != that.getIsPaymentUnconfirmed()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Example with a null link, a false flag and action id A: 1 becomes 31, then 961, then 29791
      // + A.
      int result = 1;
      result = 31 * result + (getLinkDTO() != null ? getLinkDTO().hashCode() : 0);
      result = 31 * result + (getIsPaymentUnconfirmed() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      return "ActionPendingPaymentsFragmentToEditPaymentFragment(actionId=" + getActionId() + "){"
          + "linkDTO=" + getLinkDTO()
          + ", isPaymentUnconfirmed=" + getIsPaymentUnconfirmed()
          + "}";
    }

    @SuppressWarnings("unchecked")
    public LinkDTO getLinkDTO() {
      return (LinkDTO) arguments.get("linkDTO");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsPaymentUnconfirmed() {
      // The unboxing cannot hit null, because the constructor always stores this key.
      return (boolean) arguments.get("isPaymentUnconfirmed");
    }
  }
}
