// Stand-in for the bank's REST server (not the bank's code): the new payment form's payment context, the payment it
// creates and the virtual code (bank barcode) check, answered from the session customer's accounts, payments and
// templates (BankData.Customer); the templates the form can start from are Templates.java's. Paths relative to /fipriv; a link of an ended or
// expired session answers 401, as the other secure links do.
//
//   secure entry point link (added by links()):
//     payment_ctx                          GET /secure/<session>/payments/context, when the customer has accounts
//   GET  /secure/<session>/payments/context
//                                        PaymentContextDTO: the accounts the customer may pay from (fromAccounts),
//                                        the virtual code pattern and texts; links payment_create, validate_barcode,
//                                        available_templates and payment_template_create (both Templates.java's)
//   GET  /secure/<session>/payments/copy/<i>/<n>
//                                        the same, with transaction n of account i as the payment to start from
//                                        (editPaymentContext: payee, its account from BankData.payeeIbans, amount,
//                                        message); a transaction's details link it as copy_to_payment (Transactions)
//   POST /secure/<session>/payments/create
//                                        PaymentDTO: checked (an account of the customer's that may pay, a valid
//                                        recipient IBAN, an amount above zero, a pay date from today up to 5 years
//                                        ahead); adds an UNCONFIRMED BankData.Payment (and, with saveTemplate, a
//                                        BankData.Template named templateName); answers link payments_unconfirmed.
//                                        A failed check answers 400 problem+json with the reason as its message
//   POST /secure/<session>/payments/virtualcode
//                                        VirtualCodeDTO {virtualCode}: a Finnish bank barcode of version 4 (national
//                                        reference) or 5 (RF reference) read into PaymentVirtualCodeDetailsDTO
//                                        (toIBAN, amount, reference, payDate); anything else answers 400
//   GET  /secure/<session>/payments/edit/<id>
//                                        the payment context with payment id as editPaymentContext (its current
//                                        values), link payment_update (UNCONFIRMED) or payments_review (else: its
//                                        change signed, PendingPayments); an unconfirmed payment's payment_edit
//                                        (PendingPayments) and a future payment's (FuturePayments) link it
//   PUT  /secure/<session>/payments/update/<id>
//                                        PaymentDTO: checked as create; the UNCONFIRMED payment takes its values;
//                                        answers link payments_unconfirmed
package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.bank.Logins.ok;

final class Payments {
    static final Pattern PATH = Pattern.compile("/secure/([\\w-]+)/payments/(context|copy|create|virtualcode)(?:/(\\d+))?(?:/(\\d+))?");

    static final Pattern EDIT = Pattern.compile("/secure/([\\w-]+)/payments/(edit|update)/([\\w-]+)");

    private Payments() {}

    /** The answer to a path EDIT matched: a payment's edit context, or its update. */
    static Logins.Answer edit(BankData data, String method, Matcher m, JsonObject body, String base, String lang) {
        BankData.Session s = Logins.live(data, m.group(1));
        BankData.Customer c = s == null ? null : data.customer(s.personalId);
        if (c == null) return Logins.unauthorized(lang);
        BankData.Payment p = null;
        for (BankData.Payment q : c.payments) if (q.id.equals(m.group(3))) p = q;
        if (p == null) return notFound(lang);
        boolean update = m.group(2).equals("update");
        if (!method.equals(update ? "PUT" : "GET")) return Logins.notAllowed(method);
        if (update) {
            if (!p.state.equals("UNCONFIRMED")) return invalid(lang, "Maksua ei voi muuttaa.", "Betalningen kan inte ändras.", "The payment cannot be changed.");
            Logins.Answer wrong = check(c, body == null ? new JsonObject() : body, lang);
            if (wrong != null) return wrong;
            set(p, c, body);
            return ok(new Hal().link("payments_unconfirmed", payments(base, s) + "/unconfirmed").build());
        }
        JsonObject j = (p.state.equals("UNCONFIRMED") ? new Hal().link("payment_update", payments(base, s) + "/update/" + p.id)
                : new Hal().link("payments_review", payments(base, s) + "/review/" + p.id)).build();
        j.addProperty("id", p.id);
        j.addProperty("fromIBAN", p.fromAccount);
        j.addProperty("unformattedFromIBAN", p.fromAccount.replace(" ", ""));
        j.addProperty("toIBAN", p.toIban);
        j.addProperty("receiverName", p.receiverName);
        j.add("amount", spec(p.amount));
        j.addProperty("reference", p.reference);
        j.addProperty("message", p.message);
        j.addProperty("payDate", p.payDate);
        j.addProperty("isEinvoice", p.eInvoice);
        return context(c, j, base, s);
    }

