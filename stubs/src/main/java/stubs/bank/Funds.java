// Stand-in for the bank's REST server (not the bank's code): the funds screens' component trees
// (ComponentContainerDTO: {components: [{components: [ComponentDTO by "type"]}], volatile}), built from BankData.funds,
// the session customer's holdings (BankData.Customer.holdings, units by ISIN) and fund orders. Paths relative to
// /fipriv; an ended or expired session answers 401.
//
//   secure entry point link (added by links()):
//     fund_holdings                        GET /secure/<s>/funds/holdings
//   GET  /secure/<s>/funds/holdings        PAGE_HEADING, an OUTPUT row per holding (units and value at the nav) and
//                                          their total; a MENU_ITEM per fund (action PUSH to the fund), the followed
//                                          funds (PUSH, classifier FUND_USER_LIST), the market info page and the
//                                          funds overview (ComponentPages.java); a SEARCH_BAR (PUSH to the search)
//   GET  /secure/<s>/funds/overview[/rows] the funds overview and its table's remaining rows: see ComponentPages.java
//   POST /secure/<s>/funds/search          SearchQueryDTO {query}: a SEARCH_BAR and a MENU_ITEM per fund whose name
//                                          holds the query (any case)
//   POST /secure/<s>/funds/following       InstrumentDTO {instrumentList: [{isin}]}: a MENU_ITEM per followed fund
//   GET  /secure/<s>/funds/<isin>          the fund: PAGE_HEADING with its follow button (FavouriteDTO), OUTPUT rows
//                                          (value, risk class, units held), a button buy (WORKFLOW_BEGIN)
//   GET  /secure/<s>/funds/<isin>/buy      the buy form (formId buy): SHORT_TEXT_INPUT amount (required, 1 € or more),
//                                          PICKER_INPUT account (required; a PICKER_ITEM_TEXT an account), a button
//                                          order (SIGN); buttons: a BUTTON_GROUP of one PRIMARY_BUTTON
//   POST /secure/<s>/funds/<isin>/order    GeneralFormData {formId, data: {amount, account}}: an amount above 0 and at
//                                          most the account's balance (else 400 with the message) -> a signing order
//                                          (BankData.fundOrdersToSign) and its review (ConfirmDTO, PendingPayments.java's
//                                          signing links); its receipt takes the amount from the account and buys units at
//                                          the nav, which join the holdings
package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Funds {
    static final Pattern PATH = Pattern.compile("/secure/([\\w-]+)/funds/(holdings|following|search|overview|[A-Z0-9]{12})(?:/(buy|order|rows))?");
    private static final Locale FI = Locale.forLanguageTag("fi");

    private Funds() {}

    /** Adds the holdings link to the secure entry point of session s. */
    static void links(Hal hal, BankData.Session s, String base, String lang) {
        hal.link("fund_holdings", base + "/secure/" + s.id + "/funds/holdings", Logins.text(lang, "Rahastot", "Fonder", "Funds"), null);
    }

    /** The answer to a path PATH matched. */
    static Logins.Answer handle(BankData data, String method, Matcher m, JsonObject body, String base, String lang) {
        BankData.Session s = Logins.live(data, m.group(1));
        if (s == null) return Logins.unauthorized(lang);
        BankData.Customer c = data.customer(s.personalId);
        if (c == null) return notFound(lang);
        String self = base + "/secure/" + s.id + "/funds";
        String what = m.group(2), step = m.group(3);
        if (what.equals("holdings")) {
            if (step != null || !method.equals("GET")) return Logins.notAllowed(method);
            JsonArray rows = new JsonArray(), links = new JsonArray();
            rows.add(pageHeading(Logins.text(lang, "Omistukset", "Innehav", "Holdings"), null));
            double total = 0;
            for (BankData.Fund f : data.funds) {
                Double units = c.holdings.get(f.isin);
                if (units != null && units > 0) {
                    rows.add(output(f.name, String.format(FI, "%,.4f kpl · %s", units, euros(units * f.nav))));
                    total += units * f.nav;
                }
                links.add(menuItem(f.name, action(self + "/" + f.isin, f.name, "PUSH", null)));
            }
            rows.add(output(Logins.text(lang, "Yhteensä", "Totalt", "Total"), euros(total)));
            links.add(menuItem(Logins.text(lang, "Seuratut rahastot", "Följda fonder", "Followed funds"),
                    action(self + "/following", Logins.text(lang, "Seuratut rahastot", "Följda fonder", "Followed funds"), "PUSH", "FUND_USER_LIST")));
            links.add(menuItem(data.title("market-info", lang), action(base + "/open/pages/market-info", data.title("market-info", lang), "PUSH", null)));
            String overview = Logins.text(lang, "Rahastovertailu", "Fondjämförelse", "Fund comparison");
            links.add(menuItem(overview, action(self + "/overview", overview, "PUSH", null)));
            links.add(searchBar(action(self + "/search", Logins.text(lang, "Hae rahastoja", "Sök fonder", "Search funds"), "PUSH", null)));
            return ok(container(rows, links));
        }
        if (what.equals("overview")) {
            if (!method.equals("GET") || !(step == null || step.equals("rows"))) return Logins.notAllowed(method);
            return ok(ComponentPages.funds(data, c, self, step != null));
        }
        if (what.equals("search")) {
            if (step != null || !method.equals("POST")) return Logins.notAllowed(method);
            String query = body == null || !body.has("query") ? "" : body.get("query").getAsString().toLowerCase(FI);
            JsonArray rows = new JsonArray();
            rows.add(searchBar(action(self + "/search", null, "STAY", null)));
            for (BankData.Fund f : data.funds) {
                if (f.name.toLowerCase(FI).contains(query)) rows.add(menuItem(f.name, action(self + "/" + f.isin, f.name, "PUSH", null)));
            }
            return ok(container(rows));
        }
        if (what.equals("following")) {
            if (step != null || !method.equals("POST")) return Logins.notAllowed(method);
            JsonArray rows = new JsonArray();
            rows.add(pageHeading(Logins.text(lang, "Seuratut rahastot", "Följda fonder", "Followed funds"), null));
            JsonArray list = body == null || !body.has("instrumentList") ? new JsonArray() : body.getAsJsonArray("instrumentList");
            for (JsonElement e : list) {
                BankData.Fund f = data.fund(e.getAsJsonObject().get("isin").getAsString());
                if (f != null) rows.add(menuItem(f.name, action(self + "/" + f.isin, f.name, "PUSH", null)));
            }
            return ok(container(rows));
        }
        BankData.Fund f = data.fund(what);
        if (f == null) return notFound(lang);
        String at = self + "/" + f.isin;
        if (step == null) {
            if (!method.equals("GET")) return Logins.notAllowed(method);
            JsonObject follow = new JsonObject();
            follow.addProperty("type", "FUND");
            follow.addProperty("activationMessage", Logins.text(lang, "Rahasto lisätty seurattuihin", "Fonden följs", "Fund followed"));
            follow.addProperty("inactivationMessage", Logins.text(lang, "Rahasto poistettu seuratuista", "Fonden följs inte längre", "Fund unfollowed"));
            follow.addProperty("activeDescription", Logins.text(lang, "Lopeta seuraaminen", "Sluta följa", "Unfollow"));
            follow.addProperty("inactiveDescription", Logins.text(lang, "Seuraa", "Följ", "Follow"));
            JsonObject toggle = action(at, f.name, "STAY", null);
            toggle.addProperty("key", f.isin);
            follow.add("action", toggle);
            JsonArray rows = new JsonArray();
            rows.add(pageHeading(f.name, follow));
            rows.add(output(Logins.text(lang, "Arvo", "Kurs", "Value"), String.format(FI, "%,.4f €", f.nav)));
            rows.add(output(Logins.text(lang, "Riskiluokka", "Riskklass", "Risk class"), f.risk + "/7"));
            rows.add(output(Logins.text(lang, "Omistus", "Innehav", "Held"), String.format(FI, "%,.4f kpl", c.holdings.getOrDefault(f.isin, 0.0))));
            rows.add(button(Logins.text(lang, "Osta", "Köp", "Buy"), action(at + "/buy", Logins.text(lang, "Osta rahastoa", "Köp fond", "Buy fund"), "WORKFLOW_BEGIN", null), null));
            return ok(container(rows));
        }
        if (step.equals("buy")) {
            if (!method.equals("GET")) return Logins.notAllowed(method);
            JsonArray rows = new JsonArray();
            rows.add(pageHeading(f.name, null));
            JsonObject amount = component("SHORT_TEXT_INPUT");
            amount.addProperty("headingText", Logins.text(lang, "Summa (€)", "Belopp (€)", "Amount (€)"));
            amount.addProperty("contentType", "DECIMAL");
            form(amount, "amount", "DECIMAL_VALIDATION", Logins.text(lang, "Anna summa (vähintään 1 €)", "Ange belopp (minst 1 €)", "Enter an amount (1 € or more)"));
            amount.getAsJsonObject("validation").addProperty("minDecimal", 1);
            amount.getAsJsonObject("validation").addProperty("decimalPoints", 2);
            rows.add(amount);
            JsonObject account = component("PICKER_INPUT");
            account.addProperty("label", Logins.text(lang, "Tililtä", "Från konto", "From account"));
            account.addProperty("heading", Logins.text(lang, "Valitse tili", "Välj konto", "Choose an account"));
            JsonArray items = new JsonArray();
            for (BankData.Account a : c.accounts) {
                JsonObject item = component("PICKER_ITEM_TEXT");
                item.addProperty("text", a.name + " " + a.number);
                item.addProperty("selected", false);
                item.addProperty("formValue", a.number);
                items.add(item);
            }
            JsonObject group = new JsonObject();
            group.add("components", items);
            JsonArray groups = new JsonArray();
            groups.add(group);
            account.add("items", groups);
            form(account, "account", "REQUIRED", Logins.text(lang, "Valitse tili", "Välj konto", "Choose an account"));
            rows.add(account);
            rows.add(button(Logins.text(lang, "Osta", "Köp", "Buy"), action(at + "/order", f.name, "SIGN", null), "buy"));
            return ok(container(rows));
        }
        if (!method.equals("POST")) return Logins.notAllowed(method);
        JsonObject form = body == null || !body.has("data") ? new JsonObject() : body.getAsJsonObject("data");
        BankData.Account a = c.account(form.has("account") ? form.get("account").getAsString() : null);
        double sum;
        try {
            sum = Double.parseDouble(form.get("amount").getAsString().replace(" ", "").replace(',', '.'));
        } catch (RuntimeException e) {
            sum = -1;
        }
        if (a == null || sum <= 0 || sum > a.balance) {
            return Logins.problem(400, "urn:mlta:validation", "Invalid order", lang,
                    "Tarkista summa ja tili.", "Kontrollera belopp och konto.", "Check the amount and the account.");
        }
        BankData.FundOrder order = new BankData.FundOrder(Logins.token(8), f.isin, a.number, sum, sum / f.nav);
        BankData.SigningOrder o = new BankData.SigningOrder(UUID.randomUUID().toString(), s.id, List.of(), PendingPayments.method(data, s),
                Logins.text(lang, "Merkintä", "Teckning", "Subscription") + " " + f.name + ", " + euros(sum));
        data.signingOrders.put(o.id, o);
        data.fundOrdersToSign.put(o.id, order);
        return ok(PendingPayments.confirm(base + "/secure/" + s.id + "/signing/" + o.id, rows(f, order, lang), lang));
    }

    /** The signed order placed: the sum taken from the account, the units added to the holdings -> the receipt. */
    static Logins.Answer bought(BankData data, BankData.Customer c, BankData.FundOrder order, String lang) {
        BankData.Account a = c.account(order.account);
        a.balance -= order.amount;
        c.holdings.merge(order.isin, order.units, Double::sum);
        c.fundOrders.add(order);
        return ok(PendingPayments.receipt(Logins.text(lang, "Merkintä vastaanotettu", "Teckningen mottagen", "Subscription received"),
                rows(data.fund(order.isin), order, lang), lang));
    }

    /** The order's rows: the fund with the units and the sum, the account. */
    private static JsonArray rows(BankData.Fund f, BankData.FundOrder order, String lang) {
        JsonArray rows = new JsonArray();
        rows.add(output(f.name, String.format(FI, "%,.4f kpl · %s", order.units, euros(order.amount))));
        rows.add(output(Logins.text(lang, "Tililtä", "Från konto", "From account"), order.account));
        JsonObject group = new JsonObject();
        group.add("components", rows);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return groups;
    }

    private static String euros(double sum) { return String.format(FI, "%,.2f €", sum); }

    private static JsonObject searchBar(JsonObject action) {
        JsonObject o = component("SEARCH_BAR");
        o.add("action", action);
        return o;
    }

    private static JsonObject component(String type) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        return o;
    }

    private static JsonObject pageHeading(String text, JsonObject follow) {
        JsonObject o = component("PAGE_HEADING");
        o.addProperty("headingText", text);
        if (follow != null) o.add("button", follow);
        return o;
    }

    static JsonObject output(String label, String value) {
        JsonObject styled = component("STYLED_STRING");
        styled.addProperty("text", value);
        JsonObject lv = component("LABEL_VALUE");
        lv.addProperty("label", label);
        lv.add("value", styled);
        JsonObject o = component("OUTPUT");
        o.add("labelValue", lv);
        return o;
    }

    private static JsonObject menuItem(String key, JsonObject action) {
        JsonObject o = component("MENU_ITEM");
        o.addProperty("key", key);
        o.add("action", action);
        return o;
    }

    /** A BUTTON_GROUP of one PRIMARY_BUTTON. */
    private static JsonObject button(String text, JsonObject action, String formId) {
        JsonObject o = component("PRIMARY_BUTTON");
        o.addProperty("text", text);
        o.add("action", action);
        if (formId != null) o.addProperty("formId", formId);
        JsonArray buttons = new JsonArray();
        buttons.add(o);
        JsonObject group = component("BUTTON_GROUP");
        group.add("buttons", buttons);
        return group;
    }

    static JsonObject action(String href, String title, String transition, String classifier) {
        JsonObject link = new JsonObject();
        link.addProperty("href", href);
        if (title != null) link.addProperty("title", title);
        JsonObject o = new JsonObject();
        o.add("link", link);
        o.addProperty("transition", transition);
        if (classifier != null) o.addProperty("classifier", classifier);
        return o;
    }

    /** A required input of the form buy. */
    private static void form(JsonObject input, String key, String rule, String error) {
        input.addProperty("formId", "buy");
        input.addProperty("formKey", key);
        JsonObject validation = new JsonObject();
        validation.addProperty("type", rule);
        validation.addProperty("errorMessage", error);
        validation.addProperty("required", true);
        input.add("validation", validation);
    }

    private static JsonObject container(JsonArray... groups) {
        JsonArray all = new JsonArray();
        for (JsonArray components : groups) {
            JsonObject group = new JsonObject();
            group.add("components", components);
            all.add(group);
        }
        JsonObject o = new JsonObject();
        o.add("components", all);
        o.addProperty("volatile", true);
        return o;
    }

    private static Logins.Answer ok(JsonObject o) { return new Logins.Answer(200, o, false); }

    private static Logins.Answer notFound(String lang) {
        return Logins.problem(404, "urn:mlta:not_found", "Not found", lang, "Rahastoa ei löydy.", "Fonden finns inte.", "No such fund.");
    }
}
