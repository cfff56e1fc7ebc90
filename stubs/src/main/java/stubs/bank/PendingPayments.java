// Stand-in for the bank's REST server (not the bank's code): the unconfirmed payments and their approval through a
// signing order, answered from the session customer's payments (BankData.Customer.payments in state UNCONFIRMED) and
// the orders kept in BankData.signingOrders. Paths relative to /fipriv; an ended or expired session answers 401.
//
//   secure entry point link (added by links()):
//     payments_unconfirmed                 GET /secure/<session>/payments/unconfirmed
//   GET  /secure/<s>/payments/unconfirmed  PaymentsUnconfirmedDTO: the UNCONFIRMED payments by from-account (each
//                                          with link payment_edit, Payments.java), link payments_review
//   POST /secure/<s>/payments/review       {"ids"}: a signing order for these payments (each one UNCONFIRMED of the
//                                          customer, else 400) -> ConfirmDTO (COMPONENTS: the review's components: an OUTPUT row a payment and the buttons,
//                                          startMelittaSign: init, approveSign: receipt; the cancel button: cancel)
//   POST /secure/<s>/payments/review/<id>  PaymentDTO: the change of CONFIRMED payment id (a payments_review link of
//                                          its edit context, Payments.java), checked as a new payment -> the same
//                                          ConfirmDTO; its order keeps the change (BankData.paymentChanges)
//   GET  /secure/<s>/signing/<o>/init      ConfirmInitDTO: cfrmMeth (BankData.signingMethod, or by the session's login
//                                          method: tfa/samlink 12, bankid 9, codeapp 14, else 8), cfrmText (Base64 of
//                                          the text to sign), link confirmsign: sign
//   /secure/<s>/signing/<o>/sign           by method: 12 POST {"username","appId","hash","signature"[,"pin"]} as tfa.c
//                                          signs (the activated device's HMAC of the Base64url cfrmText) -> {links:
//                                          verifySignature: verify}; 15 POST -> {keyIndex, keyCardId, confirmexecute};
//                                          9 GET -> a BankID order {autoStartToken, initialSleepTime, confirmexecute};
//                                          14 GET -> a code-app order {initialSleepTime, confirmexecute}; 8 PUT ->
//                                          {result SIGN_CONFIRMED}
//   PUT  /secure/<s>/signing/<o>/verify    {"signature"}: the one the sign step kept -> {result OK}
//   /secure/<s>/signing/<o>/execute        15 POST {"keyCardId","code"}: the key card's code -> SIGN_CONFIRMED, else
//                                          SIGN_FAIL; 9/14 GET: the order's poll, CONTINUE while pending,
//                                          SIGN_CONFIRMED once the test completed it (BankServer.completeBankIdOrder,
//                                          completeCodeAppOrder), 400 once cancelled (BankServer.cancelOrder)
//   POST /secure/<s>/signing/<o>/receipt   once signed: the payments CONFIRMED, their amounts taken from the
//                                          from-accounts' balances (a change: the payment takes its new values, the
//                                          old amount goes back first; a fund order, Funds.java: placed) -> ReceiptDTO
//                                          (COMPONENTS, indicator OK); else 400
//   POST /secure/<s>/signing/<o>/cancel    the order cancelled -> ReceiptDTO (SKIP)
package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.bank.Logins.ok;

final class PendingPayments {
    static final Pattern PATH = Pattern.compile("/secure/([\\w-]+)/(?:payments/(unconfirmed|review)(?:/([\\w-]+))?|signing/([\\w-]+)/(init|sign|verify|execute|receipt|cancel))");
    private static final SecureRandom RANDOM = new SecureRandom();

    private PendingPayments() {}

    /** Adds the unconfirmed payments' link of customer c to the secure entry point of session s. */
    static void links(Hal hal, BankData.Customer c, BankData.Session s, String base) {
        if (c != null) hal.link("payments_unconfirmed", base + "/secure/" + s.id + "/payments/unconfirmed");
    }

