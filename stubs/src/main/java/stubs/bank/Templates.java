// Stand-in for the bank's REST server (not the bank's code): the customer's payment templates
// (BankData.Customer.templates) and the payment context the template forms read their source accounts from (the
// customer's accounts with payment permission). Paths relative to /fipriv; a link of an ended or expired session
// answers 401, as the other secure links do.
//
//   secure entry point links (added by links()):
//     payment_templates                          GET /secure/<session>/templates
//   a transaction's details (an outgoing one) get (by copyLink):
//     copy_to_template                           GET /secure/<session>/templates/context/<account>/<transaction>
//   GET    /secure/<session>/templates           PaymentTemplateListDTO: the templates (name, links
//                                                payment_template_detail and, for the new payment form's template
//                                                chooser (available_templates, Payments.java), details), link
//                                                payment_template_create
//   POST   /secure/<session>/templates           a new template from the spec sent (name, fromIBAN, toIBAN,
//                                                receiverName, amount, reference, message); 400 without a name,
//                                                a recipient account or a recipient name
//   GET    /secure/<session>/templates/<id>      PaymentTemplateDetailsDTO with links payment_template_update and
//                                                payment_template_delete
//   PUT    /secure/<session>/templates/<id>      changes the template to the spec sent (the same checks as POST)
//   DELETE /secure/<session>/templates/<id>      removes the template
//   GET    /secure/<session>/templates/context[/<account>/<transaction>]
//                                                PaymentContextDTO: fromAccounts and link payment_template_create;
//                                                for a transaction, editPaymentContext holds its account, payee,
//                                                amount and message
// An unknown template, account or transaction answers 404.
package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.bank.Logins.ok;

final class Templates {
    static final Pattern PATH = Pattern.compile("/secure/([\\w-]+)/templates(?:/(context)(?:/(\\d+)/(\\d+))?|/([\\w-]+))?");

    private Templates() {}

    /** Adds the templates' link to the secure entry point of session s (their payment context is Payments.java's). */
    static void links(Hal hal, BankData.Session s, String base) {
        hal.link("payment_templates", base + "/secure/" + s.id + "/templates");
    }

    /** Adds link copy_to_template to the details o of transaction n of account i when it is a payment out. */
    static void copyLink(JsonObject o, String base, BankData.Session s, int i, int n, BankData.Transaction t) {
        if (t.amount >= 0) return;
        JsonObject link = new JsonObject();
        link.addProperty("href", base + "/secure/" + s.id + "/templates/context/" + i + "/" + n);
        link.addProperty("title", "Tallenna maksupohjaksi");
        o.getAsJsonObject("_links").add("copy_to_template", link);
    }

    /** The answer to a path PATH matched. */
    static Logins.Answer handle(BankData data, String method, Matcher m, String base, String lang, JsonObject body) {
        BankData.Session s = Logins.live(data, m.group(1));
        if (s == null) return Logins.unauthorized(lang);
        BankData.Customer c = data.customer(s.personalId);
        String list = base + "/secure/" + s.id + "/templates";
        if (m.group(2) != null) return method.equals("GET") ? context(data, c, m, list, lang) : Logins.notAllowed(method);
        if (m.group(5) == null) {
            if (method.equals("GET")) return ok(list(c, list));
            if (!method.equals("POST")) return Logins.notAllowed(method);
            BankData.Template t = new BankData.Template("TPL-" + UUID.randomUUID().toString().substring(0, 8), null, null, null);
            Logins.Answer invalid = apply(t, body, lang);
            if (invalid != null) return invalid;
            c.templates.add(t);
            return ok(new Hal().link("self", list + "/" + t.id).build());
        }
        BankData.Template t = c.templates.stream().filter(x -> x.id.equals(m.group(5))).findFirst().orElse(null);
        if (t == null) return notFound(lang);
        switch (method) {
            case "GET": return ok(details(t, list + "/" + t.id));
            case "PUT": {
                Logins.Answer invalid = apply(t, body, lang);
                return invalid != null ? invalid : ok(new Hal().link("self", list + "/" + t.id).build());
            }
            case "DELETE":
                c.templates.remove(t);
                return ok(new JsonObject());
            default: return Logins.notAllowed(method);
        }
    }

