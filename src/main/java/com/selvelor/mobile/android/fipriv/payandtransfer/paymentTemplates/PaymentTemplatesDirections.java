/*
 * Builds the two navigation requests that leave the payment-templates list: one to create a
 * template and one to edit an existing template. Each carries one LinkDTO, a create link for the
 * first and a detail link for the second, and each is obtained only through its static factory
 * because the constructors are private. Each constructor throws IllegalArgumentException on a null
 * link and stores the value in its own argument map. The navigation library reads getActionId for
 * the destination and getArguments for a fresh Bundle, and equals and hashCode use the link plus
 * the action id.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.paymentTemplates;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.selvelor.android.resources.domain.LinkDTO;
import com.selvelor.mobile.android.fipriv.R;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("all")
public class PaymentTemplatesDirections {
  /**
   * Creates the create-template request; the argument travels under the key
   * "paymentTemplateCreateLinkDTO".
   */
  @NonNull
  public static CreateTemplateAction actionToPaymentTemplateCreate(
      @NonNull LinkDTO paymentTemplateCreateLinkDTO) {
    return new CreateTemplateAction(paymentTemplateCreateLinkDTO);
  }

  /**
   * Creates the edit-template request; the argument travels under the key
   * "paymentTemplateDetailLinkDTO", a different key from the create request.
   */
  @NonNull
  public static ActionPaymentTemplatesFragmentToPaymentTemplateEditFragment actionToPaymentTemplateEdit(
      @NonNull LinkDTO paymentTemplateDetailLinkDTO) {
    return new ActionPaymentTemplatesFragmentToPaymentTemplateEditFragment(paymentTemplateDetailLinkDTO);
  }

  public static class CreateTemplateAction implements NavDirections {
    /**
     * Single entry whose key is reused unchanged as the Bundle key, so renaming it breaks the
     * receiving screen's lookup.
     */
    private final HashMap arguments = new HashMap();

    private CreateTemplateAction(@NonNull LinkDTO paymentTemplateCreateLinkDTO) {
      // Rejecting null here means the map never holds a null link.
      if (paymentTemplateCreateLinkDTO == null) {
        throw new IllegalArgumentException("Argument \"paymentTemplateCreateLinkDTO\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("paymentTemplateCreateLinkDTO", paymentTemplateCreateLinkDTO);
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is made per call; the stored map is only read.
      Bundle __result = new Bundle();
      if (arguments.containsKey("paymentTemplateCreateLinkDTO")) {
        LinkDTO paymentTemplateCreateLinkDTO = (LinkDTO) arguments.get("paymentTemplateCreateLinkDTO");
        // The Bundle method follows the declared LinkDTO type: putParcelable if it is Parcelable,
        // else putSerializable if it is Serializable. Any other type makes this throw
        // UnsupportedOperationException at navigation time.
        if (Parcelable.class.isAssignableFrom(LinkDTO.class) || paymentTemplateCreateLinkDTO == null) {
          __result.putParcelable("paymentTemplateCreateLinkDTO", (Parcelable) Parcelable.class.cast(paymentTemplateCreateLinkDTO));
        } else if (Serializable.class.isAssignableFrom(LinkDTO.class)) {
          __result.putSerializable("paymentTemplateCreateLinkDTO", (Serializable) Serializable.class.cast(paymentTemplateCreateLinkDTO));
        } else {
          throw new UnsupportedOperationException(LinkDTO.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Transition id to the create destination; equals and hashCode include it.
      return R.id.action_paymentTemplatesFragment_to_paymentTemplateCreateFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LinkDTO getPaymentTemplateCreateLinkDTO() {
      return (LinkDTO) arguments.get("paymentTemplateCreateLinkDTO");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      CreateTemplateAction that = (CreateTemplateAction) object;
      if (arguments.containsKey("paymentTemplateCreateLinkDTO") != that.arguments.containsKey("paymentTemplateCreateLinkDTO")) {
        return false;
      }
      // Compares the links through LinkDTO.equals; the null branch only applies to two null links,
      // which the constructor prevents.
      if (getPaymentTemplateCreateLinkDTO() != null ? !getPaymentTemplateCreateLinkDTO().equals(that.getPaymentTemplateCreateLinkDTO()) : that.getPaymentTemplateCreateLinkDTO() != null) {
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
      // Gives 961+31*linkHash+actionId; with linkHash 3 this is 1054+actionId, wrapping on int
      // overflow.
      result = 31 * result + (getPaymentTemplateCreateLinkDTO() != null ? getPaymentTemplateCreateLinkDTO().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Only used for display, such as logging; the text shown is not read back anywhere.
      return "ActionPaymentTemplatesFragmentToPaymentTemplateCreateFragment(actionId=" + getActionId() + "){"
          + "paymentTemplateCreateLinkDTO=" + getPaymentTemplateCreateLinkDTO()
          + "}";
    }
  }

  public static class ActionPaymentTemplatesFragmentToPaymentTemplateEditFragment implements NavDirections {
    /**
     * Holds just the detail link, keyed the same way as in the Bundle.
     */
    private final HashMap arguments = new HashMap();

    private ActionPaymentTemplatesFragmentToPaymentTemplateEditFragment(
        @NonNull LinkDTO paymentTemplateDetailLinkDTO) {
      // A null link fails immediately with IllegalArgumentException instead of failing later
      // during navigation.
      if (paymentTemplateDetailLinkDTO == null) {
        throw new IllegalArgumentException("Argument \"paymentTemplateDetailLinkDTO\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("paymentTemplateDetailLinkDTO", paymentTemplateDetailLinkDTO);
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // Each call builds a separate Bundle from the map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("paymentTemplateDetailLinkDTO")) {
        LinkDTO paymentTemplateDetailLinkDTO = (LinkDTO) arguments.get("paymentTemplateDetailLinkDTO");
        // Same type-driven choice as in the create request: Parcelable, then Serializable,
        // otherwise UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(LinkDTO.class) || paymentTemplateDetailLinkDTO == null) {
          __result.putParcelable("paymentTemplateDetailLinkDTO", (Parcelable) Parcelable.class.cast(paymentTemplateDetailLinkDTO));
        } else if (Serializable.class.isAssignableFrom(LinkDTO.class)) {
          __result.putSerializable("paymentTemplateDetailLinkDTO", (Serializable) Serializable.class.cast(paymentTemplateDetailLinkDTO));
        } else {
          throw new UnsupportedOperationException(LinkDTO.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Transition id to the edit destination, distinct from the create transition id.
      return R.id.action_paymentTemplatesFragment_to_paymentTemplateEditFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LinkDTO getPaymentTemplateDetailLinkDTO() {
      return (LinkDTO) arguments.get("paymentTemplateDetailLinkDTO");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPaymentTemplatesFragmentToPaymentTemplateEditFragment that = (ActionPaymentTemplatesFragmentToPaymentTemplateEditFragment) object;
      if (arguments.containsKey("paymentTemplateDetailLinkDTO") != that.arguments.containsKey("paymentTemplateDetailLinkDTO")) {
        return false;
      }
      // Null-safe link comparison; equal detail links with the same action id make two requests
      // equal.
      if (getPaymentTemplateDetailLinkDTO() != null ? !getPaymentTemplateDetailLinkDTO().equals(that.getPaymentTemplateDetailLinkDTO()) : that.getPaymentTemplateDetailLinkDTO() != null) {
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
      // Same 31-based mix: 961+31*linkHash+actionId, e.g. linkHash 0 gives 961+actionId.
      result = 31 * result + (getPaymentTemplateDetailLinkDTO() != null ? getPaymentTemplateDetailLinkDTO().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The text lists the action id and the link's own toString output.
      return "ActionPaymentTemplatesFragmentToPaymentTemplateEditFragment(actionId=" + getActionId() + "){"
          + "paymentTemplateDetailLinkDTO=" + getPaymentTemplateDetailLinkDTO()
          + "}";
    }
  }
}