    /** The answer to a path PATH matched. */
    static Logins.Answer handle(BankData data, String method, Matcher m, JsonObject body, String base, String lang) {
        BankData.Session s = Logins.live(data, m.group(1));
        if (s == null) return Logins.unauthorized(lang);
        BankData.Customer c = data.customer(s.personalId);
        String self = base + "/secure/" + s.id;
        if ("unconfirmed".equals(m.group(2))) return m.group(3) != null ? notFound(lang) : method.equals("GET") ? ok(unconfirmed(c, self)) : Logins.notAllowed(method);
        if ("review".equals(m.group(2))) return method.equals("POST") ? review(data, s, c, m.group(3), body, self, lang) : Logins.notAllowed(method);
        BankData.SigningOrder o = data.signingOrders.get(m.group(4));
        if (o == null || !o.sessionId.equals(s.id)) return notFound(lang);
        String order = self + "/signing/" + o.id;
        switch (m.group(5)) {
            case "init": {
                if (!method.equals("GET")) return Logins.notAllowed(method);
                JsonObject j = new JsonObject();
                j.addProperty("cfrmMeth", String.valueOf(o.method));
                j.addProperty("cfrmText", Base64.getEncoder().encodeToString(o.text.getBytes(StandardCharsets.UTF_8)));
                j.addProperty("notification", false);
                j.add("_links", new Hal().link("confirmsign", order + "/sign").build().get("_links"));
                return ok(j);
            }
            case "sign": return sign(data, o, c, method, body, order, lang);
            case "verify":
                if (!method.equals("PUT")) return Logins.notAllowed(method);
                if (o.signature == null || !o.signature.equals(Logins.str(body, "signature"))) return refused(lang);
                o.state = "SIGNED";
                return ok(result("OK"));
            case "execute": return execute(data, o, c, method, body, lang);
            case "receipt": {
                if (!method.equals("POST")) return Logins.notAllowed(method);
                if (!o.state.equals("SIGNED")) return refused(lang);
                o.state = "DONE";
                BankData.FundOrder bought = data.fundOrdersToSign.remove(o.id);
                if (bought != null) return Funds.bought(data, c, bought, lang);
                double total = 0;
                BankData.Payment change = data.paymentChanges.remove(o.id);
                for (BankData.Payment p : payments(c, o.paymentIds)) {
                    p.state = "CONFIRMED";
                    BankData.Account a = c.account(p.fromAccount);
                    if (change != null) { // a confirmed payment's change: its amount taken again, from its (new) account
                        if (a != null) a.balance += p.amount;
                        p.fromAccount = change.fromAccount; p.toIban = change.toIban; p.receiverName = change.receiverName;
                        p.amount = change.amount; p.payDate = change.payDate; p.reference = change.reference; p.message = change.message;
                        a = c.account(p.fromAccount);
                    }
                    if (a != null) a.balance -= p.amount;
                    total += p.amount;
                }
                return ok(receipt(change != null ? Logins.text(lang, "Maksu muutettu", "Betalningen ändrad", "Payment changed")
                        : Logins.text(lang, "Maksut hyväksytty", "Betalningarna godkända", "Payments approved"),
                        components(Logins.text(lang, "Hyväksytty", "Godkänt", "Approved") + " " + money(total), payments(c, o.paymentIds)), lang));
            }
            default: // cancel
                if (!method.equals("POST")) return Logins.notAllowed(method);
                o.state = "CANCELLED";
                return ok(step("SKIP"));
        }
    }

