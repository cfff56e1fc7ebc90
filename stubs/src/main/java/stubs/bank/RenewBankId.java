// Stand-in for the bank's REST server (not the bank's code): renewing the session customer's BankID and upgrading
// (converting) a BxID to a BankID, each signed with BankID and then enrolled in the BankID app
// (BankData.Customer.bankId, bxId, bankIdValidUntil; the flow's orders in BankData.bankIdChanges). Paths relative
// to /fipriv; a link of an ended or expired session answers 401. <k> is renew or upgrade.
//
//   secure entry point links (added by links()): bankid-renew (a customer with BankID), bankid-upgrade (a customer
//   with a BxID and no BankID), bankid-prerequisite (GET /secure/<s>/bankid/prerequisite)
//   GET  /secure/<s>/bankid/<k>               the page texts (start, confirm, select code, receipt, failed) and links
//                                             bankid-terms-and-conditions, melitta-bankid-entrypoint (renew) or init
//                                             (upgrade)
//   POST /secure/<s>/bankid/renew/rules       {result: whether the customer has a BankID to renew, link init}
//   GET  /secure/<s>/bankid/prerequisite      BankIdPrerequisiteDTO: bxId, otherDevice/sameDevice {enable, reasons}:
//                                             AGE_12 (under 12 by the personal id), ID_AT_BRANCH (no id registered)
//   GET  /secure/<s>/bankid/<k>/sign          a BankID signing order {autoStartToken, initialSleepTime, confirmexecute}
//   GET  /secure/<s>/bankid/<k>/sign/execute  CONTINUE until the test completes the order as the customer's BankID
//                                             app (BankServer.completeBankIdOrder), then SIGN_CONFIRMED with link enroll
//   POST /secure/<s>/bankid/<k>/enroll        the enrolment {activationToken, clientOrderRef, initialSleepTime, link
//                                             enrollStatus}: a BankID order whose auto-start token is the activation token
//   POST /secure/<s>/bankid/<k>/enroll/status PENDING until the test completes that order, then DELIVERED: the
//                                             customer's BankID is valid five more years (an upgrade: BankID, no BxID)
package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.bank.Logins.ok;

final class RenewBankId {
    static final Pattern PATH = Pattern.compile("/secure/([\\w-]+)/bankid/(renew|upgrade|prerequisite)(/rules|/sign|/sign/execute|/enroll|/enroll/status)?");

    private RenewBankId() {}

    static void links(Hal hal, BankData.Customer c, BankData.Session s, String base, String lang) {
        String self = base + "/secure/" + s.id + "/bankid/";
        if (c == null) return;
        if (c.bankId) hal.link("bankid-renew", self + "renew", Logins.text(lang, "Uusi BankID", "Förnya BankID", "Renew BankID"), null);
        if (c.bxId && !c.bankId) hal.link("bankid-upgrade", self + "upgrade", Logins.text(lang, "Vaihda BankID:hen", "Uppgradera till BankID", "Upgrade to BankID"), null);
        hal.link("bankid-prerequisite", self + "prerequisite");
    }

