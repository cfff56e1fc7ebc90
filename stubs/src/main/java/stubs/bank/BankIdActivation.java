// Stand-in for the bank's REST server (not the bank's code): the BankID activation of a customer whose BankID login
// order answered MUST_ACTIVATE (no BankID yet), verified with the card reader's answer to a challenge or with an ID
// document, which the customer's BankID app reads (completing an order). Paths relative to /fipriv; <login> is the
// login order's ref.
//
//   login order poll links (added by links()): initActivation, initMrtdActivation
//   POST /open/bankid/activation/<login>             InitActivationResponseDTO: a card reader challenge (8 digits),
//                                                    link activate (one answer per challenge)
//   POST /open/bankid/activation/<login>/<id>        {"responseCode"}: the card reader's answer -> {"result":"ACTIVATED"},
//                                                    the customer has BankID from then on; a wrong answer 400
//   GET  /open/bankid/activation/<login>/mrtd        a BankID order that reads the ID document: {autoStartToken,
//                                                    initialSleepTime, link confirmexecute}
//   GET  /open/bankid/activation/<login>/mrtd/<ref>  its poll: CONTINUE while pending, SIGN_CONFIRMED (the customer has
//                                                    BankID) once the customer's BankID app completed it
//                                                    (BankServer.completeBankIdOrder); someone else's or a cancelled 400
package stubs.bank;

import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.bank.Logins.ok;

final class BankIdActivation {
    static final Pattern PATH = Pattern.compile("/open/bankid/activation/([\\w-]+)(/mrtd)?(?:/([\\w-]+))?");
    private static final SecureRandom RANDOM = new SecureRandom();

    private BankIdActivation() {}

    static void links(Hal hal, String base, BankData.Order login) {
        String at = base + "/open/bankid/activation/" + login.ref;
        hal.link("initActivation", at).link("initMrtdActivation", at + "/mrtd");
    }

    /** The answer to a path PATH matched. */
    static Logins.Answer handle(BankData data, String method, Matcher m, JsonObject body, String base, String lang) {
        BankData.Order login = data.orders.get(m.group(1));
        BankData.Customer c = login == null || !login.kind.equals("bankid") || !login.status.equals("COMPLETE") ? null : data.customer(login.personalId);
        if (c == null || c.bankId) return Logins.problem(404, "about:blank", "No activation", lang,
                "Käyttöönottoa ei löydy.", "Aktiveringen hittades inte.", "Activation not found.");
        String at = base + "/open/bankid/activation/" + login.ref, step = m.group(3);
        if (m.group(2) == null) {
            if (!method.equals("POST")) return Logins.notAllowed(method);
            if (step == null) {
                BankData.Challenge ch = new BankData.Challenge(Logins.token(16), String.format("%08d", RANDOM.nextInt(100_000_000)));
                data.challenges.put("bankid:" + login.ref + ":" + ch.id, ch);
                return ok(new Hal().property("challenge", ch.value).link("activate", at + "/" + ch.id).build());
            }
            BankData.Challenge ch = data.challenges.remove("bankid:" + login.ref + ":" + step);
            if (ch == null || System.currentTimeMillis() - ch.created > data.orderMillis) return Logins.problem(400, "urn:mlta:validation",
                    "Challenge unknown or expired", lang, "Haaste on vanhentunut, aloita alusta.", "Utmaningen har gått ut, börja om.", "The challenge has expired, start again.");
            String answer = Logins.cardReaderResponse(c, ch.value);
            if (answer == null || !answer.equals(Logins.str(body, "responseCode"))) return Logins.problem(400, "urn:mlta:validation",
                    "Wrong response code", lang, "Vastauskoodi on väärä. Aloita käyttöönotto alusta.", "Svarskoden är fel. Börja aktiveringen om.",
                    "The response code is wrong. Start the activation again.");
            c.bankId = true;
            return ok(new Hal().property("result", "ACTIVATED").build());
        }
        if (!method.equals("GET")) return Logins.notAllowed(method);
        if (step == null) {
            BankData.Order read = new BankData.Order(Logins.token(16), "bankid", UUID.randomUUID().toString(), null);
            data.orders.put(read.ref, read);
            return ok(new Hal().property("autoStartToken", read.autoStartToken).property("initialSleepTime", data.pollMillis)
                    .link("confirmexecute", at + "/mrtd/" + read.ref).build());
        }
        BankData.Order read = data.orders.get(step);
        if (read != null && read.status.equals("PENDING") && System.currentTimeMillis() - read.created <= data.orderMillis) {
            return ok(new Hal().property("result", "CONTINUE").property("iterationSleepTime", data.pollMillis).build());
        }
        if (read == null || !read.status.equals("COMPLETE") || !login.personalId.equals(read.personalId)) return Logins.problem(400,
                "urn:mlta:validation", "Verification failed", lang, "Henkilöllisyyden vahvistus epäonnistui.",
                "Verifieringen av identiteten misslyckades.", "The identity could not be verified.");
        c.bankId = true;
        return ok(new Hal().property("result", "SIGN_CONFIRMED").build());
    }
}
