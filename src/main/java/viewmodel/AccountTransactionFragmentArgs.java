/*
 * Reads the account argument of a navigation Bundle. The constructor is private, so fromBundle is
 * the only way to build an instance. It requires the "account" key and keeps the Parcelable stored
 * under it.
 */
package viewmodel;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.selvelor.mobile.android.fipriv.accounts.domain.AccountDTO;

/**
 * The arguments of the account transactions screen: the account whose transactions it shows.
 */
public class AccountTransactionFragmentArgs implements NavArgs {
  private final AccountDTO account;

  private AccountTransactionFragmentArgs(AccountDTO account) {
    this.account = account;
  }

  @NonNull
  @SuppressWarnings("deprecation")
  public static AccountTransactionFragmentArgs fromBundle(@NonNull Bundle bundle) {
    // The class loader is set before getParcelable so the bundle can unparcel AccountDTO.
    bundle.setClassLoader(AccountTransactionFragmentArgs.class.getClassLoader());
    if (!bundle.containsKey("account")) {
      throw new IllegalArgumentException("Required argument \"account\" is missing and does not have an android:defaultValue");
    }
    // Only the key's presence is checked, so a key stored with a null value gives a null account.
    return new AccountTransactionFragmentArgs((AccountDTO) bundle.getParcelable("account"));
  }

  public AccountDTO getAccount() {
    return account;
  }
}
