// Stand-in for the bank's REST server (not the bank's code): the login methods, the mandate choice, the secure
// sessions and the quick balance, answered from BankData and the request (paths relative to /fipriv; base is the
// request's https://host/fipriv).
//
//   POST /open/demo-login                 demo login: the demo customer's mandates (MandatesResponseDTO)
//   POST /open/reference-login            {"refnr"}: a test user's mandates
//   POST /open/background-login           {"clientId","ticket"}: long-lived ticket login; renews the ticket and answers
//                                         LongLivedTicketLoginResponseDTO (lc, ticket, result AUTHORIZED + session links)
//   POST /open/bankid/login               {"bidDevice":"same"}: a BankID order -> autoStartToken, initialSleepTime,
//                                         link authenticate (the order's poll)
//   POST /open/bankid/orders/<ref>        poll: IN_PROGRESS / NO_ID_FOUND / MUST_ACTIVATE (see BankIdActivation.java) /
//                                         AUTHENTICATED (link authorize -> the login's mandates)
//   POST /open/codeapp/login              {"userId"}: a code-app order -> result OPEN, initialSleepTime, link authenticate
//   POST /open/codeapp/orders/<ref>       poll: IN_PROGRESS / AUTHORIZED with application-entry-point and -exit-point
//   GET  /open/tfa/login                  TFA logon challenge {"challenge", "links":[authenticate]} (tfa.c's protocol)
//   POST /open/tfa/login/<id>             {"username","appId","challenge","response"[,"pin"]}: the HMAC of the challenge
//                                         with the device key -> links [authorize] (PIN user) or [application-entry-
//                                         point, application-exit-point] (Samlink user)
//   POST /open/tfa/activation             {"username","appId","activationCode","deviceKey"}: activation with a code;
//                                         {"username","appId","password"}: Samlink activation or PIN change begins ->
//                                         {"keyCardId","keyIndex","keyCount", links verify-security-code, commit-
//                                         activation, update-pin}
//   POST /open/tfa/samlink/<id>/verify    {"username","securityCode","keyCardId","keyIndex"} -> {"shouldCreatePin"}
//   POST /open/tfa/samlink/<id>/commit    {"username","appId","deviceKey"}: the Samlink device is activated
//   POST /open/tfa/samlink/<id>/update-pin  {"username"}: the PIN change of an activated device is accepted
//   GET  /open/tfa/activation             card reader activation challenge {"challenge","challengeType","links"}
//   POST /open/tfa/activation/<id>        {"username","appId","response","deviceKey"}: the card reader's answer
//   POST /open/logins/<id>/mandates       an authenticated login's mandates: NOT_AUTHORIZED (none), AUTHORIZED (one:
//                                         a session is made) or SELECTION_REQUIRED (several, link authorizeMandate)
//   PUT  /open/logins/<id>/authorize-mandate   {"agreementNmbrs":[..]}: AUTHORIZED for that mandate, a new session
//   GET  /secure/<session>/entrypoint     the secure entry point (MobiSecureEntryPointDTO)
//   DELETE /secure/<session>/logout       ends the session
//   *    /secure/<session>/reselect       ends the session and offers the login's mandates again
//   *    /secure/<session>/quick-balance  QuickBalanceResponseDTO of the customer's first account
//   GET  /secure/<session>/user-settings  the user settings context (rel user_setting_context of the secure entry point,
//                                         which embeds the customer's settings as "user-settings"): link user_setting_onboarding
//   POST /secure/<session>/user-settings/onboarding  {"completed","shown"}: stored for the customer -> {"status":"OK"}
//   /secure/<session>/user-settings/startpage, .../accounts, .../cards   the start-page settings: see UserSettings.java
//   GET  /secure/<session>/startpage-context  the start page's context (StartPageContextDTO): links account_startpage
//                                         and card_startpage when the customer has accounts or cards on the start page
//                                         (with neither the app offers its onboarding widget instead)
//   GET  /secure/<session>/startpage-accounts  StartPageAccountWidgetDTO: the accounts shown on the start page
//   GET  /secure/<session>/startpage-cards     StartPageCardWidgetDTO: the cards shown on the start page
//   /secure/<session>/messages..., /secure/<session>/contact   the inbox and the contact groups: see MessagesAndContact.java
//   GET  /secure/<session>/usertasks      StartPageUserTasksDTO: the customer's to-dos (payments to confirm, rejected
//                                         payments, unread messages), each with its count as badge
//   GET  /secure/<session>/accounts       the payments tab's account group (see PayAndTransfer)
//   GET  /secure/<session>/accounts/...   an account's transactions, information and transaction details (see Transactions)
//   /secure/<session>/templates..., /secure/<session>/esalary...   payment templates and e-salary providers: see Templates.java, ESalary.java
//   /secure/<session>/info-layers...      the logged-in info layers and their dismissal: see InfoLayers.java
// A secure link of an ended or expired session answers 401. Errors are problem+json with a message in the request's
// language (the app shows HttpErrorDTO.message).
package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Logins {
    /** An answer: status and JSON body (problem+json when problem). */
    static final class Answer {
        final int status;
        final JsonObject body;
        final boolean problem;

        Answer(int status, JsonObject body, boolean problem) { this.status = status; this.body = body; this.problem = problem; }
    }

    private static final Pattern ORDER = Pattern.compile("/open/(bankid|codeapp)/orders/([\\w-]+)");
    private static final Pattern TFA = Pattern.compile("/open/tfa/(login|activation)/([\\w-]+)");
    private static final Pattern SAMLINK = Pattern.compile("/open/tfa/samlink/([\\w-]+)/(verify|commit|update-pin)");
    private static final Pattern LOGIN = Pattern.compile("/open/logins/([\\w-]+)/(mandates|authorize-mandate)");
    private static final Pattern SECURE = Pattern.compile("/secure/([\\w-]+)/(entrypoint|logout|reselect|quick-balance|startpage-context|startpage-accounts|startpage-cards|usertasks|accounts)");
    private static final Pattern USER_SETTINGS = Pattern.compile("/secure/([\\w-]+)/user-settings(/onboarding)?");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final BankData data;

    Logins(BankData data) { this.data = data; }

    /** The answer to a login or session request, or null when path is none of these. */
    Answer handle(String method, String path, String base, String lang, JsonObject body) {
        Matcher m;
        switch (path) {
            case "/open/demo-login":
                return post(method) ? mandates(newLogin(data.demoPersonalId, "demo"), base, lang) : notAllowed(method);
            case "/open/reference-login":
                return post(method) || method.equals("PUT") ? referenceLogin(str(body, "refnr"), base, lang) : notAllowed(method);
            case "/open/background-login":
                return post(method) ? backgroundLogin(body, base, lang) : notAllowed(method);
            case "/open/bankid/login":
                return post(method) ? bankIdLogin(body, base, lang) : notAllowed(method);
            case "/open/codeapp/login":
                return post(method) ? codeAppLogin(str(body, "userId"), base, lang) : notAllowed(method);
            case "/open/tfa/login":
                return method.equals("GET") ? challenge("login", null, base) : notAllowed(method);
            case "/open/tfa/activation":
                if (method.equals("GET")) return challenge("activation", "2", base);
                if (!post(method)) return notAllowed(method);
                return body.has("password") ? beginKeyCard(body, base, lang) : activate(body, null, base, lang);
            default:
                break;
        }
        if ((m = ORDER.matcher(path)).matches()) return post(method) ? poll(m.group(1), m.group(2), base, lang) : notAllowed(method);
        if ((m = TFA.matcher(path)).matches()) {
            if (!post(method)) return notAllowed(method);
            BankData.Challenge c = data.challenges.remove(m.group(1) + ":" + m.group(2));
            if (c == null || expired(c.created)) return problem(400, "urn:mlta:validation", "Challenge unknown or expired", lang,
                    "Haaste on vanhentunut, yritä uudelleen.", "Utmaningen har gått ut, försök igen.", "The challenge has expired, try again.");
            return m.group(1).equals("login") ? tfaLogon(c, body, base, lang) : activate(body, c, base, lang);
        }
        if ((m = SAMLINK.matcher(path)).matches()) return post(method) ? keyCard(m.group(1), m.group(2), body, base, lang) : notAllowed(method);
        if ((m = LOGIN.matcher(path)).matches()) {
            BankData.Login login = data.logins.get(m.group(1));
            if (login == null || expired(login.created)) return unauthorized(lang);
            if (m.group(2).equals("mandates")) return post(method) || method.equals("GET") ? mandates(login, base, lang) : notAllowed(method);
            return method.equals("PUT") || post(method) ? authorizeMandate(login, body, base, lang) : notAllowed(method);
        }
        if ((m = SECURE.matcher(path)).matches()) return secure(method, m.group(1), m.group(2), base, lang);
        if ((m = USER_SETTINGS.matcher(path)).matches()) return userSettings(method, m.group(1), m.group(2) != null, body, base, lang);
        if ((m = MessagesAndContact.PATH.matcher(path)).matches()) return MessagesAndContact.handle(data, method, m, body, base, lang);
        if ((m = MessagesAndContact.OPEN_PATH.matcher(path)).matches()) return MessagesAndContact.testPush(data, method, m, body);
        if ((m = LoansAndCards.PATH.matcher(path)).matches()) return secure(method, m.group(1), m.group(2), base, lang);
        if ((m = LoansAndCards.CARD.matcher(path)).matches()) return LoansAndCards.card(data, method, m, base, lang);
        if ((m = Transactions.PATH.matcher(path)).matches()) return Transactions.handle(data, method, m, base, lang);
        if ((m = UserSettings.PATH.matcher(path)).matches()) return UserSettings.handle(data, method, m, body, base, lang);
        if ((m = FuturePayments.PATH.matcher(path)).matches()) return FuturePayments.handle(data, method, m, base, lang);
        if ((m = Transfers.PATH.matcher(path)).matches()) return Transfers.handle(data, method, m, base, lang, body);
        if ((m = Templates.PATH.matcher(path)).matches()) return Templates.handle(data, method, m, base, lang, body);
        if ((m = ESalary.PATH.matcher(path)).matches()) return ESalary.handle(data, method, m, base, lang, body);
        if ((m = Payments.PATH.matcher(path)).matches()) return Payments.handle(data, method, m, body, base, lang);
        if ((m = Payments.EDIT.matcher(path)).matches()) return Payments.edit(data, method, m, body, base, lang);
        if ((m = PendingPayments.PATH.matcher(path)).matches()) return PendingPayments.handle(data, method, m, body, base, lang);
        if ((m = MoveBankId.PATH.matcher(path)).matches()) return MoveBankId.handle(data, method, m, base, lang);
        if ((m = Funds.PATH.matcher(path)).matches()) return Funds.handle(data, method, m, body, base, lang);
        if ((m = BankIdActivation.PATH.matcher(path)).matches()) return BankIdActivation.handle(data, method, m, body, base, lang);
        if ((m = RenewBankId.PATH.matcher(path)).matches()) return RenewBankId.handle(data, method, m, base, lang);
        if ((m = InfoLayers.PATH.matcher(path)).matches()) return InfoLayers.handle(data, method, m, base, lang);
        return null;
    }

    // ---- login methods ----

    private Answer referenceLogin(String refnr, String base, String lang) {
        for (BankData.TestUser u : data.testUsers) {
            if (u.referenceNumber.equals(refnr) && data.customer(u.personalId) != null) return mandates(newLogin(u.personalId, "reference"), base, lang);
        }
        return problem(400, "urn:mlta:validation", "Unknown reference number", lang,
                "Viitenumerolla ei löydy käyttäjää.", "Ingen användare har referensnumret.", "No user has this reference number.");
    }

    private Answer backgroundLogin(JsonObject body, String base, String lang) {
        String clientId = str(body, "clientId"), ticket = str(body, "ticket");
        BankData.Ticket t = clientId == null ? null : data.tickets.get(clientId);
        BankData.Customer c = t == null ? null : data.customer(t.personalId);
        if (t == null || c == null || ticket == null || !same(t.value, ticket)
                || System.currentTimeMillis() - t.issued > data.ticketDays * 86_400_000L) {
            // An unknown, used or expired ticket ends the install's background login for good (the app drops it).
            if (clientId != null) data.tickets.remove(clientId);
            return problem(400, "urn:mlta:validation_fatal", "Invalid long-lived ticket", lang,
                    "Pikasaldo on otettava uudelleen käyttöön.", "Snabbsaldot måste aktiveras på nytt.", "Quick balance must be turned on again.");
        }
        t.value = token(32);
        t.issued = System.currentTimeMillis();
        JsonObject o = c.mandates.isEmpty() ? mandatesBody("NOT_AUTHORIZED", List.of()) : sessionAnswer(newSession(c, c.mandates.get(0), "background", null), c.mandates.get(0), base);
        JsonObject lifetime = new JsonObject();
        lifetime.addProperty("d", data.ticketDays);
        JsonArray lc = new JsonArray();
        lc.add(lifetime);
        o.add("lc", lc);
        o.addProperty("ticket", t.value);
        return ok(o);
    }

    private Answer bankIdLogin(JsonObject body, String base, String lang) {
        if (!"same".equals(str(body, "bidDevice"))) return problem(400, "urn:mlta:validation", "bidDevice must be same", lang,
                "BankID-kirjautuminen ei onnistu tällä laitteella.", "BankID-inloggning går inte på den här enheten.", "BankID login is not possible on this device.");
        BankData.Order o = new BankData.Order(token(16), "bankid", UUID.randomUUID().toString(), null);
        data.orders.put(o.ref, o);
        return ok(new Hal().property("autoStartToken", o.autoStartToken).property("initialSleepTime", data.pollMillis)
                .link("authenticate", base + "/open/bankid/orders/" + o.ref).build());
    }

    private Answer codeAppLogin(String userId, String base, String lang) {
        BankData.Customer c = data.customerByCodeAppUserId(userId);
        if (c == null) return problem(400, "urn:mlta:validation", "Unknown code app user", lang,
                "Tunnusta ei löydy.", "Användar-id:t hittades inte.", "User id not found.");
        BankData.Order o = new BankData.Order(token(16), "codeapp", null, c.personalId);
        data.orders.put(o.ref, o);
        return ok(new Hal().property("result", "OPEN").property("initialSleepTime", data.pollMillis)
                .link("authenticate", base + "/open/codeapp/orders/" + o.ref).build());
    }

    /** A poll of a BankID or code-app order. */
    private Answer poll(String kind, String ref, String base, String lang) {
        BankData.Order o = data.orders.get(ref);
        if (o == null || !o.kind.equals(kind)) return problem(404, "about:blank", "No such order", lang,
                "Kirjautumista ei löydy.", "Inloggningen hittades inte.", "Login not found.");
        boolean pending = o.status.equals("PENDING") || o.status.equals("UNKNOWN_ID");
        if (pending && expired(o.created)) o.status = "EXPIRED";
        if (o.status.equals("EXPIRED") || o.status.equals("CANCELLED")) return problem(400, "urn:mlta:order_" + o.status.toLowerCase(Locale.ROOT),
                "Order " + o.status.toLowerCase(Locale.ROOT), lang, "Kirjautuminen keskeytyi.", "Inloggningen avbröts.", "The login was cancelled.");
        if (pending) {
            return ok(new Hal().property("result", o.status.equals("UNKNOWN_ID") ? "NO_ID_FOUND" : "IN_PROGRESS")
                    .property("iterationSleepTime", data.pollMillis).build());
        }
        BankData.Customer c = data.customer(o.personalId);
        if (c == null) return unauthorized(lang);
        if (kind.equals("codeapp")) {
            if (c.mandates.isEmpty()) return notAuthorized(lang);
            BankData.Session s = o.sessionId == null ? null : data.sessions.get(o.sessionId);
            if (s == null) {
                s = newSession(c, c.mandates.get(0), "codeapp", null);
                o.sessionId = s.id;
            }
            JsonObject a = sessionAnswer(s, c.mandates.get(0), base);
            a.addProperty("result", "AUTHORIZED");
            return ok(a);
        }
        if (!c.bankId) {
            Hal hal = new Hal().property("result", "MUST_ACTIVATE");
            BankIdActivation.links(hal, base, o);
            return ok(hal.build());
        }
        if (o.loginId == null) o.loginId = newLogin(c.personalId, "bankid").id;
        return ok(new Hal().property("result", "AUTHENTICATED").link("authorize", base + "/open/logins/" + o.loginId + "/mandates").build());
    }

    /** A one-time challenge for a TFA logon (random, base64url) or card reader activation (8 digits, type 2 = logon). */
    private Answer challenge(String kind, String challengeType, String base) {
        String id = token(16), value;
        if (challengeType == null) value = token(32);
        else value = String.format("%08d", RANDOM.nextInt(100_000_000));
        data.challenges.put(kind + ":" + id, new BankData.Challenge(id, value));
        JsonObject o = new JsonObject();
        o.addProperty("challenge", value);
        if (challengeType != null) o.addProperty("challengeType", challengeType);
        o.add("links", links(kind.equals("login") ? "authenticate" : "continue-activation", base + "/open/tfa/" + kind + "/" + id));
        return ok(o);
    }

    private Answer tfaLogon(BankData.Challenge c, JsonObject body, String base, String lang) {
        String username = str(body, "username"), appId = str(body, "appId");
        BankData.Device d = data.devices.get(username + "|" + appId);
        BankData.Customer cu = data.customerByTfaUsername(username);
        if (d == null || cu == null) return problem(400, "urn:mlta:not_activated", "Not activated", lang,
                "Tunnusta ei ole otettu käyttöön tällä laitteella.", "Id:t är inte aktiverat på den här enheten.", "The id is not activated on this device.");
        if (!c.value.equals(str(body, "challenge")) || !same(hmac(d.deviceKey, c.value), str(body, "response"))) {
            return problem(401, "urn:mlta:authentication_failed", "Authentication failed", lang,
                    "Tunnistus epäonnistui.", "Identifieringen misslyckades.", "Authentication failed.");
        }
        String pin = str(body, "pin");
        if (pin != null && (cu.pin == null || !same(cu.pin, pin))) return problem(400, "urn:mlta:incorrect_pin", "Incorrect PIN", lang,
                "Väärä PIN-koodi.", "Fel PIN-kod.", "Incorrect PIN.");
        JsonObject o = new JsonObject();
        if (username.equalsIgnoreCase(cu.samlinkUserId)) {
            // The Samlink login goes straight in under the customer's own (first) mandate.
            if (cu.mandates.isEmpty()) return notAuthorized(lang);
            BankData.Session s = newSession(cu, cu.mandates.get(0), "samlink", null);
            JsonArray l = links("application-entry-point", entry(base, s));
            l.addAll(links("application-exit-point", exit(base, s)));
            o.add("links", l);
        } else {
            o.add("links", links("authorize", base + "/open/logins/" + newLogin(cu.personalId, "tfa").id + "/mandates"));
        }
        return ok(o);
    }

    /** Activation with a code (c null) or with the card reader's answer to challenge c: keeps the device key. */
    private Answer activate(JsonObject body, BankData.Challenge c, String base, String lang) {
        String username = str(body, "username"), appId = str(body, "appId"), key = str(body, "deviceKey");
        BankData.Customer cu = data.customerByTfaUsername(username);
        boolean valid = cu != null && appId != null && key != null && decode(key) != null && decode(key).length >= 16;
        if (valid && c == null) {
            String code = str(body, "activationCode");
            valid = code != null && data.activationCodes.remove(username, code);
        } else if (valid) {
            valid = same(cardReaderResponse(cu, c.value), str(body, "response"));
        }
        if (!valid) return problem(400, "urn:mlta:validation", "Activation failed", lang,
                "Käyttöönotto epäonnistui. Tarkista tunnus ja koodi.", "Aktiveringen misslyckades. Kontrollera id och kod.", "Activation failed. Check the id and the code.");
        data.devices.put(username + "|" + appId, new BankData.Device(username, appId, key));
        JsonObject o = new JsonObject();
        o.add("links", links("pinned-login", base + "/open/tfa/login"));
        return ok(o);
    }

    /** Samlink: the user id's password checked, a key card code asked for. */
    private Answer beginKeyCard(JsonObject body, String base, String lang) {
        String username = str(body, "username"), appId = str(body, "appId");
        BankData.Customer c = data.customerByTfaUsername(username);
        if (c == null || appId == null || c.keyCardId == null || !same(c.samlinkPassword, str(body, "password"))) {
            return problem(400, "urn:mlta:validation", "Wrong user id or password", lang,
                    "Väärä käyttäjätunnus tai salasana.", "Fel användar-id eller lösenord.", "Wrong user id or password.");
        }
        BankData.KeyCardFlow f = new BankData.KeyCardFlow(token(16), username, appId, 1 + RANDOM.nextInt(c.keyCardSize));
        data.keyCardFlows.put(f.id, f);
        JsonObject o = new JsonObject();
        o.addProperty("keyCardId", c.keyCardId);
        o.addProperty("keyIndex", String.valueOf(f.keyIndex));
        o.addProperty("keyCount", String.valueOf(c.keyCardSize));
        o.add("links", keyCardLinks(f, base));
        return ok(o);
    }

    private static JsonArray keyCardLinks(BankData.KeyCardFlow f, String base) {
        String at = base + "/open/tfa/samlink/" + f.id;
        JsonArray l = links("verify-security-code", at + "/verify");
        l.addAll(links("commit-activation", at + "/commit"));
        l.addAll(links("update-pin", at + "/update-pin"));
        return l;
    }

    private Answer keyCard(String id, String step, JsonObject body, String base, String lang) {
        BankData.KeyCardFlow f = data.keyCardFlows.get(id);
        BankData.Customer c = f == null ? null : data.customerByTfaUsername(f.username);
        if (f == null || c == null || expired(f.created) || !f.username.equals(str(body, "username"))) {
            return problem(400, "urn:mlta:validation", "Activation unknown or expired", lang,
                    "Käyttöönotto on vanhentunut, aloita alusta.", "Aktiveringen har gått ut, börja om.", "The activation has expired, start again.");
        }
        JsonObject o = new JsonObject();
        switch (step) {
            case "verify":
                if (!String.valueOf(f.keyIndex).equals(str(body, "keyIndex")) || !same(keyCardCode(c, f.keyIndex), str(body, "securityCode"))) {
                    return problem(400, "urn:mlta:validation", "Wrong security code", lang,
                            "Väärä turvaluku.", "Fel säkerhetskod.", "Wrong security code.");
                }
                f.verified = true;
                // A device activated anew always gets a PIN of its own (false would keep the password as the PIN).
                o.addProperty("shouldCreatePin", true);
                o.add("links", keyCardLinks(f, base));
                return ok(o);
            case "commit": {
                String key = str(body, "deviceKey");
                byte[] k = key == null ? null : decode(key);
                if (!f.verified || k == null || k.length < 16 || !f.appId.equals(str(body, "appId"))) return problem(400, "urn:mlta:validation",
                        "Not verified", lang, "Turvalukua ei ole tarkistettu.", "Säkerhetskoden är inte kontrollerad.", "The security code is not verified.");
                data.keyCardFlows.remove(id);
                data.devices.put(f.username + "|" + f.appId, new BankData.Device(f.username, f.appId, key));
                o.add("links", links("pinned-login", base + "/open/tfa/login"));
                return ok(o);
            }
            default: // update-pin: the new PIN stays on the device, the server only learns the change is verified
                if (!f.verified || !data.devices.containsKey(f.username + "|" + f.appId)) return problem(400, "urn:mlta:not_activated",
                        "Not activated", lang, "Tunnusta ei ole otettu käyttöön tällä laitteella.", "Id:t är inte aktiverat på den här enheten.",
                        "The id is not activated on this device.");
                data.keyCardFlows.remove(id);
                return ok(o);
        }
    }

    // ---- mandates and sessions ----

    private BankData.Login newLogin(String personalId, String method) {
        BankData.Login l = new BankData.Login(token(16), personalId, method);
        data.logins.put(l.id, l);
        return l;
    }

    /** The mandates of an authenticated login: none, one (a session at once) or several (the app asks which). */
    private Answer mandates(BankData.Login login, String base, String lang) {
        BankData.Customer c = data.customer(login.personalId);
        if (c == null) return unauthorized(lang);
        if (c.mandates.isEmpty()) return ok(mandatesBody("NOT_AUTHORIZED", List.of()));
        if (c.mandates.size() == 1) {
            data.logins.remove(login.id);
            return ok(sessionAnswer(newSession(c, c.mandates.get(0), login.method, null), c.mandates.get(0), base));
        }
        JsonObject o = mandatesBody("SELECTION_REQUIRED", c.mandates);
        JsonObject links = new JsonObject();
        JsonObject l = new JsonObject();
        l.addProperty("href", base + "/open/logins/" + login.id + "/authorize-mandate");
        links.add("authorizeMandate", l);
        o.add("_links", links);
        return ok(o);
    }

    private Answer authorizeMandate(BankData.Login login, JsonObject body, String base, String lang) {
        BankData.Customer c = data.customer(login.personalId);
        if (c == null) return unauthorized(lang);
        JsonElement chosen = body.get("agreementNmbrs");
        if (chosen != null && chosen.isJsonArray()) {
            for (JsonElement e : chosen.getAsJsonArray()) {
                for (BankData.Mandate m : c.mandates) {
                    if (e.isJsonPrimitive() && m.agreementNmbr.equals(e.getAsString())) {
                        data.logins.remove(login.id);
                        return ok(sessionAnswer(newSession(c, m, login.method, login.id), m, base));
                    }
                }
            }
        }
        return ok(mandatesBody("NOT_AUTHORIZED", List.of()));
    }

    private BankData.Session newSession(BankData.Customer c, BankData.Mandate m, String method, String loginId) {
        BankData.Session s = new BankData.Session(token(16), c.personalId, method, m.agreementNmbr, loginId, token(24));
        data.sessions.put(s.id, s);
        return s;
    }

    /** MandatesResponseDTO with result AUTHORIZED for mandate m and session s's entry, exit (and reselect) links. */
    private static JsonObject sessionAnswer(BankData.Session s, BankData.Mandate m, String base) {
        JsonObject o = sessionLinks(new Hal(), s, base).build();
        for (var e : mandatesBody("AUTHORIZED", List.of(m)).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private static Hal sessionLinks(Hal hal, BankData.Session s, String base) {
        hal.link("application-entry-point", entry(base, s)).link("application-exit-point", exit(base, s));
        if (s.loginId != null) hal.link("application-reselect-point", base + "/secure/" + s.id + "/reselect");
        return hal;
    }

    private static String entry(String base, BankData.Session s) { return base + "/secure/" + s.id + "/entrypoint"; }

    private static String exit(String base, BankData.Session s) { return base + "/secure/" + s.id + "/logout"; }

    private static JsonObject mandatesBody(String result, List<BankData.Mandate> mandates) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        JsonArray a = new JsonArray();
        for (BankData.Mandate m : mandates) {
            JsonObject j = new JsonObject();
            j.addProperty("customerName", m.customerName);
            j.addProperty("customerNmbr", m.customerNmbr);
            j.addProperty("agreementNmbr", m.agreementNmbr);
            a.add(j);
        }
        o.add("mandates", a);
        return o;
    }

    /** A request to a session's secure link: 401 once the session has ended or idled past sessionIdleMillis. */
    private Answer secure(String method, String sessionId, String what, String base, String lang) {
        BankData.Session s = live(data, sessionId);
        if (s == null) return unauthorized(lang);
        BankData.Customer c = data.customer(s.personalId);
        switch (what) {
            case "entrypoint": {
                if (!method.equals("GET")) return notAllowed(method);
                JsonObject analytics = new JsonObject();
                analytics.addProperty("gaTrackingID", data.analyticsTrackingId);
                analytics.addProperty("gaExceptions", false);
                analytics.addProperty("gaScreenTracking", data.analyticsTracking);
                analytics.addProperty("gaSampleRate", "100");
                analytics.addProperty("shbMarket", "FI");
                analytics.addProperty("shbCustomerType", "PRIVATE");
                analytics.addProperty("shbLoggedIn", "1");
                Hal hal = new Hal().property("authToken", s.authToken).link("self", entry(base, s))
                        .link("application-exit-point", exit(base, s))
                        .link("quick-balance", base + "/secure/" + s.id + "/quick-balance")
                        .link("user_setting_context", base + "/secure/" + s.id + "/user-settings")
                        .link("startpage-context", base + "/secure/" + s.id + "/startpage-context")
                        .link("usertask", base + "/secure/" + s.id + "/usertasks")
                        .link("info-layer", base + "/secure/" + s.id + "/info-layers")
                        .link("infopage_scanning_info", base + "/open/pages/scanning-info", data.title("scanning-info", lang), null)
                        .embed("analytics-config", analytics)
                        .embed("user-settings", userSettings(c));
                if (s.loginId != null) hal.link("application-reselect-point", base + "/secure/" + s.id + "/reselect");
                PayAndTransfer.links(hal, data, c, s, base);
                MessagesAndContact.entryLinks(hal, base, s);
                LoansAndCards.links(hal, base, s);
                MoveBankId.links(hal, base, s, lang);
                Funds.links(hal, s, base, lang);
                RenewBankId.links(hal, c, s, base, lang);
                return ok(hal.build());
            }
            case "accounts": return Transactions.withLinks(PayAndTransfer.accounts(method, c), base, s);
            case "logout":
                s.ended = true;
                return ok(new JsonObject());
            case "reselect": {
                s.ended = true;
                if (s.loginId == null) return unauthorized(lang);
                BankData.Login l = new BankData.Login(s.loginId, s.personalId, s.method);
                data.logins.put(l.id, l);
                return mandates(l, base, lang);
            }
            case "loans": case "cards": return LoansAndCards.answer(data, s, c, what, method, base, lang);
            case "startpage-context": {
                if (!method.equals("GET")) return notAllowed(method);
                Hal hal = new Hal().link("self", base + "/secure/" + s.id + "/startpage-context");
                if (c != null && c.accounts.stream().anyMatch(a -> a.startpage)) hal.link("account_startpage", base + "/secure/" + s.id + "/startpage-accounts");
                if (c != null && c.cards.stream().anyMatch(k -> k.startpage)) hal.link("card_startpage", base + "/secure/" + s.id + "/startpage-cards");
                return ok(hal.build());
            }
            case "startpage-accounts": {
                if (!method.equals("GET")) return notAllowed(method);
                JsonArray accounts = new JsonArray();
                if (c != null) for (BankData.Account a : c.accounts) {
                    if (!a.startpage) continue;
                    JsonObject j = new JsonObject();
                    j.addProperty("displayName", a.name);
                    j.addProperty("ownerName", c.name);
                    j.addProperty("number", a.number);
                    j.addProperty("unformattedNumber", a.number.replace(" ", ""));
                    j.add("balance", amount(a.balance, a.currency));
                    j.add("amount", amount(a.balance, a.currency));
                    j.addProperty("withdrawalPermission", true);
                    j.addProperty("depositPermission", true);
                    j.addProperty("paymentPermission", true);
                    JsonObject setting = new JsonObject();
                    setting.addProperty("settingId", a.number.replace(" ", ""));
                    setting.addProperty("startpageEnabled", true);
                    setting.addProperty("startpageTransferAndPaymentEnabled", a.shortcuts);
                    j.add("accountSetting", setting);
                    accounts.add(j);
                }
                JsonObject o = new JsonObject();
                o.add("accounts", accounts);
                o.addProperty("unconfirmedPayments", c == null ? 0 : c.unconfirmedPayments());
                o.addProperty("uncoveredPayments", c == null ? 0 : c.rejectedPayments());
                return ok(o);
            }
            case "startpage-cards": {
                if (!method.equals("GET")) return notAllowed(method);
                JsonArray cards = new JsonArray();
                if (c != null) for (BankData.Card k : c.cards) {
                    if (!k.startpage) continue;
                    JsonObject j = new JsonObject();
                    j.addProperty("numberMasked", k.masked());
                    j.addProperty("name", k.type);
                    if (k.creditLimit != null) j.add("creditLimit", amount(k.creditLimit, "EUR"));
                    j.add("amountAvailable", amount(k.available, "EUR"));
                    JsonObject setting = new JsonObject();
                    setting.addProperty("settingId", k.id);
                    setting.addProperty("startpageEnabled", true);
                    j.add("setting", setting);
                    LoansAndCards.detailsLink(j, base, s, k);
                    cards.add(j);
                }
                JsonObject o = new JsonObject();
                o.add("cards", cards);
                return ok(o);
            }
            case "usertasks": {
                if (!method.equals("GET")) return notAllowed(method);
                JsonArray tasks = new JsonArray();
                if (c != null) {
                    task(tasks, "CONFIRM_PAYMENTS", c.unconfirmedPayments(), text(lang, "Hyväksyttävät maksut", "Betalningar att godkänna", "Payments to approve"));
                    task(tasks, "REJECTED_PAYMENTS", c.rejectedPayments(), text(lang, "Hylätyt maksut", "Avvisade betalningar", "Rejected payments"));
                    task(tasks, "MESSAGING", c.unreadMessages, text(lang, "Uudet viestit", "Nya meddelanden", "New messages"));
                }
                JsonObject o = new Hal().link("self", base + "/secure/" + s.id + "/usertasks").build();
                o.add("userTasks", tasks);
                return ok(o);
            }
            default: { // quick-balance
                JsonObject o = new JsonObject();
                BankData.Account a = c == null || c.accounts.isEmpty() ? null : c.accounts.get(0);
                o.addProperty("amountTypeDescription", text(lang, "Saldo", "Saldo", "Balance"));
                if (a == null) {
                    o.addProperty("overdraft", false);
                    o.addProperty("balanceNotAvailableMessage", text(lang, "Saldo ei ole saatavilla.", "Saldot är inte tillgängligt.", "The balance is not available."));
                    return ok(o);
                }
                JsonObject balance = new JsonObject();
                balance.addProperty("name", a.name);
                balance.add("balance", amount(a.balance, a.currency));
                o.add("balance", balance);
                o.addProperty("overdraft", a.balance < 0);
                return ok(o);
            }
        }
    }

    /** The customer's settings the secure entry point embeds (SessionUserSettingsDTO). */
    private static JsonObject userSettings(BankData.Customer c) {
        JsonObject o = new JsonObject();
        o.addProperty("startpageAccounts", 3);
        o.addProperty("startpageAccountsExpanded", 1);
        o.addProperty("startpageCards", 3);
        o.addProperty("startpageCardsExpanded", 1);
        JsonObject onboarding = new JsonObject();
        onboarding.addProperty("completed", c != null && c.onboardingCompleted);
        onboarding.addProperty("shown", c != null && c.onboardingShown);
        o.add("onboarding", onboarding);
        return o;
    }

    /** The user settings context, and the onboarding state the app stores through it. */
    private Answer userSettings(String method, String sessionId, boolean onboarding, JsonObject body, String base, String lang) {
        BankData.Session s = live(data, sessionId);
        if (s == null) return unauthorized(lang);
        BankData.Customer c = data.customer(s.personalId);
        if (!onboarding) {
            if (!method.equals("GET")) return notAllowed(method);
            return ok(UserSettings.links(new Hal().link("self", base + "/secure/" + s.id + "/user-settings")
                    .link("user_setting_onboarding", base + "/secure/" + s.id + "/user-settings/onboarding"), base, s).build());
        }
        if (!post(method) && !method.equals("PUT")) return notAllowed(method);
        if (c != null && body != null) {
            if (body.has("shown")) c.onboardingShown = body.get("shown").getAsBoolean();
            if (body.has("completed")) c.onboardingCompleted = body.get("completed").getAsBoolean();
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        return ok(o);
    }

    /** An AmountDTO: the value, its Finnish formatting, the currency and its unit. */
    static JsonObject amount(double value, String currency) {
        JsonObject amount = new JsonObject();
        amount.addProperty("amount", value);
        amount.addProperty("amountFormatted", String.format(Locale.forLanguageTag("fi-FI"), "%,.2f", value).replace('\u00a0', ' ').replace('\u2212', '-'));
        amount.addProperty("currency", currency);
        amount.addProperty("unit", currency.equals("EUR") ? "€" : currency);
        return amount;
    }

    /** A to-do of count things (none when count is 0), its count as the badge. */
    private static void task(JsonArray tasks, String type, int count, String title) {
        if (count <= 0) return;
        JsonObject t = new JsonObject();
        t.addProperty("type", type);
        t.addProperty("title", title);
        t.addProperty("badge", String.valueOf(count));
        tasks.add(t);
    }

    // ---- what tests call through BankServer ----

    String issueActivationCode(String username) {
        if (data.customerByTfaUsername(username) == null) return null;
        String code = String.format("%08d", RANDOM.nextInt(100_000_000));
        data.activationCodes.put(username, code);
        return code;
    }

    String cardReaderResponse(String username, String challenge) {
        BankData.Customer c = data.customerByTfaUsername(username);
        return c == null ? null : cardReaderResponse(c, challenge);
    }

    /** What the customer's card reader shows for a challenge: 8 digits of HMAC-SHA256(cardSecret, challenge). */
    static String cardReaderResponse(BankData.Customer c, String challenge) {
        if (c.cardSecret == null || challenge == null) return null;
        byte[] h = mac(c.cardSecret.getBytes(StandardCharsets.UTF_8), challenge);
        long v = ((h[0] & 0x7fL) << 24) | ((h[1] & 0xffL) << 16) | ((h[2] & 0xffL) << 8) | (h[3] & 0xffL);
        return String.format("%08d", v % 100_000_000L);
    }

    String keyCardCode(String username, int index) {
        BankData.Customer c = data.customerByTfaUsername(username);
        return c == null || c.keyCardId == null || index < 1 || index > c.keyCardSize ? null : keyCardCode(c, index);
    }

    /** The key card's code number index: 4 digits of HMAC-SHA256(cardSecret, keyCardId:index). */
    static String keyCardCode(BankData.Customer c, int index) {
        String r = cardReaderResponse(c, c.keyCardId + ":" + index);
        return r == null ? null : r.substring(4);
    }

    /** A ticket for clientId: a random one, or (initial) the empty ticket an install starts with, to be renewed at once. */
    String issueTicket(String personalId, String clientId, boolean initial) {
        if (data.customer(personalId) == null || clientId == null) return null;
        BankData.Ticket t = new BankData.Ticket(clientId, personalId, initial ? "" : token(32));
        data.tickets.put(clientId, t);
        return t.value;
    }

    // ---- helpers ----

    private boolean expired(long created) { return System.currentTimeMillis() - created > data.orderMillis; }

    private static boolean post(String method) { return method.equals("POST"); }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /** tfa.c's link list: [{"rel", "href"}]. */
    private static JsonArray links(String rel, String href) {
        JsonObject l = new JsonObject();
        l.addProperty("rel", rel);
        l.addProperty("href", href);
        JsonArray a = new JsonArray();
        a.add(l);
        return a;
    }

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static byte[] decode(String base64url) {
        try {
            return Base64.getUrlDecoder().decode(base64url);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** base64url (no padding) HMAC-SHA256 of text with a base64url key, as tfa.c computes its responses. */
    static String hmac(String base64urlKey, String text) {
        byte[] key = decode(base64urlKey);
        return key == null || key.length == 0 ? null : Base64.getUrlEncoder().withoutPadding().encodeToString(mac(key, text));
    }

    private static byte[] mac(byte[] key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean same(String a, String b) {
        return a != null && b != null && MessageDigest.isEqual(a.getBytes(StandardCharsets.UTF_8), b.getBytes(StandardCharsets.UTF_8));
    }

    static String text(String lang, String fi, String sv, String en) { return lang.equals("fi") ? fi : lang.equals("sv") ? sv : en; }

    static Answer ok(JsonObject o) { return new Answer(200, o, false); }

    static Answer problem(int status, String type, String title, String lang, String fi, String sv, String en) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("title", title);
        o.addProperty("status", status);
        o.addProperty("detail", title);
        o.addProperty("message", text(lang, fi, sv, en));
        return new Answer(status, o, true);
    }

    /** The session if it is live (and now used), null once it has ended or idled past sessionIdleMillis. */
    static BankData.Session live(BankData data, String sessionId) {
        BankData.Session s = data.sessions.get(sessionId);
        long now = System.currentTimeMillis();
        if (s != null && !s.ended && now - s.lastUsed > data.sessionIdleMillis) s.ended = true;
        if (s == null || s.ended) return null;
        s.lastUsed = now;
        return s;
    }

    static Answer unauthorized(String lang) {
        return problem(401, "urn:mlta:session_expired", "Unauthorized", lang,
                "Istunto on päättynyt. Kirjaudu uudelleen.", "Sessionen har avslutats. Logga in igen.", "The session has ended. Log in again.");
    }

    private static Answer notAuthorized(String lang) {
        return problem(403, "urn:mlta:not_authorized", "Not authorized", lang,
                "Sinulla ei ole valtuutta palveluun.", "Du har ingen fullmakt till tjänsten.", "You are not authorized to use the service.");
    }

    static Answer notAllowed(String method) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "about:blank");
        o.addProperty("title", "Method not allowed");
        o.addProperty("status", 405);
        o.addProperty("detail", method);
        return new Answer(405, o, true);
    }
}
