/*
 * Builds the navigation actions leading away from the account transactions screen: account
 * details, transaction details, new payment and payment template creation. Each static factory
 * returns an action holding one non-null LinkDTO under a fixed key. getActionId gives the resource
 * id of the action, and getArguments turns the stored link into a Bundle. The four action classes
 * share one pattern and differ only in key name and action id. equals, hashCode and toString cover
 * the argument and the action id.
 */
package com.selvelor.mobile.android.fipriv.accounts;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.selvelor.android.resources.domain.LinkDTO;
import com.selvelor.mobile.android.fipriv.R;

import androidx.navigation.NavDirections;

import java.io.Serializable;
import java.util.HashMap;

public class AccountTransactionsFragmentDirections {
  /**
   * Each factory forwards to a private constructor, which is the only way to build these actions.
   */
  @NonNull
  public static ToAccountDetailsAction actionToAccountDetails(@NonNull LinkDTO link) {
    return new ToAccountDetailsAction(link);
  }

  @NonNull
  public static ToTransactionDetailsAction actionToTransactionDetails(@NonNull LinkDTO link) {
    return new ToTransactionDetailsAction(link);
  }

  @NonNull
  public static ToNewPaymentAction actionToNewPayment(@NonNull LinkDTO linkArgs) {
    return new ToNewPaymentAction(linkArgs);
  }

  @NonNull
  public static ToPaymentTemplateCreateAction actionToPaymentTemplateCreate(
      @NonNull LinkDTO paymentTemplatePaymentContextLinkDTO) {
    return new ToPaymentTemplateCreateAction(paymentTemplatePaymentContextLinkDTO);
  }

  public static class ToAccountDetailsAction implements NavDirections {
    /**
     * Argument store keyed by name; only "link" is ever put in, by the constructor.
     */
    private final HashMap arguments = new HashMap();

