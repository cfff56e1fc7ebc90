// Stand-in for the bank's REST server (not the bank's code): an account's transactions, its information and a
// transaction's details (the accounts tab's detail screens), answered from the session customer's accounts
// (BankData.Customer.accounts, by their index) and their transactions (BankData.transactions). Paths relative to
// /fipriv; a link of an ended or expired session answers 401, as the other secure links do.
//
//   each account of GET /secure/<session>/accounts gets (by withLinks):
//     transactions                               GET /secure/<session>/accounts/<i>/transactions/0
//   GET /secure/<session>/accounts/<i>/transactions/<page>
//                                                AccountTransactionsDTO: page <page> (PAGE_SIZE transactions, newest
//                                                first), each with link transaction; links info (the account's
//                                                information) and, while more transactions follow, next (page + 1)
//   GET /secure/<session>/accounts/<i>/info      LabelValueListDTO: the account's name, number, owner, currency and
//                                                balance (heading: the account's name); link infopage_account_guarantee
//                                                (the open page deposit-guarantee)
//   GET /secure/<session>/accounts/<i>/transaction/<n>
//                                                LabelValueListDTO: transaction n's payee/payer, booking date, amount
//                                                and message; an outgoing one gets links copy_to_template (Templates) and
//                                                copy_to_payment (Payments)
// An unknown account, page or transaction answers 404.
package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.bank.Logins.ok;

final class Transactions {
    static final Pattern PATH = Pattern.compile("/secure/([\\w-]+)/accounts/(\\d+)/(transactions|info|transaction)(?:/(\\d+))?");

    /** Transactions per page. */
    static final int PAGE_SIZE = 8;

    private Transactions() {}

    /** The accounts answer with each account's transactions link added (accounts in the customer's order). */
    static Logins.Answer withLinks(Logins.Answer a, String base, BankData.Session s) {
        if (a.status != 200 || a.body == null || !a.body.has("accounts")) return a;
        JsonArray accounts = a.body.getAsJsonArray("accounts");
        for (int i = 0; i < accounts.size(); i++) {
            accounts.get(i).getAsJsonObject().add("_links", new Hal().link("transactions", account(base, s.id, i) + "/transactions/0").build().get("_links"));
        }
        return a;
    }

    private static String account(String base, String session, int i) { return base + "/secure/" + session + "/accounts/" + i; }

    /** The answer to a path PATH matched. */
    static Logins.Answer handle(BankData data, String method, Matcher m, String base, String lang) {
        BankData.Session s = Logins.live(data, m.group(1));
        if (s == null) return Logins.unauthorized(lang);
        if (!method.equals("GET")) return Logins.problem(405, "about:blank", "Method not allowed", "en", method, method, method);
        BankData.Customer c = data.customer(s.personalId);
        int i = Integer.parseInt(m.group(2));
        String what = m.group(3);
        if (c == null || i >= c.accounts.size() || what.equals("info") != (m.group(4) == null)) return notFound(lang);
        BankData.Account a = c.accounts.get(i);
        List<BankData.Transaction> all = data.transactions(a.number);
        String self = account(base, s.id, i);
        switch (what) {
            case "info":
                return ok(labelValues(a.name, new Hal().link("self", self + "/info").link("infopage_account_guarantee",
                                base + "/open/pages/deposit-guarantee", data.title("deposit-guarantee", lang), null),
                        row("Tilin nimi", a.name), row("Tilinumero (IBAN)", a.number), row("Tilin omistaja", c.name),
                        row("Valuutta", a.currency), row("Saldo", formatted(a.balance) + " " + a.currency)));
            case "transaction": {
                int n = Integer.parseInt(m.group(4));
                if (n >= all.size()) return notFound(lang);
                BankData.Transaction t = all.get(n);
                JsonObject o = labelValues(t.reference, new Hal().link("self", self + "/transaction/" + n),
                        row(t.amount < 0 ? "Saaja" : "Maksaja", t.reference), row("Kirjauspäivä", t.bookingDate),
                        row("Summa", formatted(t.amount) + " " + a.currency), row("Viesti", t.message));
                Templates.copyLink(o, base, s, i, n, t);
                if (t.amount < 0) o.getAsJsonObject("_links").add("copy_to_payment", copyLink(Payments.copyLink(base, s.id, i, n)));
                return ok(o);
            }
            default: {
                int page = Integer.parseInt(m.group(4));
                int from = page * PAGE_SIZE;
                if (from > all.size() || (page > 0 && from == all.size())) return notFound(lang);
                JsonArray list = new JsonArray();
                for (int n = from; n < Math.min(all.size(), from + PAGE_SIZE); n++) {
                    BankData.Transaction t = all.get(n);
                    JsonObject j = new Hal().link("transaction", self + "/transaction/" + n).build();
                    j.addProperty("reference", t.reference);
                    j.addProperty("bookingDate", t.bookingDate);
                    j.add("amount", Logins.amount(t.amount, a.currency));
                    list.add(j);
                }
                Hal hal = new Hal().link("self", self + "/transactions/" + page).link("info", self + "/info");
                if (from + PAGE_SIZE < all.size()) hal.link("next", self + "/transactions/" + (page + 1));
                JsonObject o = hal.build();
                o.add("transactions", list);
                return ok(o);
            }
        }
    }

    /** An outgoing transaction's link to a new payment that starts from it (Payments). */
    private static JsonObject copyLink(String href) {
        JsonObject l = new JsonObject();
        l.addProperty("href", href);
        l.addProperty("title", "Kopioi uudeksi maksuksi");
        return l;
    }

    /** A LabelValueDTO row of type STRING (the details screens' rows; FuturePayments and Transfers use it too). */
    static JsonObject row(String label, String value) {
        JsonObject r = new JsonObject();
        r.addProperty("label", label);
        r.addProperty("type", "STRING");
        r.addProperty("value", value);
        return r;
    }

    /** A LabelValueListDTO with the heading and title given and the rows. */
    private static JsonObject labelValues(String heading, Hal hal, JsonElement... rows) {
        JsonArray items = new JsonArray();
        for (JsonElement r : rows) items.add(r);
        JsonObject o = hal.build();
        o.addProperty("heading", heading);
        o.addProperty("title", heading);
        o.add("items", items);
        return o;
    }

    private static String formatted(double value) {
        return String.format(Locale.forLanguageTag("fi-FI"), "%,.2f", value).replace('\u00a0', ' ').replace('\u2212', '-');
    }

    private static Logins.Answer notFound(String lang) {
        return Logins.problem(404, "urn:mlta:not_found", "Not found", lang, "Tietoja ei löydy.", "Uppgifterna finns inte.", "Not found.");
    }
}
