/*
 * Holds two optional LinkDTO navigation arguments, which fromBundle reads from a Bundle into a
 * private map. Both keys are always put into the map, holding null when the bundle lacks them, so
 * a getter returns null for an absent argument instead of failing. equals, hashCode and toString
 * all read through the getters. As a result, an instance built from a bundle that omits a key
 * compares equal to one whose key held null.
 */
package app.payment.template;

import android.os.Bundle;
import android.os.Parcelable;

import com.selvelor.android.resources.domain.LinkDTO;

import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("ALL")
public class PaymentTemplateCreateArgs implements NavArgs {
  /**
   * A raw map keyed by argument name. The constructor is private, so fromBundle is the only
   * writer.
   */
  private final HashMap arguments = new HashMap();

  private PaymentTemplateCreateArgs() {
  }

  @SuppressWarnings("unchecked")
  public static PaymentTemplateCreateArgs fromBundle(Bundle bundle) {
    PaymentTemplateCreateArgs __result = new PaymentTemplateCreateArgs();
    // A Bundle needs the app's class loader to unparcel LinkDTO values; without it, reading a
    // custom Parcelable can fail.
    bundle.setClassLoader(PaymentTemplateCreateArgs.class.getClassLoader());
    if (bundle.containsKey("paymentTemplatePaymentContextLinkDTO")) {
      // This tests the LinkDTO type, not the value, so the outcome is the same on every call. If
      // the type qualified as neither, any bundle holding the key would throw.
      if (Parcelable.class.isAssignableFrom(LinkDTO.class) || Serializable.class.isAssignableFrom(LinkDTO.class)) {
        // A stored null passes through as null; a value of some other type fails the cast with
        // ClassCastException.
        LinkDTO paymentTemplatePaymentContextLinkDTO = (LinkDTO) bundle.get("paymentTemplatePaymentContextLinkDTO");
        __result.arguments.put("paymentTemplatePaymentContextLinkDTO", paymentTemplatePaymentContextLinkDTO);
      } else {
        throw new UnsupportedOperationException(LinkDTO.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // An absent argument is stored explicitly as null, so the key is present in every instance.
      __result.arguments.put("paymentTemplatePaymentContextLinkDTO", null);
    }
    if (bundle.containsKey("paymentTemplateCreateLinkDTO")) {
      if (Parcelable.class.isAssignableFrom(LinkDTO.class) || Serializable.class.isAssignableFrom(LinkDTO.class)) {
        LinkDTO paymentTemplateCreateLinkDTO = (LinkDTO) bundle.get("paymentTemplateCreateLinkDTO");
        __result.arguments.put("paymentTemplateCreateLinkDTO", paymentTemplateCreateLinkDTO);
      } else {
        throw new UnsupportedOperationException(LinkDTO.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.arguments.put("paymentTemplateCreateLinkDTO", null);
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
    PaymentTemplateCreateArgs that = (PaymentTemplateCreateArgs) object;
    // fromBundle always puts both keys, so this check only matters if the map is ever filled
    // another way.
    if (arguments.containsKey("paymentTemplatePaymentContextLinkDTO") != that.arguments.containsKey("paymentTemplatePaymentContextLinkDTO")) {
      return false;
    }
    // A null-safe comparison: two nulls match, and a null against a non-null does not.
    if (getPaymentTemplatePaymentContextLinkDTO() != null ? !getPaymentTemplatePaymentContextLinkDTO().equals(that.getPaymentTemplatePaymentContextLinkDTO()) : that.getPaymentTemplatePaymentContextLinkDTO() != null) {
      return false;
    }
    if (arguments.containsKey("paymentTemplateCreateLinkDTO") != that.arguments.containsKey("paymentTemplateCreateLinkDTO")) {
      return false;
    }
    if (getPaymentTemplateCreateLinkDTO() != null ? !getPaymentTemplateCreateLinkDTO().equals(that.getPaymentTemplateCreateLinkDTO()) : that.getPaymentTemplateCreateLinkDTO() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With both arguments null the result is 31 * (31 * 1 + 0) + 0 = 961, so every all-null
    // instance shares that hash.
    result = 31 * result + (getPaymentTemplatePaymentContextLinkDTO() != null ? getPaymentTemplatePaymentContextLinkDTO().hashCode() : 0);
    result = 31 * result + (getPaymentTemplateCreateLinkDTO() != null ? getPaymentTemplateCreateLinkDTO().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PaymentTemplateCreateFragmentArgs{"
        + "paymentTemplatePaymentContextLinkDTO=" + getPaymentTemplatePaymentContextLinkDTO()
        + ", paymentTemplateCreateLinkDTO=" + getPaymentTemplateCreateLinkDTO()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public LinkDTO getPaymentTemplateCreateLinkDTO() {
    return (LinkDTO) arguments.get("paymentTemplateCreateLinkDTO");
  }

  @SuppressWarnings("unchecked")
  public LinkDTO getPaymentTemplatePaymentContextLinkDTO() {
    return (LinkDTO) arguments.get("paymentTemplatePaymentContextLinkDTO");
  }
}