    private ToAccountDetailsAction(@NonNull LinkDTO link) {
      // Rejects null at creation, so getLink returns the link given here.
      if (link == null) {
        throw new IllegalArgumentException("Argument \"link\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("link", link);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle on each call; only the link object inside it is shared with this action.
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("link")) {
        LinkDTO link = (LinkDTO) this.arguments.get("link");
        // Chooses the Bundle encoding from the LinkDTO class itself, not the instance. Parcelable
        // wins if LinkDTO implements it and Serializable is the fallback. A class with neither
        // makes this throw on every call rather than at construction.
        if (Parcelable.class.isAssignableFrom(LinkDTO.class) || link == null) {
          __outBundle.putParcelable("link", (Parcelable) Parcelable.class.cast(link));
        } else if (Serializable.class.isAssignableFrom(LinkDTO.class)) {
          __outBundle.putSerializable("link", (Serializable) Serializable.class.cast(link));
        } else {
          throw new UnsupportedOperationException(LinkDTO.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_accountTransactionsFragment_to_accountDetailsFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LinkDTO getLink() {
      // The cast holds because the constructor stores a LinkDTO under this key.
      return (LinkDTO) this.arguments.get("link");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToAccountDetailsAction that = (ToAccountDetailsAction) object;
      // Compares key presence first, then the links with null-safe equals, then the action id, so
      // two actions built from equal links are equal.
      if (arguments.containsKey("link") != that.arguments.containsKey("link")) {
        return false;
      }
      if (getLink() != null ? !getLink().equals(that.getLink()) : that.getLink() != null) {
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
      // 31-based hash of the link and action id: a link hash of 5 and action id 7 give 31*1+5 =
      // 36, then 36*31+7 = 1123.
      result = 31 * result + (getLink() != null ? getLink().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The class name in this string is fixed text, so renaming the class does not change it.
      return "ActionAccountTransactionsFragmentToAccountDetailsFragment(actionId=" + getActionId() + "){"
          + "link=" + getLink()
          + "}";
    }
  }

  /**
   * Same shape as ToAccountDetailsAction and also keyed "link", but it points to a different
   * action id.
   */
  public static class ToTransactionDetailsAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ToTransactionDetailsAction(@NonNull LinkDTO link) {
      if (link == null) {
        throw new IllegalArgumentException("Argument \"link\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("link", link);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // The key is present from construction on, so the Bundle gets the link unless the class
      // check throws.
      if (this.arguments.containsKey("link")) {
        LinkDTO link = (LinkDTO) this.arguments.get("link");
        if (Parcelable.class.isAssignableFrom(LinkDTO.class) || link == null) {
          __outBundle.putParcelable("link", (Parcelable) Parcelable.class.cast(link));
        } else if (Serializable.class.isAssignableFrom(LinkDTO.class)) {
          __outBundle.putSerializable("link", (Serializable) Serializable.class.cast(link));
        } else {
          throw new UnsupportedOperationException(LinkDTO.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_accountTransactionsFragment_to_transactionDetailsFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LinkDTO getLink() {
      return (LinkDTO) this.arguments.get("link");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // getClass comparison rather than instanceof means a transaction action never equals an
      // account action, even with the same link.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToTransactionDetailsAction that = (ToTransactionDetailsAction) object;
      if (arguments.containsKey("link") != that.arguments.containsKey("link")) {
        return false;
      }
      if (getLink() != null ? !getLink().equals(that.getLink()) : that.getLink() != null) {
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
      result = 31 * result + (getLink() != null ? getLink().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAccountTransactionsFragmentToTransactionDetailsFragment(actionId=" + getActionId() + "){"
          + "link=" + getLink()
          + "}";
    }
  }

  /**
   * Stores its link under "linkArgs" rather than "link", so the Bundle key and the getter name
   * differ from the two actions above.
   */
  public static class ToNewPaymentAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ToNewPaymentAction(@NonNull LinkDTO linkArgs) {
      if (linkArgs == null) {
        throw new IllegalArgumentException("Argument \"linkArgs\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("linkArgs", linkArgs);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("linkArgs")) {
        LinkDTO linkArgs = (LinkDTO) this.arguments.get("linkArgs");
        // Same class-based choice of Parcelable or Serializable as above, under the "linkArgs"
        // key.
        if (Parcelable.class.isAssignableFrom(LinkDTO.class) || linkArgs == null) {
          __outBundle.putParcelable("linkArgs", (Parcelable) Parcelable.class.cast(linkArgs));
        } else if (Serializable.class.isAssignableFrom(LinkDTO.class)) {
          __outBundle.putSerializable("linkArgs", (Serializable) Serializable.class.cast(linkArgs));
        } else {
          throw new UnsupportedOperationException(LinkDTO.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_accountTransactionsFragment_to_newPaymentFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LinkDTO getLinkArgs() {
      return (LinkDTO) this.arguments.get("linkArgs");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToNewPaymentAction that = (ToNewPaymentAction) object;
      // A key present on one side only makes the actions unequal, even if both getters would
      // return null.
      if (arguments.containsKey("linkArgs") != that.arguments.containsKey("linkArgs")) {
        return false;
      }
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
      result = 31 * result + (getLinkArgs() != null ? getLinkArgs().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAccountTransactionsFragmentToNewPaymentFragment(actionId=" + getActionId() + "){"
          + "linkArgs=" + getLinkArgs()
          + "}";
    }
  }

  /**
   * Carries the payment context link under the key "paymentTemplatePaymentContextLinkDTO", which
   * the Bundle, the getter, equals and hashCode all use.
   */
  public static class ToPaymentTemplateCreateAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ToPaymentTemplateCreateAction(
        @NonNull LinkDTO paymentTemplatePaymentContextLinkDTO) {
      // Null fails here with IllegalArgumentException, before any Bundle is built.
      if (paymentTemplatePaymentContextLinkDTO == null) {
        throw new IllegalArgumentException("Argument \"paymentTemplatePaymentContextLinkDTO\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("paymentTemplatePaymentContextLinkDTO", paymentTemplatePaymentContextLinkDTO);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // Same encoding rule; all four getArguments methods throw alike if LinkDTO implements
      // neither interface.
      if (this.arguments.containsKey("paymentTemplatePaymentContextLinkDTO")) {
        LinkDTO paymentTemplatePaymentContextLinkDTO = (LinkDTO) this.arguments.get("paymentTemplatePaymentContextLinkDTO");
        if (Parcelable.class.isAssignableFrom(LinkDTO.class) || paymentTemplatePaymentContextLinkDTO == null) {
          __outBundle.putParcelable("paymentTemplatePaymentContextLinkDTO", (Parcelable) Parcelable.class.cast(paymentTemplatePaymentContextLinkDTO));
        } else if (Serializable.class.isAssignableFrom(LinkDTO.class)) {
          __outBundle.putSerializable("paymentTemplatePaymentContextLinkDTO", (Serializable) Serializable.class.cast(paymentTemplatePaymentContextLinkDTO));
        } else {
          throw new UnsupportedOperationException(LinkDTO.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_accountTransactionsFragment_to_paymentTemplateCreateFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public LinkDTO getPaymentTemplatePaymentContextLinkDTO() {
      return (LinkDTO) this.arguments.get("paymentTemplatePaymentContextLinkDTO");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToPaymentTemplateCreateAction that = (ToPaymentTemplateCreateAction) object;
      if (arguments.containsKey("paymentTemplatePaymentContextLinkDTO") != that.arguments.containsKey("paymentTemplatePaymentContextLinkDTO")) {
        return false;
      }
      if (getPaymentTemplatePaymentContextLinkDTO() != null ? !getPaymentTemplatePaymentContextLinkDTO().equals(that.getPaymentTemplatePaymentContextLinkDTO()) : that.getPaymentTemplatePaymentContextLinkDTO() != null) {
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
      // With link hash h and action id a, the result is 961 + 31*h + a, in int arithmetic that may
      // wrap.
      result = 31 * result + (getPaymentTemplatePaymentContextLinkDTO() != null ? getPaymentTemplatePaymentContextLinkDTO().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAccountTransactionsFragmentToPaymentTemplateCreateFragment(actionId=" + getActionId() + "){"
          + "paymentTemplatePaymentContextLinkDTO=" + getPaymentTemplatePaymentContextLinkDTO()
          + "}";
    }
  }
}
