/*
 * Builds the NavDirections for three moves out of the start page: to an account, to a transfer and
 * to card details. Each static factory wraps its argument in an action object.
 * NavController.navigate reads that object for the action id and for a Bundle holding the argument
 * under a fixed key, and the destination must read that same key.
 */
package app.navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.selvelor.mobile.android.fipriv.R;
import com.selvelor.mobile.android.fipriv.accounts.domain.AccountDTO;
import com.selvelor.mobile.android.fipriv.cards.domain.CardDTO;

/**
 * Navigation actions out of the start page widgets.
 */
public class StartPageDirections {
  /**
   * Private, because the class only hosts the static factories.
   */
  private StartPageDirections() {
  }

  @NonNull
  public static ToAccountAction toAccount(@NonNull AccountDTO account) {
    return new ToAccountAction(account);
  }

  @NonNull
  public static ToTransferAction toTransfer(@NonNull String accountNumber) {
    return new ToTransferAction(accountNumber);
  }

  @NonNull
  public static ActionGlobalCardDetailsFragment actionGlobalCardDetailsFragment(@NonNull CardDTO card) {
    return new ActionGlobalCardDetailsFragment(card);
  }

  /**
   * Opens the account's transactions; the destination reads the "account" argument.
   */
  public static class ToAccountAction implements NavDirections {
    @NonNull
    private final AccountDTO account;

    private ToAccountAction(@NonNull AccountDTO account) {
      // @NonNull does not bind a Java caller, so null is refused here, when the action is built.
      // Otherwise it would reach the destination as a missing argument.
      if (account == null) {
        throw new IllegalArgumentException("Argument \"account\" is marked as non-null but was passed a null value.");
      }
      this.account = account;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // The key "account" must match the argument name the destination reads.
      __outBundle.putParcelable("account", account);
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // NavController.navigate throws IllegalArgumentException if this action cannot be found from
      // the current destination.
      return R.id.action_startPage_to_account;
    }

    @NonNull
    public AccountDTO getAccount() {
      return account;
    }
  }

  /**
   * Opens a transfer from the given account number; the destination reads "accountNumber".
   */
  public static class ToTransferAction implements NavDirections {
    @NonNull
    private final String accountNumber;

    private ToTransferAction(@NonNull String accountNumber) {
      // Same early null check as ToAccountAction, here for the account number string.
      if (accountNumber == null) {
        throw new IllegalArgumentException("Argument \"accountNumber\" is marked as non-null but was passed a null value.");
      }
      this.accountNumber = accountNumber;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on each call, so changing one returned Bundle does not alter the
      // action or later calls.
      Bundle __outBundle = new Bundle();
      __outBundle.putString("accountNumber", accountNumber);
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_startPage_to_transfer;
    }

    @NonNull
    public String getAccountNumber() {
      return accountNumber;
    }
  }

  /**
   * Opens the card details; the destination reads the "card" argument.
   */
  public static class ActionGlobalCardDetailsFragment implements NavDirections {
    @NonNull
    private final CardDTO card;

    private ActionGlobalCardDetailsFragment(@NonNull CardDTO card) {
      if (card == null) {
        throw new IllegalArgumentException("Argument \"card\" is marked as non-null but was passed a null value.");
      }
      this.card = card;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      __outBundle.putParcelable("card", card);
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_cardDetailsFragment;
    }

    @NonNull
    public CardDTO getCard() {
      return card;
    }
  }
}