    private static JsonObject unconfirmed(BankData.Customer c, String self) {
        JsonArray accounts = new JsonArray();
        if (c != null) for (BankData.Account a : c.accounts) {
            JsonArray payments = new JsonArray();
            for (BankData.Payment p : c.payments) {
                if (!p.state.equals("UNCONFIRMED") || c.account(p.fromAccount) != a) continue;
                JsonObject j = new JsonObject();
                j.addProperty("id", p.id);
                j.addProperty("receiverName", p.receiverName);
                j.addProperty("toIBAN", p.toIban);
                j.add("amount", Logins.amount(p.amount, a.currency));
                j.addProperty("payDate", p.payDate);
                j.addProperty("isExpired", p.payDate.compareTo(java.time.LocalDate.now().toString()) < 0);
                j.addProperty("isForeignPayment", false);
                j.addProperty("isEinvoice", p.eInvoice);
                j.add("_links", new Hal().link("payment_edit", self + "/payments/edit/" + p.id).build().get("_links"));
                payments.add(j);
            }
            if (payments.isEmpty()) continue;
            JsonObject j = new JsonObject();
            j.addProperty("displayName", a.name);
            j.addProperty("number", a.number);
            j.add("payments", payments);
            accounts.add(j);
        }
        JsonObject o = new JsonObject();
        o.add("accounts", accounts);
        o.add("_links", new Hal().link("payments_review", self + "/payments/review").build().get("_links"));
        return o;
    }

    /** The review of the UNCONFIRMED payments body's "ids" names, or, with id, of the change body (a PaymentDTO) makes to
     * CONFIRMED payment id. */
    private static Logins.Answer review(BankData data, BankData.Session s, BankData.Customer c, String id, JsonObject body, String self, String lang) {
        List<String> ids = new ArrayList<>();
        JsonElement e = body == null ? null : body.get("ids");
        if (id != null) ids.add(id);
        else if (e != null && e.isJsonArray()) for (JsonElement i : e.getAsJsonArray()) ids.add(i.getAsString());
        List<BankData.Payment> payments = payments(c, ids);
        if (ids.isEmpty() || payments.size() != ids.size() || payments.stream().anyMatch(p -> !p.state.equals(id == null ? "UNCONFIRMED" : "CONFIRMED"))) {
            return Logins.problem(400, "urn:mlta:validation", "No such payments to confirm", lang,
                    "Maksuja ei löydy.", "Betalningarna finns inte.", "The payments were not found.");
        }
        BankData.Payment change = null;
        if (id != null) {
            Logins.Answer wrong = Payments.check(c, body == null ? new JsonObject() : body, lang);
            if (wrong != null) return wrong;
            Payments.set(change = new BankData.Payment(id, null, null, null, 0, null), c, body);
            payments = List.of(change);
        }
        double total = payments.stream().mapToDouble(p -> p.amount).sum();
        String what = id != null ? Logins.text(lang, "Muuta maksu", "Ändra betalningen", "Change the payment")
                : Logins.text(lang, "Hyväksy " + ids.size() + " maksua", "Godkänn " + ids.size() + " betalningar", "Approve " + ids.size() + " payments");
        BankData.SigningOrder o = new BankData.SigningOrder(UUID.randomUUID().toString(), s.id, ids, method(data, s), what + ", " + money(total));
        data.signingOrders.put(o.id, o);
        if (change != null) data.paymentChanges.put(o.id, change);
        return ok(confirm(self + "/signing/" + o.id, components(what + ", " + money(total), payments), lang));
    }

    /** The review (ConfirmDTO) of the signing order at order: the rows' groups, then its Approve and Cancel buttons. */
    static JsonObject confirm(String order, JsonArray groups, String lang) {
        JsonObject j = step("COMPONENTS");
        j.add("confirmStep", j.remove("receiptStep"));
        j.add("startMelittaSign", action(order + "/init", null));
        j.add("approveSign", action(order + "/receipt", null));
        groups.get(0).getAsJsonObject().getAsJsonArray("components").add(buttons(
                button("PRIMARY_BUTTON", Logins.text(lang, "Hyväksy", "Godkänn", "Approve"), null, "primary-action"),
                button("SECONDARY_BUTTON", Logins.text(lang, "Peruuta", "Avbryt", "Cancel"), order + "/cancel", "secondary-action")));
        j.add("components", groups);
        return j;
    }

