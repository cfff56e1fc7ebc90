// Stand-in for the bank's REST server (not the bank's code): what the payments tab reads, answered from BankData
// (paths relative to /fipriv; base is the request's https://host/fipriv).
//
//   secure entry point links (added by links()):
//     accounts                            GET /secure/<session>/accounts, when the customer has accounts
//     payments_unconfirmed                (PendingPayments.java)
//     esalary                             /secure/<session>/esalary, when the customer has an e-salary agreement
//                                         (BankData.eSalary); answered by ESalary.java
//     payment_templates                   the templates (Templates.java)
//     payment_ctx                         the payment context of the new payment and template forms: see Payments.java
//   GET  /secure/<session>/accounts       AccountGroupDTO: all the customer's accounts, with the counts of payments
//                                         to confirm (unconfirmedPayments) and without cover (uncoveredPayments, the
//                                         customer's rejected payments, as on the start page); each account's
//                                         withdrawalPermission and paymentPermission from BankData.Account
package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class PayAndTransfer {
    private PayAndTransfer() {}

    /** Adds the payments tab's links of customer c to the secure entry point of session s. */
    static void links(Hal hal, BankData data, BankData.Customer c, BankData.Session s, String base) {
        if (c == null) return;
        if (!c.accounts.isEmpty()) hal.link("accounts", base + "/secure/" + s.id + "/accounts");
        if (data.eSalary.contains(c.personalId)) hal.link("esalary", base + "/secure/" + s.id + "/esalary");
        FuturePayments.links(hal, base, s);
        Transfers.links(hal, base, s);
        Templates.links(hal, s, base);
        Payments.links(hal, c, s, base);
        PendingPayments.links(hal, c, s, base);
    }

    /** GET /secure/<session>/accounts: the account group of customer c. */
    static Logins.Answer accounts(String method, BankData.Customer c) {
        if (!method.equals("GET")) return Logins.problem(405, "about:blank", "Method not allowed", "en", method, method, method);
        JsonArray accounts = new JsonArray();
        if (c != null) for (BankData.Account a : c.accounts) {
            JsonObject j = new JsonObject();
            j.addProperty("displayName", a.name);
            j.addProperty("ownerName", c.name);
            j.addProperty("number", a.number);
            j.add("balance", Logins.amount(a.balance, a.currency));
            j.add("amount", Logins.amount(a.balance, a.currency));
            j.addProperty("withdrawalPermission", a.withdrawal);
            j.addProperty("depositPermission", true);
            j.addProperty("paymentPermission", a.payment);
            accounts.add(j);
        }
        JsonObject o = new JsonObject();
        o.add("accounts", accounts);
        o.addProperty("unconfirmedPayments", c == null ? 0 : c.unconfirmedPayments());
        o.addProperty("uncoveredPayments", c == null ? 0 : c.rejectedPayments());
        return new Logins.Answer(200, o, false);
    }
}
