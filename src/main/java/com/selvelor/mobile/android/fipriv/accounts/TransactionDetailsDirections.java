/*
 * Builds the two navigation actions that leave the transaction details screen: one goes to a new
 * payment and one goes to creating a payment template, and each carries a single LinkDTO. Each
 * static factory returns an action object that keeps its argument in a private map under a fixed
 * string key. The navigation framework then reads getActionId for the destination and getArguments
 * for a Bundle packed under that same key. equals and hashCode compare the stored link and the
 * action id, so two actions with equal links are interchangeable.
 */
package com.selvelor.mobile.android.fipriv.accounts;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvelor.android.resources.domain.LinkDTO;
import com.selvelor.mobile.android.fipriv.R;

import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("all")
public class TransactionDetailsDirections {
  /**
   * Wraps the given link, unchanged, in an action bound to the new-payment destination;
   * getLinkArgs returns it and getArguments packs it.
   */
  @NonNull
  public static ActionToNewPaymentFragment toNewPaymentFragment(
      @Nullable LinkDTO linkArgs) {
    return new ActionToNewPaymentFragment(linkArgs);
  }

  @NonNull
  public static ActionToPaymentTemplateCreateFragment toPaymentTemplateCreateFragment(
      @Nullable LinkDTO paymentTemplatePaymentContextLinkDTO) {
    return new ActionToPaymentTemplateCreateFragment(paymentTemplatePaymentContextLinkDTO);
  }

  public static class ActionToNewPaymentFragment implements NavDirections {
    /**
     * Argument store keyed by the same string that is used as the Bundle key; the constructor
     * always puts the key, so containsKey is true for every instance even when the stored value is
     * null.
     */
    private final HashMap arguments = new HashMap();

    private ActionToNewPaymentFragment(@NonNull LinkDTO linkArgs) {
      this.arguments.put("linkArgs", linkArgs);
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("linkArgs")) {
        LinkDTO linkArgs = (LinkDTO) arguments.get("linkArgs");
        // The branch depends on LinkDTO's declared type, not on the value. A Parcelable LinkDTO,
        // or a null value of any type, goes in through putParcelable. Otherwise a Serializable
        // LinkDTO goes in through putSerializable, and a type that is neither throws as soon as
        // the Bundle is built.
        if (Parcelable.class.isAssignableFrom(LinkDTO.class) || linkArgs == null) {
          __result.putParcelable("linkArgs", Parcelable.class.cast(linkArgs));
        } else if (Serializable.class.isAssignableFrom(LinkDTO.class)) {
          __result.putSerializable("linkArgs", Serializable.class.cast(linkArgs));
        } else {
          throw new UnsupportedOperationException(LinkDTO.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToNewPaymentFragment that = (ActionToNewPaymentFragment) object;
      if (arguments.containsKey("linkArgs") != that.arguments.containsKey("linkArgs")) {
        return false;
      }
      // Null-aware comparison: two null links count as equal, while a null and a non-null link do
      // not.
      if (getLinkArgs() != null ? !getLinkArgs().equals(that.getLinkArgs()) : that.getLinkArgs() != null) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Uses a 31-multiplier hash over the link and then the action id, the same values equals
      // compares; with a null link the result is 31 * 31 + actionId = 961 + actionId.
      result = 31 * result + (getLinkArgs() != null ? getLinkArgs().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionTransactionDetailsFragmentToNewPaymentFragment(actionId=" + getActionId() + "){"
          + "linkArgs=" + getLinkArgs()
          + "}";
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LinkDTO getLinkArgs() {
      // Reads the value the constructor put under the same key that getArguments uses for the
      // Bundle.
      return (LinkDTO) arguments.get("linkArgs");
    }

    @Override
    public int getActionId() {
      // Resource id of the navigation action; the navigation graph resolves it to the new-payment
      // destination.
      return R.id.action_transactionDetailsFragment_to_newPaymentFragment;
    }
  }

  /**
   * Same structure as ActionToNewPaymentFragment, but the single link is stored and packed under
   * the key paymentTemplatePaymentContextLinkDTO, and the action id points at the
   * template-creation destination.
   */
  public static class ActionToPaymentTemplateCreateFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionToPaymentTemplateCreateFragment(
        @NonNull LinkDTO paymentTemplatePaymentContextLinkDTO) {
      this.arguments.put("paymentTemplatePaymentContextLinkDTO", paymentTemplatePaymentContextLinkDTO);
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("paymentTemplatePaymentContextLinkDTO")) {
        LinkDTO paymentTemplatePaymentContextLinkDTO = (LinkDTO) arguments.get("paymentTemplatePaymentContextLinkDTO");
        // Same type-based choice as above: Parcelable or null goes through putParcelable,
        // Serializable goes through putSerializable, and anything else throws.
        if (Parcelable.class.isAssignableFrom(LinkDTO.class) || paymentTemplatePaymentContextLinkDTO == null) {
          __result.putParcelable("paymentTemplatePaymentContextLinkDTO", Parcelable.class.cast(paymentTemplatePaymentContextLinkDTO));
        } else if (Serializable.class.isAssignableFrom(LinkDTO.class)) {
          __result.putSerializable("paymentTemplatePaymentContextLinkDTO", Serializable.class.cast(paymentTemplatePaymentContextLinkDTO));
        } else {
          throw new UnsupportedOperationException(LinkDTO.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToPaymentTemplateCreateFragment that = (ActionToPaymentTemplateCreateFragment) object;
      if (arguments.containsKey("paymentTemplatePaymentContextLinkDTO") != that.arguments.containsKey("paymentTemplatePaymentContextLinkDTO")) {
        return false;
      }
      if (getPaymentTemplatePaymentContextLinkDTO() != null ? !getPaymentTemplatePaymentContextLinkDTO().equals(that.getPaymentTemplatePaymentContextLinkDTO()) : that.getPaymentTemplatePaymentContextLinkDTO() != null) {
        return false;
      }
      return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Hash of the link (0 when null) combined with this action's own id in the same
      // 31-multiplier scheme that equals mirrors.
      result = 31 * result + (getPaymentTemplatePaymentContextLinkDTO() != null ? getPaymentTemplatePaymentContextLinkDTO().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Debug text that names the source screen and target, followed by the action id and the
      // link's own toString.
      return "ActionTransactionDetailsFragmentToPaymentTemplateCreateFragment(actionId=" + getActionId() + "){"
          + "paymentTemplatePaymentContextLinkDTO=" + getPaymentTemplatePaymentContextLinkDTO()
          + "}";
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LinkDTO getPaymentTemplatePaymentContextLinkDTO() {
      return (LinkDTO) arguments.get("paymentTemplatePaymentContextLinkDTO");
    }

    @Override
    public int getActionId() {
      // Resource id that the navigation graph resolves to the template-creation destination.
      return R.id.action_transactionDetailsFragment_to_paymentTemplateCreateFragment;
    }
  }
}