    private static Logins.Answer sign(BankData data, BankData.SigningOrder o, BankData.Customer c, String method, JsonObject body, String order, String lang) {
        if (!o.state.equals("REVIEW")) return refused(lang);
        JsonObject j = new JsonObject();
        JsonObject execute = new Hal().link("confirmexecute", order + "/execute").build().get("_links").getAsJsonObject();
        switch (o.method) {
            case 12: {
                if (!method.equals("POST")) return Logins.notAllowed(method);
                String username = Logins.str(body, "username"), hash = Logins.str(body, "hash"), pin = Logins.str(body, "pin");
                BankData.Device d = data.devices.get(username + "|" + Logins.str(body, "appId"));
                String expected = Base64.getUrlEncoder().withoutPadding().encodeToString(o.text.getBytes(StandardCharsets.UTF_8));
                if (d == null || data.customerByTfaUsername(username) != c || !expected.equals(hash) || (pin != null && !pin.equals(c.pin))
                        || !Logins.hmac(d.deviceKey, hash).equals(Logins.str(body, "signature"))) return refused(lang);
                o.signature = Logins.str(body, "signature");
                JsonObject l = new JsonObject();
                l.addProperty("rel", "verifySignature");
                l.addProperty("href", order + "/verify");
                JsonArray links = new JsonArray();
                links.add(l);
                j.add("links", links);
                return ok(j);
            }
            case 15:
                if (!method.equals("POST")) return Logins.notAllowed(method);
                if (c.keyCardId == null || c.cardSecret == null) return refused(lang);
                o.keyIndex = 1 + RANDOM.nextInt(c.keyCardSize);
                j.addProperty("keyIndex", String.valueOf(o.keyIndex));
                j.addProperty("keyCardId", c.keyCardId);
                j.add("_links", execute);
                return ok(j);
            case 9: case 14: {
                if (!method.equals("GET")) return Logins.notAllowed(method);
                BankData.Order bo = new BankData.Order(Logins.token(16), o.method == 9 ? "bankid" : "codeapp",
                        o.method == 9 ? UUID.randomUUID().toString() : null, o.method == 9 ? null : c.personalId);
                data.orders.put(bo.ref, bo);
                o.signature = bo.ref;
                if (bo.autoStartToken != null) j.addProperty("autoStartToken", bo.autoStartToken);
                j.addProperty("initialSleepTime", data.pollMillis);
                j.add("_links", execute);
                return ok(j);
            }
            default:
                if (!method.equals("PUT")) return Logins.notAllowed(method);
                o.state = "SIGNED";
                return ok(result("SIGN_CONFIRMED"));
        }
    }

    private static Logins.Answer execute(BankData data, BankData.SigningOrder o, BankData.Customer c, String method, JsonObject body, String lang) {
        if (o.method == 15) {
            if (!method.equals("POST")) return Logins.notAllowed(method);
            String code = Logins.keyCardCode(c, o.keyIndex);
            boolean right = o.state.equals("REVIEW") && c.keyCardId.equals(Logins.str(body, "keyCardId")) && code != null && code.equals(Logins.str(body, "code"));
            if (right) o.state = "SIGNED";
            return ok(result(right ? "SIGN_CONFIRMED" : "SIGN_FAIL"));
        }
        if (!method.equals("GET")) return Logins.notAllowed(method);
        BankData.Order bo = o.signature == null ? null : data.orders.get(o.signature);
        if (bo == null || o.method != 9 && o.method != 14) return notFound(lang);
        if (bo.status.equals("PENDING")) {
            JsonObject j = result("CONTINUE");
            j.addProperty("iterationSleepTime", data.pollMillis);
            return ok(j);
        }
        if (!bo.status.equals("COMPLETE") || !c.personalId.equals(bo.personalId)) {
            o.state = "CANCELLED";
            return Logins.problem(400, "urn:mlta:validation", "Signing cancelled", lang,
                    "Allekirjoitus peruttiin.", "Signeringen avbröts.", "The signing was cancelled.");
        }
        o.state = "SIGNED";
        return ok(result("SIGN_CONFIRMED"));
    }