    private static JsonObject list(BankData.Customer c, String list) {
        JsonArray templates = new JsonArray();
        for (BankData.Template t : c.templates) {
            JsonObject j = new Hal().link("payment_template_detail", list + "/" + t.id).link("details", list + "/" + t.id).build();
            j.addProperty("name", t.name);
            templates.add(j);
        }
        JsonObject o = new Hal().link("self", list).link("payment_template_create", list).build();
        o.add("templates", templates);
        return o;
    }

    private static JsonObject details(BankData.Template t, String self) {
        JsonObject o = new Hal().link("self", self).link("payment_template_update", self).link("payment_template_delete", self).build();
        o.addProperty("id", t.id);
        o.addProperty("name", t.name);
        o.addProperty("fromIBAN", t.fromAccount);
        o.addProperty("unformattedFromIBAN", plain(t.fromAccount));
        o.addProperty("toIBAN", t.toIban);
        o.addProperty("unformattedToIBAN", plain(t.toIban));
        o.addProperty("receiverName", t.receiverName);
        if (t.amount != null) o.add("amount", Logins.amount(t.amount, "EUR"));
        o.addProperty("reference", t.reference);
        o.addProperty("message", t.message);
        return o;
    }

    /** Sets template t to the spec sent; a problem answer (t unchanged) when a required field is missing. */
    private static Logins.Answer apply(BankData.Template t, JsonObject spec, String lang) {
        String name = str(spec, "name"), to = str(spec, "toIBAN"), receiver = str(spec, "receiverName");
        if (name.isBlank() || to.isBlank() || receiver.isBlank()) return Logins.problem(400, "urn:mlta:validation", "Invalid template", lang,
                "Maksupohjan nimi, saajan tili ja saajan nimi ovat pakollisia.", "Mallens namn, mottagarens konto och namn krävs.", "The template's name, recipient account and recipient name are required.");
        t.name = name;
        t.toIban = to;
        t.receiverName = receiver;
        t.fromAccount = str(spec, "fromIBAN");
        t.reference = str(spec, "reference");
        t.message = str(spec, "message");
        JsonElement amount = spec.get("amount");
        t.amount = amount != null && amount.isJsonObject() && amount.getAsJsonObject().has("amount") ? amount.getAsJsonObject().get("amount").getAsDouble() : null;
        return null;
    }

    private static Logins.Answer context(BankData data, BankData.Customer c, Matcher m, String list, String lang) {
        JsonArray accounts = new JsonArray();
        for (BankData.Account a : c.accounts) {
            if (!a.payment) continue;
            JsonObject j = new JsonObject();
            j.addProperty("displayName", a.name);
            j.addProperty("number", a.number);
            j.addProperty("unformattedNumber", plain(a.number));
            j.add("amount", Logins.amount(a.balance, a.currency));
            accounts.add(j);
        }
        JsonObject o = new Hal().link("payment_template_create", list).build();
        o.add("fromAccounts", accounts);
        if (m.group(3) != null) {
            int i = Integer.parseInt(m.group(3)), n = Integer.parseInt(m.group(4));
            if (i >= c.accounts.size() || n >= data.transactions(c.accounts.get(i).number).size()) return notFound(lang);
            BankData.Account a = c.accounts.get(i);
            BankData.Transaction t = data.transactions(a.number).get(n);
            JsonObject payment = new JsonObject();
            payment.addProperty("fromIBAN", plain(a.number));
            payment.addProperty("receiverName", t.reference);
            JsonObject amount = new JsonObject();
            amount.addProperty("amount", Math.abs(t.amount));
            amount.addProperty("currency", a.currency);
            payment.add("amount", amount);
            payment.addProperty("message", t.message);
            o.add("editPaymentContext", payment);
        }
        return ok(o);
    }

    private static String plain(String iban) { return iban == null ? null : iban.replace(" ", ""); }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Logins.Answer notFound(String lang) {
        return Logins.problem(404, "urn:mlta:not_found", "Not found", lang, "Maksupohjaa ei löydy.", "Mallen finns inte.", "Not found.");
    }
}
