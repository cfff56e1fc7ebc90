// Stand-in for the bank's REST server (not the bank's code): the own-account transfer, between the session
// customer's accounts (BankData.Customer.accounts), booked into their balances and transactions
// (BankData.transactions). Paths relative to /fipriv; a link of an ended or expired session answers 401.
//
//   secure entry point link (added by links()):
//     transfer_ctx                         GET /secure/<session>/transfer
//   GET  /secure/<session>/transfer        TransferContextDTO: fromAccounts (the accounts with withdrawal permission)
//                                          and toAccounts (all the customer's accounts), each with its balance;
//                                          link transfer_create (POST /secure/<session>/transfer)
//   POST /secure/<session>/transfer        TransferSpecDTO {fromIBAN, toIBAN, amount {amount, currency}, message}
//                                          -> TransferConfirmReceiptDTO: the items to confirm, the specification as
//                                          sent and link transfer_confirm (POST /secure/<session>/transfer/confirm)
//   POST /secure/<session>/transfer/confirm
//                                          {specification}: moves the amount from the one account's balance to the
//                                          other's and adds a transaction to each -> TransferConfirmReceiptDTO: the
//                                          receipt's items
// A spec naming an account that is not the customer's (or one without withdrawal permission to take from), the same
// account twice, an amount that is not above zero or more than the from-account's balance answers 400 with a message.
package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.bank.Logins.ok;

final class Transfers {
    static final Pattern PATH = Pattern.compile("/secure/([\\w-]+)/transfer(/confirm)?");

    private Transfers() {}

    static void links(Hal hal, String base, BankData.Session s) {
        hal.link("transfer_ctx", base + "/secure/" + s.id + "/transfer");
    }

    /** The answer to a path PATH matched. */
    static Logins.Answer handle(BankData data, String method, Matcher m, String base, String lang, JsonObject body) {
        BankData.Session s = Logins.live(data, m.group(1));
        if (s == null) return Logins.unauthorized(lang);
        BankData.Customer c = data.customer(s.personalId);
        String self = base + "/secure/" + s.id + "/transfer";
        boolean confirm = m.group(2) != null;
        if (method.equals("GET") && !confirm) return ok(context(c, self));
        if (!method.equals("POST") || c == null) return Logins.notAllowed(method);
        JsonObject spec = confirm && body != null && body.has("specification") ? body.getAsJsonObject("specification") : body;
        BankData.Account from = c.account(str(spec, "fromIBAN")), to = c.account(str(spec, "toIBAN"));
        double amount = spec != null && spec.has("amount") && spec.getAsJsonObject("amount").has("amount")
                ? spec.getAsJsonObject("amount").get("amount").getAsDouble() : 0;
        if (from == null || to == null || from == to || !from.withdrawal)
            return Logins.problem(400, "urn:mlta:validation", "Invalid accounts", lang,
                    "Valitse kaksi eri omaa tiliä.", "Välj två olika egna konton.", "Choose two different own accounts.");
        if (amount <= 0 || amount > from.balance)
            return Logins.problem(400, "urn:mlta:validation", "Invalid amount", lang,
                    "Summa puuttuu tai tilillä ei ole katetta.", "Beloppet saknas eller kontot saknar täckning.",
                    "The amount is missing or the account lacks cover.");
        String message = str(spec, "message");
        if (confirm) {
            from.balance -= amount;
            to.balance += amount;
            String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
            String text = message == null || message.isEmpty() ? "Oma siirto" : message;
            data.transactions(from.number).add(0, new BankData.Transaction("Siirto tilille " + to.name, today, -amount, text));
            data.transactions(to.number).add(0, new BankData.Transaction("Siirto tililtä " + from.name, today, amount, text));
        }
        Hal hal = new Hal().link("self", self);
        if (!confirm) hal.link("transfer_confirm", self + "/confirm");
        JsonObject o = hal.build();
        JsonArray items = new JsonArray();
        items.add(Transactions.row("Tililtä", from.name + " " + from.number));
        items.add(Transactions.row("Tilille", to.name + " " + to.number));
        JsonObject sum = Transactions.row("Summa", null);
        sum.addProperty("type", "AMOUNT");
        sum.add("value", Logins.amount(amount, from.currency));
        items.add(sum);
        if (message != null && !message.isEmpty()) items.add(Transactions.row("Viesti", message));
        o.add("items", items);
        o.add("specification", spec);
        return ok(o);
    }

    private static JsonObject context(BankData.Customer c, String self) {
        JsonArray fromAccounts = new JsonArray(), toAccounts = new JsonArray();
        if (c != null) for (BankData.Account a : c.accounts) {
            JsonObject j = new JsonObject();
            j.addProperty("displayName", a.name);
            j.addProperty("number", a.number);
            j.addProperty("unformattedNumber", a.number.replace(" ", ""));
            j.add("amount", Logins.amount(a.balance, a.currency));
            if (a.withdrawal) fromAccounts.add(j);
            toAccounts.add(j);
        }
        JsonObject o = new Hal().link("self", self).link("transfer_create", self).build();
        o.add("fromAccounts", fromAccounts);
        o.add("toAccounts", toAccounts);
        return o;
    }

    private static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