    static Logins.Answer handle(BankData data, String method, Matcher m, String base, String lang) {
        BankData.Session s = Logins.live(data, m.group(1));
        if (s == null) return Logins.unauthorized(lang);
        BankData.Customer c = data.customer(s.personalId);
        String kind = m.group(2), step = m.group(3) == null ? "" : m.group(3), self = base + "/secure/" + s.id + "/bankid/" + kind;
        if (c == null) return Logins.notAllowed(method);
        if (kind.equals("prerequisite")) return method.equals("GET") ? ok(prerequisite(c)) : Logins.notAllowed(method);
        boolean renew = kind.equals("renew");
        if (!step.equals("") && !step.equals("/rules") && (renew ? !c.bankId : !c.bxId || c.bankId)) return refused(lang);
        String key = s.id + "|" + kind;
        BankData.BankIdChange change = data.bankIdChanges.computeIfAbsent(key, k -> new BankData.BankIdChange());
        switch (step) {
            case "":
                if (!method.equals("GET")) return Logins.notAllowed(method);
                Hal hal = new Hal().property("pageTexts", pageTexts(renew, lang))
                        .link("bankid-terms-and-conditions", base + "/open/documents/bankid-terms.pdf", Logins.text(lang, "BankID-ehdot", "Villkor för BankID", "BankID terms"), "application/pdf");
                if (renew) hal.link("melitta-bankid-entrypoint", self + "/rules"); else hal.link("init", self + "/sign");
                return ok(hal.build());
            case "/rules":
                if (!method.equals("POST")) return Logins.notAllowed(method);
                return ok(new Hal().property("result", new JsonPrimitive(c.bankId)).link("init", self + "/sign").build());
            case "/sign": {
                if (!method.equals("GET")) return Logins.notAllowed(method);
                BankData.Order o = new BankData.Order(Logins.token(16), "bankid", UUID.randomUUID().toString(), null);
                data.orders.put(o.ref, o);
                change.signRef = o.ref;
                return ok(new Hal().property("autoStartToken", o.autoStartToken).property("initialSleepTime", data.pollMillis)
                        .link("confirmexecute", self + "/sign/execute").build());
            }
            case "/sign/execute": {
                if (!method.equals("GET")) return Logins.notAllowed(method);
                BankData.Order o = change.signRef == null ? null : data.orders.get(change.signRef);
                if (o == null) return refused(lang);
                if (o.status.equals("PENDING")) return ok(new Hal().property("result", "CONTINUE").property("iterationSleepTime", data.pollMillis).build());
                if (!o.status.equals("COMPLETE") || !c.personalId.equals(o.personalId)) return cancelled(lang);
                change.signed = true;
                return ok(new Hal().property("result", "SIGN_CONFIRMED").link("enroll", self + "/enroll").build());
            }
            case "/enroll": {
                if (!method.equals("POST")) return Logins.notAllowed(method);
                if (!change.signed) return refused(lang);
                BankData.Order o = new BankData.Order(Logins.token(16), "bankid", UUID.randomUUID().toString(), null);
                data.orders.put(o.ref, o);
                change.enrollRef = o.ref;
                return ok(new Hal().property("activationToken", o.autoStartToken).property("clientOrderRef", o.ref)
                        .property("initialSleepTime", data.pollMillis).link("enrollStatus", self + "/enroll/status").build());
            }
            default: {
                if (!method.equals("POST")) return Logins.notAllowed(method);
                BankData.Order o = change.enrollRef == null ? null : data.orders.get(change.enrollRef);
                if (o == null) return refused(lang);
                if (o.status.equals("PENDING")) return ok(new Hal().property("result", "PENDING").property("iterationSleepTime", data.pollMillis).build());
                if (!o.status.equals("COMPLETE") || !c.personalId.equals(o.personalId)) return cancelled(lang);
                c.bankId = true;
                c.bxId = false;
                c.bankIdValidUntil = LocalDate.now().plusYears(5);
                data.bankIdChanges.remove(key);
                return ok(new Hal().property("result", "DELIVERED").build());
            }
        }
    }

    /** BankIdPrerequisiteDTO: the reasons the customer can't have a BankID on this or another device. */
    private static JsonObject prerequisite(BankData.Customer c) {
        JsonArray reasons = new JsonArray();
        if (age(c.personalId) < 12) reasons.add("AGE_12");
        if (!c.idRegistered) reasons.add("ID_AT_BRANCH");
        JsonObject status = new JsonObject();
        status.addProperty("enable", reasons.isEmpty());
        status.add("reasons", reasons);
        JsonObject o = new JsonObject();
        o.addProperty("bxId", c.bxId);
        o.add("sameDevice", status);
        o.add("otherDevice", status.deepCopy());
        return o;
    }

    /** Age in years by a Finnish personal id (ddmmyy, then the century sign: + 1800s, - 1900s, A 2000s). */
    static int age(String personalId) {
        int century = personalId.charAt(6) == '+' ? 1800 : personalId.charAt(6) == '-' ? 1900 : 2000;
        LocalDate born = LocalDate.of(century + Integer.parseInt(personalId.substring(4, 6)),
                Integer.parseInt(personalId.substring(2, 4)), Integer.parseInt(personalId.substring(0, 2)));
        return born.until(LocalDate.now()).getYears();
    }