    /** Adds the payment context link of customer c to the secure entry point of session s. */
    static void links(Hal hal, BankData.Customer c, BankData.Session s, String base) {
        if (!c.accounts.isEmpty()) hal.link("payment_ctx", payments(base, s) + "/context");
    }

    /** The copy_to_payment link of transaction n of account i. */
    static String copyLink(String base, String session, int i, int n) { return base + "/secure/" + session + "/payments/copy/" + i + "/" + n; }

    private static String payments(String base, BankData.Session s) { return base + "/secure/" + s.id + "/payments"; }

    /** The answer to a path PATH matched. */
    static Logins.Answer handle(BankData data, String method, Matcher m, JsonObject body, String base, String lang) {
        BankData.Session s = Logins.live(data, m.group(1));
        if (s == null) return Logins.unauthorized(lang);
        BankData.Customer c = data.customer(s.personalId);
        if (c == null) return Logins.unauthorized(lang);
        String what = m.group(2);
        boolean post = what.equals("create") || what.equals("virtualcode");
        if (!method.equals(post ? "POST" : "GET")) return Logins.notAllowed(method);
        switch (what) {
            case "create": return create(data, c, body == null ? new JsonObject() : body, base, s, lang);
            case "virtualcode": return virtualCode(body == null ? null : str(body, "virtualCode"), lang);
            case "copy": {
                if (m.group(4) == null) return notFound(lang);
                int i = Integer.parseInt(m.group(3)), n = Integer.parseInt(m.group(4));
                if (i >= c.accounts.size()) return notFound(lang);
                List<BankData.Transaction> all = data.transactions(c.accounts.get(i).number);
                if (n >= all.size()) return notFound(lang);
                BankData.Transaction t = all.get(n);
                JsonObject copy = new JsonObject();
                copy.addProperty("fromIBAN", c.accounts.get(i).number.replace(" ", ""));
                copy.addProperty("toIBAN", data.payeeIbans.get(t.reference));
                copy.addProperty("receiverName", t.reference);
                copy.add("amount", spec(Math.abs(t.amount)));
                copy.addProperty("message", t.message);
                return context(c, copy, base, s);
            }
            default: return m.group(3) == null ? context(c, null, base, s) : notFound(lang);
        }
    }

    private static Logins.Answer context(BankData.Customer c, JsonObject payment, String base, BankData.Session s) {
        JsonArray accounts = new JsonArray();
        int order = 0;
        for (BankData.Account a : c.accounts) {
            if (!a.payment) continue;
            JsonObject j = new JsonObject();
            j.addProperty("displayName", a.name);
            j.addProperty("number", a.number);
            j.addProperty("unformattedNumber", a.number.replace(" ", ""));
            j.add("amount", Logins.amount(a.balance, a.currency));
            j.addProperty("sortOrder", order++);
            accounts.add(j);
        }
        JsonObject o = new Hal().link("payment_create", payments(base, s) + "/create")
                .link("validate_barcode", payments(base, s) + "/virtualcode")
                .link("available_templates", base + "/secure/" + s.id + "/templates")
                .link("payment_template_create", base + "/secure/" + s.id + "/templates").build();
        o.add("editPaymentContext", payment);
        o.add("fromAccounts", accounts);
        o.addProperty("validBarcodePattern", "[45]\\d{53}");
        o.addProperty("noBarcodeText", "Leikepöydällä ei ole virtuaaliviivakoodia.");
        o.addProperty("invalidBarcodeText", "Virtuaaliviivakoodi %1$s ei kelpaa.");
        return ok(o);
    }

    private static Logins.Answer create(BankData data, BankData.Customer c, JsonObject p, String base, BankData.Session s, String lang) {
        Logins.Answer wrong = check(c, p, lang);
        if (wrong != null) return wrong;
        BankData.Payment payment = new BankData.Payment("PM-" + data.nextPaymentId.incrementAndGet(), null, null, null, 0, null);
        set(payment, c, p);
        c.payments.add(payment);
        if (p.has("saveTemplate") && p.get("saveTemplate").getAsBoolean()) {
            BankData.Template t = new BankData.Template("TP-" + data.nextPaymentId.incrementAndGet(), str(p, "templateName"), payment.toIban, payment.receiverName);
            t.fromAccount = payment.fromAccount;
            t.reference = payment.reference;
            t.message = payment.message;
            t.amount = payment.amount;
            c.templates.add(t);
        }
        return ok(new Hal().link("payments_unconfirmed", payments(base, s) + "/unconfirmed").build());
    }

