// Stand-in for the bank's REST server (not the bank's code): the start-page settings of the user settings, answered
// from and stored into the session customer's accounts and cards (BankData.Account.startpage / shortcuts,
// BankData.Card.startpage), which the start page's widgets show. Paths relative to /fipriv; a link of an ended or
// expired session answers 401, as the other secure links do.
//
//   the user settings context (GET /secure/<session>/user-settings, Logins) links user_setting_startpage:
//   GET  /secure/<session>/user-settings/startpage  UserSettingsStartPageDTO: setting.accountSetting.accountSettings
//                                                (each account: displayName, number, permissions, setting with
//                                                settingId = the number without spaces, startpageEnabled,
//                                                startpageTransferAndPaymentEnabled) and setting.cardSetting.cardSettings
//                                                (each card: card name and masked number, setting with settingId = the
//                                                card's id, startpageEnabled); each group links user_setting_update:
//   POST /secure/<session>/user-settings/accounts  {"accounts":[{settingId, startpageEnabled,
//                                                startpageTransferAndPaymentEnabled}]}: stored -> {"status":"OK"}
//   POST /secure/<session>/user-settings/cards     {"cards":[{settingId, startpageEnabled}]}: stored -> {"status":"OK"}
// An unknown settingId answers 400 and changes nothing.
package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class UserSettings {
    static final Pattern PATH = Pattern.compile("/secure/([\\w-]+)/user-settings/(startpage|accounts|cards)");

    private UserSettings() {}

    /** The link the user settings context adds. */
    static Hal links(Hal hal, String base, BankData.Session s) {
        return hal.link("user_setting_startpage", base + "/secure/" + s.id + "/user-settings/startpage");
    }

    /** The answer to a path PATH matched. */
    static Logins.Answer handle(BankData data, String method, Matcher m, JsonObject body, String base, String lang) {
        BankData.Session s = Logins.live(data, m.group(1));
        if (s == null) return Logins.unauthorized(lang);
        BankData.Customer c = data.customer(s.personalId);
        String self = base + "/secure/" + s.id + "/user-settings/";
        if (m.group(2).equals("startpage")) {
            if (!method.equals("GET")) return Logins.notAllowed(method);
            JsonArray accounts = new JsonArray();
            JsonArray cards = new JsonArray();
            if (c != null) for (BankData.Account a : c.accounts) {
                JsonObject j = new JsonObject();
                j.addProperty("displayName", a.name);
                j.addProperty("number", a.number);
                j.addProperty("withdrawalPermission", a.withdrawal);
                j.addProperty("paymentPermission", a.payment);
                JsonObject setting = new JsonObject();
                setting.addProperty("settingId", a.number.replace(" ", ""));
                setting.addProperty("startpageEnabled", a.startpage);
                setting.addProperty("startpageTransferAndPaymentEnabled", a.shortcuts);
                j.add("setting", setting);
                accounts.add(j);
            }
            if (c != null) for (BankData.Card k : c.cards) {
                JsonObject card = new JsonObject();
                card.addProperty("name", k.type);
                card.addProperty("numberMasked", k.masked());
                JsonObject setting = new JsonObject();
                setting.addProperty("settingId", k.id);
                setting.addProperty("startpageEnabled", k.startpage);
                JsonObject j = new JsonObject();
                j.add("card", card);
                j.add("setting", setting);
                cards.add(j);
            }
            JsonObject accountSetting = new Hal().link("user_setting_update", self + "accounts").build();
            accountSetting.add("accountSettings", accounts);
            JsonObject cardSetting = new Hal().link("user_setting_update", self + "cards").build();
            cardSetting.add("cardSettings", cards);
            JsonObject setting = new JsonObject();
            setting.add("accountSetting", accountSetting);
            setting.add("cardSetting", cardSetting);
            JsonObject o = new Hal().link("self", self + "startpage").build();
            o.add("setting", setting);
            return new Logins.Answer(200, o, false);
        }
        if (!method.equals("POST") && !method.equals("PUT")) return Logins.notAllowed(method);
        boolean forAccounts = m.group(2).equals("accounts");
        JsonArray list = body == null || !body.has(m.group(2)) ? null : body.getAsJsonArray(m.group(2));
        if (c == null || list == null) return badRequest(lang);
        // All ids are checked before anything is stored.
        for (JsonElement e : list) {
            if (forAccounts ? account(c, id(e)) == null : card(c, id(e)) == null) return badRequest(lang);
        }
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (forAccounts) {
                BankData.Account a = account(c, id(e));
                if (o.has("startpageEnabled")) a.startpage = o.get("startpageEnabled").getAsBoolean();
                if (o.has("startpageTransferAndPaymentEnabled")) a.shortcuts = o.get("startpageTransferAndPaymentEnabled").getAsBoolean();
            } else if (o.has("startpageEnabled")) {
                card(c, id(e)).startpage = o.get("startpageEnabled").getAsBoolean();
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        return new Logins.Answer(200, o, false);
    }

    private static String id(JsonElement e) {
        JsonElement id = e.getAsJsonObject().get("settingId");
        return id == null || id.isJsonNull() ? null : id.getAsString();
    }

    private static BankData.Account account(BankData.Customer c, String id) {
        for (BankData.Account a : c.accounts) if (a.number.replace(" ", "").equals(id)) return a;
        return null;
    }

    private static BankData.Card card(BankData.Customer c, String id) {
        for (BankData.Card k : c.cards) if (k.id.equals(id)) return k;
        return null;
    }

    private static Logins.Answer badRequest(String lang) {
        return Logins.problem(400, "urn:mlta:validation", "Unknown setting", lang,
                "Asetusta ei löydy.", "Inställningen finns inte.", "The setting does not exist.");
    }
}
