/*
 * Holds one required LinkDTO navigation argument, which fromBundle reads from a Bundle into a
 * private map. A missing key or a null value makes fromBundle throw IllegalArgumentException. Any
 * instance it returns therefore holds a non-null LinkDTO. equals and hashCode compare that single
 * value through its getter.
 */
package app.payment.template;

import android.os.Bundle;
import android.os.Parcelable;

import com.selvelor.android.resources.domain.LinkDTO;

import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("ALL")
public class PaymentTemplateEditArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private PaymentTemplateEditArgs() {
  }

  @SuppressWarnings("unchecked")
  public static PaymentTemplateEditArgs fromBundle(Bundle bundle) {
    PaymentTemplateEditArgs __result = new PaymentTemplateEditArgs();
    // The class loader must be set before bundle.get so that the LinkDTO Parcelable can be
    // unparceled.
    bundle.setClassLoader(PaymentTemplateEditArgs.class.getClassLoader());
    if (bundle.containsKey("paymentTemplateDetailLinkDTO")) {
      if (Parcelable.class.isAssignableFrom(LinkDTO.class) || Serializable.class.isAssignableFrom(LinkDTO.class)) {
        LinkDTO paymentTemplateDetailLinkDTO = (LinkDTO) bundle.get("paymentTemplateDetailLinkDTO");
        // The key can be present yet map to null; that case is rejected just as a missing key is.
        if (paymentTemplateDetailLinkDTO == null) {
          throw new IllegalArgumentException("Argument \"paymentTemplateDetailLinkDTO\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("paymentTemplateDetailLinkDTO", paymentTemplateDetailLinkDTO);
      } else {
        throw new UnsupportedOperationException(LinkDTO.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // No default exists for this argument, so its absence is an error rather than a null entry.
      throw new IllegalArgumentException("Required argument \"paymentTemplateDetailLinkDTO\" is missing and does not have an android:defaultValue");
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
    PaymentTemplateEditArgs that = (PaymentTemplateEditArgs) object;
    // Both sides always contain the key after fromBundle, so in practice this check never fails.
    if (arguments.containsKey("paymentTemplateDetailLinkDTO") != that.arguments.containsKey("paymentTemplateDetailLinkDTO")) {
      return false;
    }
    if (getPaymentTemplateDetailLinkDTO() != null ? !getPaymentTemplateDetailLinkDTO().equals(that.getPaymentTemplateDetailLinkDTO()) : that.getPaymentTemplateDetailLinkDTO() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For a value whose hashCode is h, the result is 31 * 1 + h = 31 + h.
    result = 31 * result + (getPaymentTemplateDetailLinkDTO() != null ? getPaymentTemplateDetailLinkDTO().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PaymentTemplateEditFragmentArgs{"
        + "paymentTemplateDetailLinkDTO=" + getPaymentTemplateDetailLinkDTO()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public LinkDTO getPaymentTemplateDetailLinkDTO() {
    return (LinkDTO) arguments.get("paymentTemplateDetailLinkDTO");
  }
}