    /** The method the bank asks for: BankData.signingMethod, or the one of the session's login. */
    static int method(BankData data, BankData.Session s) {
        if (data.signingMethod != null) return data.signingMethod;
        switch (s.method) {
            case "tfa": case "samlink": return 12;
            case "bankid": return 9;
            case "codeapp": return 14;
            default: return 8;
        }
    }

    private static List<BankData.Payment> payments(BankData.Customer c, List<String> ids) {
        List<BankData.Payment> r = new ArrayList<>();
        if (c != null) for (BankData.Payment p : c.payments) if (ids.contains(p.id)) r.add(p);
        return r;
    }

    /** A receipt (ReceiptDTO) with its OK indicator's text and the rows' groups, then the Done button. */
    static JsonObject receipt(String text, JsonArray groups, String lang) {
        JsonObject j = step("COMPONENTS");
        JsonObject indicator = new JsonObject();
        indicator.addProperty("indicatorType", "OK");
        indicator.addProperty("text", text);
        j.add("receiptIndicator", indicator);
        groups.get(0).getAsJsonObject().getAsJsonArray("components").add(buttons(
                button("PRIMARY_BUTTON", Logins.text(lang, "Valmis", "Klar", "Done"), null, "primary-action")));
        j.add("components", groups);
        return j;
    }

    /** One group: an output row per payment (receiver; amount and due date); heading: the payments' total. */
    private static JsonArray components(String heading, List<BankData.Payment> payments) {
        JsonArray list = new JsonArray();
        for (BankData.Payment p : payments) {
            JsonObject value = new JsonObject();
            value.addProperty("type", "STYLED_STRING");
            value.addProperty("text", money(p.amount) + ", " + p.payDate);
            JsonObject row = new JsonObject();
            row.addProperty("type", "LABEL_VALUE");
            row.addProperty("label", p.receiverName);
            row.add("value", value);
            JsonObject o = new JsonObject();
            o.addProperty("type", "OUTPUT");
            o.add("labelValue", row);
            o.addProperty("specialText", heading);
            list.add(o);
        }
        JsonObject container = new JsonObject();
        container.add("components", list);
        JsonArray groups = new JsonArray();
        groups.add(container);
        return groups;
    }

    private static JsonObject buttons(JsonObject... buttons) {
        JsonArray b = new JsonArray();
        for (JsonObject button : buttons) b.add(button);
        JsonObject group = new JsonObject();
        group.addProperty("type", "BUTTON_GROUP");
        group.add("buttons", b);
        return group;
    }

    private static JsonObject button(String type, String text, String href, String classifier) {
        JsonObject b = new JsonObject();
        b.addProperty("type", type);
        b.addProperty("text", text);
        b.add("action", action(href, classifier));
        return b;
    }

    private static JsonObject action(String href, String classifier) {
        JsonObject a = new JsonObject();
        if (href != null) {
            JsonObject l = new JsonObject();
            l.addProperty("href", href);
            a.add("link", l);
        }
        a.addProperty("transition", "PUSH");
        if (classifier != null) a.addProperty("classifier", classifier);
        return a;
    }

    private static String money(double v) { return String.format(Locale.ROOT, "%.2f EUR", v).replace('.', ','); }

    private static JsonObject step(String step) {
        JsonObject j = new JsonObject();
        j.addProperty("receiptStep", step);
        return j;
    }

    private static JsonObject result(String result) {
        JsonObject j = new JsonObject();
        j.addProperty("result", result);
        return j;
    }

    private static Logins.Answer refused(String lang) {
        return Logins.problem(400, "urn:mlta:validation", "Signing refused", lang,
                "Allekirjoitus epäonnistui.", "Signeringen misslyckades.", "The signing failed.");
    }

    private static Logins.Answer notFound(String lang) {
        return Logins.problem(404, "about:blank", "Not found", lang, "Ei löydy.", "Hittades inte.", "Not found.");
    }
}