    private static JsonObject pageTexts(boolean renew, String lang) {
        String what = renew ? Logins.text(lang, "BankID:n uusiminen", "Förnya BankID", "Renew BankID")
                : Logins.text(lang, "Vaihda BankID:hen", "Uppgradera till BankID", "Upgrade to BankID");
        JsonObject start = new JsonObject();
        start.addProperty("heading", what);
        start.addProperty("bullet1", Logins.text(lang, "Hyväksy ehdot", "Godkänn villkoren", "Accept the terms"));
        start.addProperty("bullet2", Logins.text(lang, "Allekirjoita BankID:llä", "Signera med BankID", "Sign with BankID"));
        start.addProperty("bullet3", Logins.text(lang, "Aktivoi BankID-sovelluksessa", "Aktivera i BankID-appen", "Activate in the BankID app"));
        start.addProperty("continueButton", Logins.text(lang, "Jatka", "Fortsätt", "Continue"));
        JsonObject confirm = new JsonObject();
        confirm.addProperty("heading", Logins.text(lang, "Tarkista ja hyväksy", "Granska och godkänn", "Check and approve"));
        confirm.addProperty("confirmText", what);
        confirm.addProperty("agreementsHeading", Logins.text(lang, "Ehdot", "Villkor", "Terms"));
        confirm.addProperty("checkboxText", Logins.text(lang, "Hyväksyn ehdot", "Jag godkänner villkoren", "I accept the terms"));
        confirm.addProperty("checkboxNotTicked", Logins.text(lang, "Hyväksy ehdot ensin", "Godkänn villkoren först", "Accept the terms first"));
        confirm.addProperty("approveButton", Logins.text(lang, "Hyväksy", "Godkänn", "Approve"));
        JsonObject code = new JsonObject();
        code.addProperty("heading", Logins.text(lang, "Valitse tunnusluku", "Välj säkerhetskod", "Choose a security code"));
        code.addProperty("text", Logins.text(lang, "Valitse tunnusluku BankID-sovelluksessa.", "Välj säkerhetskod i BankID-appen.", "Choose a security code in the BankID app."));
        code.addProperty("continueButton", Logins.text(lang, "Avaa BankID", "Öppna BankID", "Open BankID"));
        JsonObject receipt = new JsonObject();
        receipt.addProperty("heading", Logins.text(lang, "BankID on valmis", "BankID är klart", "Your BankID is ready"));
        receipt.addProperty("infoHeading", Logins.text(lang, "Mitä seuraavaksi", "Vad händer nu", "What next"));
        receipt.addProperty("infoText", Logins.text(lang, "Kirjaudu uudelleen.", "Logga in igen.", "Log in again."));
        receipt.addProperty("logoutButton", Logins.text(lang, "Kirjaudu ulos", "Logga ut", "Log out"));
        JsonObject failed = new JsonObject();
        failed.addProperty("pageHeading2", Logins.text(lang, "BankID:tä ei voi vielä ottaa", "Du kan inte skaffa BankID ännu", "You can't get a BankID yet"));
        failed.addProperty("areaHeading", Logins.text(lang, "Syyt", "Orsaker", "Reasons"));
        failed.addProperty("ageCardHeading", Logins.text(lang, "Ikä", "Ålder", "Age"));
        failed.addProperty("ageCardContent", Logins.text(lang, "BankID vaatii 12 vuoden iän.", "BankID kräver 12 års ålder.", "BankID requires an age of 12."));
        failed.addProperty("registerIdCardHeading", Logins.text(lang, "Rekisteröi henkilöllisyystodistus", "Registrera id-handling", "Register your ID"));
        failed.addProperty("registerIdCardContent1", Logins.text(lang, "Käy konttorissa.", "Besök ett kontor.", "Visit a branch."));
        failed.addProperty("registerIdCardContent2", Logins.text(lang, "Ota mukaan passi.", "Ta med passet.", "Bring your passport."));
        failed.addProperty("registerIdCardFooter", Logins.text(lang, "Lähimmät konttorit", "Närmaste kontor", "Nearest branches"));
        JsonObject o = new JsonObject();
        o.add("startPage", start);
        o.add("confirmPage", confirm);
        o.add("selectCodePage", code);
        o.add("receiptPage", receipt);
        o.add("failedPage", failed);
        return o;
    }

    private static Logins.Answer refused(String lang) {
        return Logins.problem(403, "urn:mlta:forbidden", "Not allowed", lang,
                "Toiminto ei ole sallittu.", "Åtgärden är inte tillåten.", "The action is not allowed.");
    }

    private static Logins.Answer cancelled(String lang) {
        return Logins.problem(400, "urn:mlta:validation", "BankID cancelled", lang,
                "BankID-tunnistus peruttiin.", "BankID-legitimeringen avbröts.", "The BankID identification was cancelled.");
    }
}
