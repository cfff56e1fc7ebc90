/*
 * Builds the navigation request from the future-payment details screen to the payment-edit screen,
 * carrying a LinkDTO and an unconfirmed-payment flag. A caller gets an instance only through the
 * static factory, whose private constructor rejects a null link and puts both values into one
 * argument map. The navigation library then reads getActionId for the destination and getArguments
 * for a Bundle copied from that map. equals, hashCode and toString all read the same map entries
 * plus the action id, so two requests with equal links, the same flag and the same action id
 * compare equal and hash alike.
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
public class FuturePaymentDetailsFragmentDirections {
  /**
   * Factory for the action object, which has a private constructor; a null linkDTO makes the
   * constructor throw IllegalArgumentException before anything is stored.
   */
  @NonNull
  public static ActionFuturePaymentDetailsFragmentToEditPaymentFragment actionToEditPayment(
      @NonNull LinkDTO linkDTO, boolean isPaymentUnconfirmed) {
    return new ActionFuturePaymentDetailsFragmentToEditPaymentFragment(linkDTO, isPaymentUnconfirmed);
  }

  public static class ActionFuturePaymentDetailsFragmentToEditPaymentFragment implements NavDirections {
    /**
     * Argument name to value; the same string keys are used when the values are copied into the
     * Bundle, so they must match the names the receiving screen reads.
     */
    private final HashMap arguments = new HashMap();

    private ActionFuturePaymentDetailsFragmentToEditPaymentFragment(@NonNull LinkDTO linkDTO,
        boolean isPaymentUnconfirmed) {
      if (linkDTO == null) {
        throw new IllegalArgumentException("Argument \"linkDTO\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("linkDTO", linkDTO);
      // The primitive flag is autoboxed into the raw map here and unboxed by the getter and
      // getArguments.
      this.arguments.put("isPaymentUnconfirmed", isPaymentUnconfirmed);
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changes to the returned Bundle never reach this
      // object's map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("linkDTO")) {
        LinkDTO linkDTO = (LinkDTO) arguments.get("linkDTO");
        // The branch is chosen by the declared class LinkDTO, not by the runtime value. If LinkDTO
        // is Parcelable the link goes in with putParcelable, otherwise if it is Serializable with
        // putSerializable, otherwise the call throws UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(LinkDTO.class) || linkDTO == null) {
          __result.putParcelable("linkDTO", (Parcelable) Parcelable.class.cast(linkDTO));
        } else if (Serializable.class.isAssignableFrom(LinkDTO.class)) {
          __result.putSerializable("linkDTO", (Serializable) Serializable.class.cast(linkDTO));
        } else {
          throw new UnsupportedOperationException(LinkDTO.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("isPaymentUnconfirmed")) {
        // The constructor always puts this key, so the unboxing cast here never meets a missing
        // entry.
        boolean isPaymentUnconfirmed = (boolean) arguments.get("isPaymentUnconfirmed");
        __result.putBoolean("isPaymentUnconfirmed", isPaymentUnconfirmed);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Destination id looked up in the navigation graph; it also takes part in equals and
      // hashCode.
      return R.id.action_futurePaymentDetailsFragment_to_editPaymentFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LinkDTO getLinkDTO() {
      return (LinkDTO) arguments.get("linkDTO");
    }

    @SuppressWarnings("unchecked")
    public boolean isPaymentUnconfirmed() {
      // Unboxes the stored Boolean; safe from a missing key because the constructor always sets
      // it.
      return (boolean) arguments.get("isPaymentUnconfirmed");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFuturePaymentDetailsFragmentToEditPaymentFragment that = (ActionFuturePaymentDetailsFragmentToEditPaymentFragment) object;
      // Both objects come from the same constructor, so key presence agrees and the comparison
      // falls through to the values.
      if (arguments.containsKey("linkDTO") != that.arguments.containsKey("linkDTO")) {
        return false;
      }
      if (getLinkDTO() != null ? !getLinkDTO().equals(that.getLinkDTO()) : that.getLinkDTO() != null) {
        return false;
      }
      if (arguments.containsKey("isPaymentUnconfirmed") != that.arguments.containsKey("isPaymentUnconfirmed")) {
        return false;
      }
      if (isPaymentUnconfirmed() != that.isPaymentUnconfirmed()) {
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
      // Standard 31-multiplier chain over link hash, flag and action id. With a link hash of 0 and
      // the flag true the result is 31*(31*(31*1+0)+1)+id = 29822+id; int overflow simply wraps.
      result = 31 * result + (getLinkDTO() != null ? getLinkDTO().hashCode() : 0);
      result = 31 * result + (isPaymentUnconfirmed() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionFuturePaymentDetailsFragmentToEditPaymentFragment(actionId=" + getActionId() + "){"
          + "linkDTO=" + getLinkDTO()
          + ", isPaymentUnconfirmed=" + isPaymentUnconfirmed()
          + "}";
    }
  }
}
