// Stand-in for the bank's REST server (not the bank's code): ordering (moving) the customer's BankID to this device,
// kept in BankData.bankIdMoves. Paths relative to /fipriv; a link of an ended or expired session answers 401.
//
//   the secure entry point links bankid-support:
//   GET  /secure/<s>/bankid-move/support        links bankid-terms-and-conditions and melitta-bankid-entrypoint
//   POST /secure/<s>/bankid-move/rules          {result}: true (with link init to a new move, state REVIEW) only for a
//                                               customer who has a BankID
//   GET  /secure/<s>/bankid-move/<m>/sign       the move's BankID signing order {autoStartToken, initialSleepTime,
//                                               confirmexecute}; state SIGNING
//   GET  /secure/<s>/bankid-move/<m>/execute    CONTINUE while the BankID order is pending; SIGN_CONFIRMED with link
//                                               enroll once the customer completed it (BankServer.completeBankIdOrder),
//                                               state SIGNED; else 400 and state CANCELLED
//   POST /secure/<s>/bankid-move/<m>/enroll     a signed move's BankID order {clientOrderRef, sessionRef,
//                                               initialSleepTime, enrollStatus}; state ENROLLING
//   POST /secure/<s>/bankid-move/<m>/status     {result PENDING | DELIVERED, iterationSleepTime}: DELIVERED once the
//                                               BankID app took the order (BankServer.deliverBankIdOrder)
package stubs.bank;

import com.google.gson.JsonObject;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.bank.Logins.ok;

final class MoveBankId {
    static final Pattern PATH = Pattern.compile("/secure/([\\w-]+)/bankid-move(?:/([\\w-]+))?/(support|rules|sign|execute|enroll|status)");

    private MoveBankId() {}

    /** The link the secure entry point adds. */
    static Hal links(Hal hal, String base, BankData.Session s, String lang) {
        return hal.link("bankid-support", base + "/secure/" + s.id + "/bankid-move/support",
                Logins.text(lang, "Tilaa BankID tälle laitteelle", "Beställ BankID till den här enheten", "Order BankID to this device"), null);
    }

    /** The answer to a path PATH matched. */
    static Logins.Answer handle(BankData data, String method, Matcher m, String base, String lang) {
        BankData.Session s = Logins.live(data, m.group(1));
        if (s == null) return Logins.unauthorized(lang);
        BankData.Customer c = data.customer(s.personalId);
        String self = base + "/secure/" + s.id + "/bankid-move";
        String what = m.group(3);
        if (m.group(2) == null) {
            if (what.equals("support") && method.equals("GET")) {
                return ok(new Hal().link("self", self + "/support")
                        .link("bankid-terms-and-conditions", base + "/open/pages/bankid-terms", Logins.text(lang, "BankID:n käyttöehdot", "Villkor för BankID", "BankID terms"), null)
                        .link("melitta-bankid-entrypoint", self + "/rules").build());
            }
            if (what.equals("rules") && method.equals("POST")) {
                Hal hal = new Hal().property("result", new com.google.gson.JsonPrimitive(c != null && c.bankId));
                if (c != null && c.bankId) {
                    BankData.BankIdMove move = new BankData.BankIdMove(Logins.token(8), s.id);
                    data.bankIdMoves.put(move.id, move);
                    hal.link("init", self + "/" + move.id + "/sign");
                }
                return ok(hal.build());
            }
            return Logins.notAllowed(method);
        }
        BankData.BankIdMove move = data.bankIdMoves.get(m.group(2));
        if (move == null || !move.sessionId.equals(s.id) || c == null) return notFound(lang);
        String at = self + "/" + move.id;
        switch (what) {
            case "sign": {
                if (!method.equals("GET")) return Logins.notAllowed(method);
                BankData.Order bo = new BankData.Order(Logins.token(16), "bankid", java.util.UUID.randomUUID().toString(), null);
                data.orders.put(bo.ref, bo);
                move.signingOrder = bo.ref;
                move.state = "SIGNING";
                return ok(new Hal().property("autoStartToken", bo.autoStartToken).property("initialSleepTime", data.pollMillis)
                        .link("confirmexecute", at + "/execute").build());
            }
            case "execute": {
                if (!method.equals("GET")) return Logins.notAllowed(method);
                BankData.Order bo = move.signingOrder == null ? null : data.orders.get(move.signingOrder);
                if (bo == null) return notFound(lang);
                if (bo.status.equals("PENDING")) return ok(new Hal().property("result", "CONTINUE").property("iterationSleepTime", data.pollMillis).build());
                if (!bo.status.equals("COMPLETE") || !c.personalId.equals(bo.personalId)) {
                    move.state = "CANCELLED";
                    return Logins.problem(400, "urn:mlta:validation", "Signing cancelled", lang,
                            "Allekirjoitus peruttiin.", "Signeringen avbröts.", "The signing was cancelled.");
                }
                move.state = "SIGNED";
                return ok(new Hal().property("result", "SIGN_CONFIRMED").link("enroll", at + "/enroll").build());
            }
            case "enroll": {
                if (!method.equals("POST")) return Logins.notAllowed(method);
                if (!move.state.equals("SIGNED")) return notFound(lang);
                move.clientOrderRef = Logins.token(16);
                move.state = "ENROLLING";
                return ok(new Hal().property("clientOrderRef", move.clientOrderRef).property("sessionRef", s.id)
                        .property("initialSleepTime", data.pollMillis).link("enrollStatus", at + "/status").build());
            }
            default: {
                if (!method.equals("POST")) return Logins.notAllowed(method);
                if (move.clientOrderRef == null) return notFound(lang);
                return ok(new Hal().property("result", move.state.equals("DELIVERED") ? "DELIVERED" : "PENDING")
                        .property("iterationSleepTime", data.pollMillis).build());
            }
        }
    }

    private static Logins.Answer notFound(String lang) {
        return Logins.problem(404, "urn:mlta:not_found", "Not found", lang, "Tilausta ei löydy.", "Beställningen finns inte.", "No such order.");
    }
}
