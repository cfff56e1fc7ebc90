// Stand-in for the bank's REST server (not the bank's code): the upcoming (future) payments, answered from the
// session customer's payments (BankData.Customer.payments): CONFIRMED ones per from-account, REJECTED ones apart.
// Paths relative to /fipriv; a link of an ended or expired session answers 401, as the other secure links do.
//
//   secure entry point link (added by links()):
//     payments_confirmed                   GET /secure/<session>/future-payments
//   GET    /secure/<session>/future-payments
//                                          FuturePaymentsDTO: accounts (every account of the customer with its
//                                          CONFIRMED payments, their total and the available balance) and
//                                          rejectedPayments; each payment with link details. The app filters the
//                                          list by account and date itself.
//   GET    /secure/<session>/future-payments/<id>
//                                          LabelValueListDTO: the payment's receiver, accounts, pay date, amount,
//                                          reference and message; links payment_delete, payment_edit (a CONFIRMED
//                                          one: /payments/edit/<id>, Payments.java) and, for an e-invoice,
//                                          einvoice_by_paymentid (/future-payments/<id>/einvoice)
//   GET    /secure/<session>/future-payments/<id>/einvoice
//                                          the e-invoice as a PDF (Offices.pdf) of its receiver and amount, served
//                                          as the documents are: before the API version and Accept checks, for the
//                                          PDF viewer the app hands the link to; 404 for an ended session, an unknown
//                                          payment or one without an e-invoice
//   DELETE /secure/<session>/future-payments/<id>
//                                          removes the payment -> {"status":"OK"}; a CONFIRMED payment's amount (taken
//                                          at its approval) goes back to its account's balance
// Payments in other states, and unknown ids, answer 404.
package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.bank.Logins.ok;

final class FuturePayments {
    static final Pattern PATH = Pattern.compile("/secure/([\\w-]+)/future-payments(?:/([\\w-]+))?");
    static final Pattern EINVOICE = Pattern.compile("/secure/([\\w-]+)/future-payments/([\\w-]+)/einvoice");

    private FuturePayments() {}

    static void links(Hal hal, String base, BankData.Session s) {
        hal.link("payments_confirmed", base + "/secure/" + s.id + "/future-payments");
    }

    /** The answer to a path PATH matched. */
    static Logins.Answer handle(BankData data, String method, Matcher m, String base, String lang) {
        BankData.Session s = Logins.live(data, m.group(1));
        if (s == null) return Logins.unauthorized(lang);
        BankData.Customer c = data.customer(s.personalId);
        String list = base + "/secure/" + s.id + "/future-payments";
        if (m.group(2) == null) return method.equals("GET") ? ok(list(c, list)) : Logins.notAllowed(method);
        BankData.Payment p = c == null ? null : c.payments.stream()
                .filter(x -> x.id.equals(m.group(2)) && !x.state.equals("UNCONFIRMED")).findFirst().orElse(null);
        if (p == null) return Logins.problem(404, "urn:mlta:not_found", "No such payment", lang,
                "Maksua ei löydy.", "Betalningen finns inte.", "The payment does not exist.");
        switch (method) {
            case "GET": return ok(details(p, list + "/" + p.id, base + "/secure/" + s.id + "/payments/edit/" + p.id));
            case "DELETE": {
                c.payments.remove(p);
                BankData.Account a = c.account(p.fromAccount);
                if (p.state.equals("CONFIRMED") && a != null) a.balance += p.amount;
                JsonObject o = new JsonObject();
                o.addProperty("status", "OK");
                return ok(o);
            }
            default: return Logins.notAllowed(method);
        }
    }

    /** The answer to GET EINVOICE (m matched): the payment's e-invoice as a PDF, or null. */
    static byte[] eInvoice(BankData data, Matcher m) {
        BankData.Session s = Logins.live(data, m.group(1));
        BankData.Customer c = s == null ? null : data.customer(s.personalId);
        BankData.Payment p = c == null ? null : c.payments.stream().filter(x -> x.id.equals(m.group(2)) && x.eInvoice).findFirst().orElse(null);
        return p == null ? null : Offices.pdf("E-lasku: " + p.receiverName + ", " + String.format(Locale.forLanguageTag("fi-FI"), "%,.2f EUR", p.amount));
    }

    private static JsonObject list(BankData.Customer c, String list) {
        JsonArray accounts = new JsonArray(), rejected = new JsonArray();
        for (BankData.Account a : c.accounts) {
            JsonArray payments = new JsonArray();
            double total = 0;
            for (BankData.Payment p : c.payments) {
                if (!p.state.equals("CONFIRMED") || c.account(p.fromAccount) != a) continue;
                payments.add(payment(p, list));
                total += p.amount;
            }
            JsonObject j = new JsonObject();
            j.addProperty("displayName", a.name);
            j.addProperty("number", a.number);
            j.add("payments", payments);
            j.add("total", Logins.amount(total, a.currency));
            j.add("amountAvailable", Logins.amount(a.balance, a.currency));
            accounts.add(j);
        }
        for (BankData.Payment p : c.payments) if (p.state.equals("REJECTED")) rejected.add(payment(p, list));
        JsonObject o = new Hal().link("self", list).build();
        o.add("accounts", accounts);
        o.add("rejectedPayments", rejected);
        return o;
    }

    /** A PaymentUnconfirmedDTO (the list's row of a payment), its pay date as the app shows dates (d.M.yyyy). */
    private static JsonObject payment(BankData.Payment p, String list) {
        JsonObject j = new Hal().link("details", list + "/" + p.id).build();
        j.addProperty("id", p.id);
        j.addProperty("receiverName", p.receiverName);
        j.addProperty("toIBAN", p.toIban);
        j.add("amount", Logins.amount(p.amount, "EUR"));
        j.addProperty("payDate", date(p.payDate));
        j.addProperty("isEinvoice", p.eInvoice);
        return j;
    }

    private static JsonObject details(BankData.Payment p, String self, String edit) {
        Hal hal = new Hal().link("self", self).link("payment_delete", self);
        if (p.state.equals("CONFIRMED")) hal.link("payment_edit", edit);
        if (p.eInvoice) hal.link("einvoice_by_paymentid", self + "/einvoice", null, "application/pdf");
        JsonArray items = new JsonArray();
        items.add(Transactions.row("Saaja", p.receiverName));
        items.add(Transactions.row("Saajan tili", p.toIban));
        items.add(Transactions.row("Tililtä", p.fromAccount));
        items.add(Transactions.row("Eräpäivä", date(p.payDate)));
        items.add(Transactions.row("Summa", String.format(Locale.forLanguageTag("fi-FI"), "%,.2f", p.amount).replace('\u00a0', ' ') + " EUR"));
        if (p.reference != null) items.add(Transactions.row("Viite", p.reference));
        if (p.message != null) items.add(Transactions.row("Viesti", p.message));
        JsonObject o = hal.build();
        o.addProperty("heading", p.receiverName);
        o.add("items", items);
        return o;
    }

    private static String date(String iso) { return LocalDate.parse(iso).format(DateTimeFormatter.ofPattern("d.M.yyyy")); }
}
