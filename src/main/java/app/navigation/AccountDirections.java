package app.navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.selvelor.mobile.android.fipriv.R;
import com.selvelor.mobile.android.fipriv.accounts.domain.AccountDTO;

/**
 * The global navigation action to an account's transactions, shared by the screens that list accounts.
 */
public class AccountDirections {
  private AccountDirections() {
  }

  @NonNull
  public static ToAccountTransactionsAction actionToAccountTransactions(@Nullable AccountDTO account) {
    return new ToAccountTransactionsAction(account);
  }

  /**
   * Opens the account's transactions; the destination reads the "account" argument.
   */
  public static class ToAccountTransactionsAction implements NavDirections {
    @Nullable
    private final AccountDTO account;

    private ToAccountTransactionsAction(@Nullable AccountDTO account) {
      this.account = account;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      __outBundle.putParcelable("account", account);
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_accountTransactionFragment;
    }

    @Nullable
    public AccountDTO getAccount() {
      return account;
    }
  }
}
