/*
 * Builds the navigation action that moves from the pay-and-transfer screen to the transfer screen,
 * carrying one account number. The static factory creates a ToTransferAction, which keeps the
 * argument in a map, turns it into a Bundle for the navigation component, and resolves to a fixed
 * action id. Equality and hashing cover the account number and that id.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.selvelor.mobile.android.fipriv.R;

import java.util.HashMap;

public class PayAndTransferDirections {
  @NonNull
  public static ToTransferAction actionPayAndTransferFragmentToTransferFragment(@NonNull
      String accountNumber) {
    return new ToTransferAction(accountNumber);
  }

  public static class ToTransferAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Rejects null at runtime even though the parameter is annotated, so a bad caller fails here
     * rather than at the destination.
     */
    private ToTransferAction(@NonNull String accountNumber) {
      if (accountNumber == null) {
        throw new IllegalArgumentException("Argument \"accountNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("accountNumber", accountNumber);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // Only keys present in the map are copied; the constructor always stores accountNumber, so
      // the bundle holds it.
      Bundle __result = new Bundle();
      if (arguments.containsKey("accountNumber")) {
        String accountNumber = (String) arguments.get("accountNumber");
        __result.putString("accountNumber", accountNumber);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_payAndTransferFragment_to_transferFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAccountNumber() {
      return (String) arguments.get("accountNumber");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ToTransferAction that = (ToTransferAction) object;
      // Compares key presence first, then the account number with null handled on both sides, then
      // the action id.
      if (arguments.containsKey("accountNumber") != that.arguments.containsKey("accountNumber")) {
        return false;
      }
      if (getAccountNumber() != null ? !getAccountNumber().equals(that.getAccountNumber()) : that.getAccountNumber() != null) {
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
      // Example: an account number hash h and action id a give 31 * (31 + h) + a.
      result = 31 * result + (getAccountNumber() != null ? getAccountNumber().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPayAndTransferFragmentToTransferFragment(actionId=" + getActionId() + "){"
          + "accountNumber=" + getAccountNumber()
          + "}";
    }
  }
}