    /** Why PaymentDTO p can't be paid by customer c (400), or null. */
    static Logins.Answer check(BankData.Customer c, JsonObject p, String lang) {
        BankData.Account from = c.account(str(p, "fromIBAN"));
        String to = str(p, "toIBAN");
        JsonObject amount = p.has("amount") && p.get("amount").isJsonObject() ? p.getAsJsonObject("amount") : null;
        double value = amount != null && amount.has("amount") ? amount.get("amount").getAsDouble() : 0;
        LocalDate date = date(str(p, "payDate"));
        if (from == null || !from.payment) return invalid(lang, "Maksutiliä ei löydy.", "Kontot hittades inte.", "Unknown account.");
        if (!validIban(to)) return invalid(lang, "Saajan tilinumero ei kelpaa.", "Mottagarens kontonummer är ogiltigt.", "Invalid recipient account.");
        if (value <= 0) return invalid(lang, "Summan on oltava suurempi kuin nolla.", "Beloppet måste vara större än noll.", "The amount must be above zero.");
        if (date == null || date.isBefore(LocalDate.now()) || date.isAfter(LocalDate.now().plusYears(5)))
            return invalid(lang, "Eräpäivä ei kelpaa.", "Förfallodagen är ogiltig.", "Invalid pay date.");
        return null;
    }

    /** Payment q takes the values of the checked PaymentDTO p. */
    static void set(BankData.Payment q, BankData.Customer c, JsonObject p) {
        q.fromAccount = c.account(str(p, "fromIBAN")).number;
        q.toIban = format(str(p, "toIBAN"));
        q.receiverName = str(p, "receiverName");
        q.amount = p.getAsJsonObject("amount").get("amount").getAsDouble();
        q.payDate = date(str(p, "payDate")).toString();
        q.reference = str(p, "reference");
        q.message = str(p, "message");
    }

    /** A Finnish virtual code: version, 16 account digits, amount (6 + 2 digits), reference, due date yyMMdd. */
    private static Logins.Answer virtualCode(String code, String lang) {
        if (code == null || !code.matches("[45]\\d{53}") || !validIban("FI" + code.substring(1, 17)))
            return invalid(lang, "Virtuaaliviivakoodi ei kelpaa.", "Den virtuella streckkoden är ogiltig.", "Invalid virtual code.");
        String reference = code.startsWith("4") ? code.substring(28, 48).replaceFirst("^0+", "")
                : "RF" + code.substring(25, 27) + code.substring(27, 48).replaceFirst("^0+", "");
        String due = code.substring(48);
        JsonObject o = new JsonObject();
        o.addProperty("toIBAN", format("FI" + code.substring(1, 17)));
        o.add("amount", Logins.amount(Integer.parseInt(code.substring(17, 23)) + Integer.parseInt(code.substring(23, 25)) / 100.0, "EUR"));
        o.addProperty("reference", reference);
        if (!due.equals("000000")) o.addProperty("payDate", LocalDate.parse(due, DateTimeFormatter.ofPattern("yyMMdd")).toString());
        return ok(o);
    }

    /** An IBAN whose check digits hold (ISO 13616: the rearranged number mod 97 is 1). */
    static boolean validIban(String iban) {
        if (iban == null) return false;
        String s = iban.replace(" ", "").toUpperCase();
        if (!s.matches("[A-Z]{2}\\d{2}[A-Z0-9]{10,30}")) return false;
        StringBuilder digits = new StringBuilder();
        for (char ch : (s.substring(4) + s.substring(0, 4)).toCharArray()) digits.append(Character.digit(ch, 36));
        return new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
    }

    /** An IBAN in groups of four, as the bank shows it. */
    private static String format(String iban) { return iban.replace(" ", "").replaceAll("(.{4})(?!$)", "$1 "); }

    private static LocalDate date(String iso) {
        try { return iso == null ? null : LocalDate.parse(iso); } catch (RuntimeException e) { return null; }
    }

    private static JsonObject spec(double value) {
        JsonObject o = new JsonObject();
        o.addProperty("amount", java.math.BigDecimal.valueOf(value).setScale(2, java.math.RoundingMode.HALF_UP));
        o.addProperty("currency", "EUR");
        return o;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static Logins.Answer invalid(String lang, String fi, String sv, String en) {
        return Logins.problem(400, "urn:mlta:validation", "Validation failed", lang, fi, sv, en);
    }

    private static Logins.Answer notFound(String lang) {
        return Logins.problem(404, "about:blank", "Not found", lang, "Tietoja ei löydy.", "Uppgifterna hittades inte.", "Not found.");
    }
}
