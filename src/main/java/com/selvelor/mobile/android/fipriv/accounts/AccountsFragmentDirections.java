/*
 * Builds the navigation actions that leave the accounts list. The transfer action is built here
 * around a non-null account number string. The account transactions action is handed over to the
 * shared AccountDirections factory with an account that may be null.
 */
package com.selvelor.mobile.android.fipriv.accounts;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.navigation.AccountDirections;

import com.selvelor.mobile.android.fipriv.R;
import com.selvelor.mobile.android.fipriv.accounts.domain.AccountDTO;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public class AccountsFragmentDirections {
  @NonNull
  public static ToTransferAction actionToTransfer(@NonNull String accountNumber) {
    return new ToTransferAction(accountNumber);
  }

  @NonNull
  public static AccountDirections.ToAccountTransactionsAction actionToAccountTransactions(
      @Nullable AccountDTO account) {
    // No null check here; the nullable account is passed on as is.
    return AccountDirections.actionToAccountTransactions(account);
  }

  public static class ToTransferAction implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ToTransferAction(@NonNull String accountNumber) {
      // Null is rejected here, so the Bundle never carries a null account number.
      if (accountNumber == null) {
        throw new IllegalArgumentException("Argument \"accountNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("accountNumber", accountNumber);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (this.arguments.containsKey("accountNumber")) {
        String accountNumber = (String) this.arguments.get("accountNumber");
        // The String goes straight in with putString under "accountNumber"; unlike the LinkDTO
        // actions there is no Parcelable or Serializable check, so this never throws.
        __outBundle.putString("accountNumber", accountNumber);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_accountsFragment_to_transferFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAccountNumber() {
      return (String) this.arguments.get("accountNumber");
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
      // Key presence, then null-safe string equality, then action id, so two transfers for the
      // same account number are equal.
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
      // A String hash h and action id a give 961 + 31*h + a.
      result = 31 * result + (getAccountNumber() != null ? getAccountNumber().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAccountsFragmentToTransferFragment(actionId=" + getActionId() + "){"
          + "accountNumber=" + getAccountNumber()
          + "}";
    }
  }
}
