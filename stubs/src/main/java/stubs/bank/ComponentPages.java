// Stand-in for the bank's REST server (not the bank's code): two pages that carry one component of each kind the app's
// server-driven renderers map, in Finnish, as ComponentContainerDTO ({components: [{components: [ComponentDTO by
// "type"]}]}), built from BankData.
//
//   GET /fipriv/open/pages/services        the component screen's page (rel dummy-components of the open entry point,
//                                          which the debug menu lists): from BankData.branches, funds and pages: an
//                                          area heading, progress step indicator, stepper, page and group headings,
//                                          Expander2 and expanders (with and without a value) with hidden rows, info
//                                          cell, output, typed content, flow summary, InfoItem2 and summary
//                                          (label-value, label-values, spacing and special-text rows), List2 item,
//                                          teaser, sub-menu item, document item, external link, Content2 (sub-heading,
//                                          paragraph, bullets, numbered bullets, text), checkbox, hidden input, buttons
//   GET /secure/<s>/funds/overview         the funds screens' page (a MENU_ITEM of the holdings, Funds.java): from
//                                          BankData.funds and the customer's holdings and accounts: page and section
//                                          headings, Summary2, summary, a table of the funds' first two rows with a
//                                          show-more button, tables of the holdings' shares (rows of one and two
//                                          columns, one with a text, one with a share pie) and of the funds' stars, a
//                                          list, group heading, both expanders, info cell, InfoItem2, output,
//                                          additional info, typed content, flow summary, falafel, menu and sub-menu
//                                          items, document item, paging (a page per fund, its image from the images'
//                                          host), switch expander, slider, short text inputs (text and day of month),
//                                          long text input, the pickers, checkbox, hidden input, buttons
//   GET /secure/<s>/funds/overview/rows    TableDTO: the table's remaining rows (the show-more button's link)
package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static stubs.bank.Funds.action;
import static stubs.bank.Funds.output;

final class ComponentPages {
    private static final Locale FI = Locale.forLanguageTag("fi");
    /** How a customer starts: the steps of the flow summary, the stepper and the progress indicator. */
    private static final List<String> STEPS = List.of("Varaa aika konttoriin", "Tunnistaudu", "Aktivoi mobiilipankki");
    /** The funds table's rows on the page; the rest come with its show-more button. */
    private static final int ROWS = 2;

    private ComponentPages() {}

    /** The component screen's page (key services). */
    static JsonObject services(BankData data, String base, String lang) {
        List<BankData.Branch> branches = new ArrayList<>(), atms = new ArrayList<>();
        for (BankData.Branch b : data.branches) (b.category.equals("BRANCH") ? branches : atms).add(b);
        BankData.Branch first = branches.get(0), second = branches.get(1), atm = atms.get(0);
        BankData.Fund fund = data.funds.get(0);
        JsonArray steps = new JsonArray(), hours = new JsonArray(), phones = new JsonArray(), values = new JsonArray(), navs = new JsonArray();
        for (int i = 0; i < STEPS.size(); i++)
            steps.add(o("specialText", (i + 1) + "/" + STEPS.size(), "labelValues", a(lv("Vaihe", str(STEPS.get(i)))), "badgeIsActive", i == 0));
        for (BankData.Branch b : branches) {
            hours.add(o("heading", b.name, "text", String.join(", ", b.open)));
            phones.add(output(b.name, b.phone));
        }
        for (BankData.Fund f : data.funds) {
            values.add(c("LABEL_VALUES", "label", f.name, "values", a(amount(f.nav, 4), str("riski " + f.risk + "/7"))));
            navs.add(lv(f.name, amount(f.nav, 4)));
        }
        values.add(c("SPACING", "spacing", "SEPARATOR"));
        values.add(c("SPECIAL_TEXT", "text", "Arvot päivittyvät pankkipäivittäin", "style", "INFO"));
        navs.add(c("SPACING", "spacing", "MEDIUM_SPACE"));
        navs.add(lv("Rahastoja", str(data.funds.size() + " kpl")));
        String about = data.title("about", lang), demo = data.title("demo", lang), guarantee = data.title("deposit-guarantee", lang),
                security = data.title("security", lang);
        return container(
                a(c("AREA_HEADING", "superHeadingText", "Selvelor Pankki", "headingText", data.title("services", lang),
                                "statusMessageText", "Konttoreita " + branches.size() + ", automaatteja " + atms.size()),
                        c("PROGRESS_STEP_INDICATOR", "totalSteps", STEPS.size(), "currentStep", 1),
                        c("STEPPER", "totalSteps", STEPS.size(), "currentStep", 1, "heading", "Näin pääset alkuun"),
                        c("FLOW_SUMMARY", "heading", "Asiakkaaksi", "sections", steps)),
                a(c("PAGE_HEADING", "headingText", "Konttorit"),
                        c("EXPANDER_2", "key", first.name, "additionalText", str(first.address), "additionalTextSmall", str(first.city),
                                "labelValues", a(lv("Puhelin", str(first.phone))), "specialText", c("SPECIAL_TEXT", "text", "Konttori", "style", "INFO"),
                                "hiddenComponents", a(output("Aukioloajat", String.join(", ", first.open)), output("Konttorinumero", first.clearingNo))),
                        c("EXPANDER", "label", second.name, "value", str(second.city),
                                "hiddenComponents", a(output("Osoite", second.address), output("Puhelin", second.phone))),
                        c("EXPANDER", "label", "Puhelinnumerot", "hiddenComponents", phones),
                        c("CONTENT_COMPONENT", "title", "Palveluajat", "heading", "Konttorien aukioloajat", "paragraphs", hours),
                        c("GROUP_HEADING", "headingText", "Automaatit", "additionalText", atms.size() + " kpl"),
                        c("INFO_CELL", "heading", atm.name, "specialText", "Automaatti", "leadingText", atm.address, "trailingText", atm.city,
                                "labelValues", a(lv("Sijainti", str(String.format(Locale.ROOT, "%.4f, %.4f", atm.latitude, atm.longitude)))),
                                "sections", new JsonArray()),
                        output("Asiakaspalvelu", first.phone)),
                a(c("INFO_ITEM_2", "heading", "Rahastojen arvot", "rows", values),
                        c("SUMMARY", "pageHeading", c("PAGE_HEADING", "headingText", data.title("market-info", lang)),
                                "leadingSpecialText", "Päivän arvot", "labelValues", navs, "hasPrimary", true, "trailingSpecialText", "Arvot euroina"),
                        c("LIST_2_ITEM", "key", fund.name, "additionalText", str("Riskiluokka " + fund.risk + "/7"), "value", amount(fund.nav, 4),
                                "rows", a(lv("ISIN", str(fund.isin))), "action", action(base + "/open/pages/market-info", data.title("market-info", lang), "PUSH", null))),
                a(c("TEASER", "superHeading", "Demo", "heading", demo, "additionalText", "Kokeile mobiilipankkia ilman tunnuksia",
                                "icon", c("IMAGE", "id", "teaser-icon-pig"), "action", action(base + "/open/pages/demo", demo, "PUSH", null)),
                        c("SUBMENU_ITEM", "key", about, "action", action(base + "/open/pages/about", about, "PUSH", null)),
                        c("DOCUMENT_ITEM", "documentName", guarantee, "action", action(base + "/open/pages/deposit-guarantee", guarantee, "PUSH", null)),
                        c("EXTERNAL_LINK", "key", security, "action", action(base + "/open/pages/security", security, "PUSH", null))),
                a(c("CONTENT2", "superHeading", "Tietoturva", "heading", "Näin suojaat tunnuksesi", "rows", a(
                                c("CONTENT2_SUBHEADING", "text", "Tunnusluvut"),
                                c("CONTENT2_PARAGRAPH", "subHeading", o("text", "Pidä omana tietonasi"), "text", o("text", str("Pankki ei kysy tunnuslukuja puhelimessa."))),
                                c("CONTENT2_BULLET", "icon", c("IMAGE", "id", "bullet"), "text", "Älä kirjoita lukuja muistiin"),
                                c("CONTENT2_BULLET", "icon", c("IMAGE", "id", "bullet"), "text", "Vaihda luku, jos epäilet vuotoa"),
                                c("CONTENT2_NUMBERED_BULLET", "number", 1, "text", "Lukitse puhelin"),
                                c("CONTENT2_NUMBERED_BULLET", "number", 2, "text", "Päivitä sovellus"),
                                c("CONTENT2_TEXT", "text", str("Asiakaspalvelu " + first.phone)))),
                        c("CHECKBOX_COMPONENT", "text", "Haluan tiedotteen uusista palveluista", "formId", "services", "formKey", "newsletter",
                                "checked", false, "validation", o("type", "REQUIRED", "errorMessage", "Valitse ruutu jatkaaksesi", "required", true)),
                        c("HIDDEN_INPUT", "formId", "services", "formKey", "source", "formValue", "services"),
                        c("BUTTON_GROUP", "buttons", a(
                                c("PRIMARY_BUTTON", "text", "Jatka", "formId", "services", "action", action(base + "/open/pages/login-info", data.title("login-info", lang), "PUSH", null)),
                                c("SECONDARY_BUTTON", "text", "Peruuta", "action", action(base + "/open/pages/services", null, "STAY", null))))));
    }

    /** The funds screens' page, or with rows the table's rows after the first ROWS (a TableDTO). */
    static JsonObject funds(BankData data, BankData.Customer c, String self, boolean rows) {
        JsonArray table = new JsonArray();
        for (int i = rows ? ROWS : 0; i < (rows ? data.funds.size() : Math.min(ROWS, data.funds.size())); i++) {
            BankData.Fund f = data.funds.get(i);
            table.add(o("columns", a(str(f.name), amount(f.nav, 4), str(f.risk + "/7"))));
        }
        JsonObject descriptor = o("columnValueTypes", a("STYLED_STRING", "AMOUNT", "STYLED_STRING"));
        if (rows) return o("tableDescriptor", descriptor, "rows", table);
        JsonArray held = new JsonArray(), flows = new JsonArray(), risks = new JsonArray(), falafel = new JsonArray(), pages = new JsonArray(),
                choices = new JsonArray(), picked = new JsonArray(), accounts = new JsonArray(), shares = new JsonArray(), stars = new JsonArray();
        double total = 0, equity = 0;
        BankData.Fund top = null;
        for (BankData.Fund f : data.funds) {
            JsonObject push = action(self + "/" + f.isin, f.name, "PUSH", null);
            double units = c.holdings.getOrDefault(f.isin, 0.0);
            if (units > 0) {
                held.add(o("key", f.name, "value", amount(units * f.nav, 2), "labelValues", a(lv("Osuuksia", str(String.format(FI, "%,.4f kpl", units)))), "action", push));
                flows.add(o("specialText", f.name, "labelValues", a(lv("Arvo", amount(units * f.nav, 2))), "badgeIsActive", true));
                shares.add(o("columns", a(str(f.name), amount(units * f.nav, 2))));
                if (top == null || units * f.nav > c.holdings.getOrDefault(top.isin, 0.0) * top.nav) top = f;
                total += units * f.nav;
                if (f.risk >= 5) equity += units * f.nav;
            }
            risks.add(c("LABEL_VALUES", "label", f.name, "values", a(str("riski " + f.risk + "/7"))));
            stars.add(o("columns", a(str(f.name), c("IMAGE", "id", "fundinfo_star_rating_" + Math.max(0, 7 - f.risk), "contentDescription", Math.max(0, 7 - f.risk) + " tähteä"))));
            falafel.add(o("text", f.name.replace("Selvelor ", ""), "action", push));
            pages.add(c("VALUE_HOLDER", "value", c("IMAGE", "alt", f.name, "link", o("href", "http://127.0.0.1:" + imagesPort(self) + "/fipriv/open/images/light-{w}.png?fund=" + f.isin))));
            choices.add(c("PICKER_ITEM", "text", f.name, "selected", f == data.funds.get(0), "action", push));
            picked.add(c("PICKER_ITEM_TEXT", "text", f.name, "selected", false, "formValue", f.isin));
        }
        for (BankData.Account a : c.accounts)
            accounts.add(c("PICKER_ITEM_LIST_ITEM", "item", o("key", a.name, "value", amount(a.balance, 2)), "selected", false, "formValue", a.number));
        long stocks = total > 0 ? Math.round(100 * equity / total) : 0;
        shares.add(o("text", "Yhteensä " + held.size() + " rahastoa", "columns", a(str("Yhteensä"), amount(total, 2))));
        shares.add(o("columns", a(str("Osakkeita " + stocks + " %, korkoja " + (100 - stocks) + " %"))));
        shares.add(o("columns", a(c("IMAGE", "id", "fund_sustainability_3"), c("CUSTOM", "classifier", "multi_asset_percentages", "customData",
                a(o("type", "EQUITY", "percentage", "" + stocks, "label", "osakkeet"), o("type", "BOND", "percentage", "" + (100 - stocks), "label", "korot"))))));
        risks.add(c("SPACING", "spacing", "SMALL_SPACE"));
        risks.add(c("SPECIAL_TEXT", "text", "Riskiluokka 1 on pienin, 7 suurin", "style", "WARNING"));
        BankData.Fund f0 = data.funds.get(0), f2 = data.funds.get(2), low = f0, high = f0, cheapest = f0;
        for (BankData.Fund f : data.funds) {
            if (f.risk < low.risk) low = f;
            if (f.risk > high.risk) high = f;
            if (f.nav < cheapest.nav) cheapest = f;
        }
        BankData.Account account = c.accounts.get(0);
        JsonObject form = o("type", "REQUIRED", "errorMessage", "Valitse rahasto", "required", true);
        return container(
                a(c("PAGE_HEADING", "headingText", "Rahastovertailu"),
                        c("SUMMARY2", "pageHeading", c("PAGE_HEADING", "headingText", "Omistukset yhteensä"),
                                "rows", a(lv("Arvo", amount(total, 2)), lv("Rahastoja", str(held.size() + " kpl"))),
                                "informationBars", a(o("labelValues", lv("Suurin omistus", str(top == null ? "-" : top.name)),
                                        "specialText", c("SPECIAL_TEXT", "text", "Arvot päivän kurssein", "style", "INFO"))),
                                "buttons", o("buttons", a(c("PRIMARY_BUTTON", "text", "Seuratut", "action",
                                        action(self + "/following", "Seuratut rahastot", "PUSH", "FUND_USER_LIST"))))),
                        c("SUMMARY", "leadingSpecialText", "Riskijakauma", "hasPrimary", true,
                                "labelValues", a(lv("Suurin riski", str(high.name)), c("SPACING", "spacing", "SEPARATOR"), lv("Pienin arvo", amount(cheapest.nav, 4))))),
                a(c("SECTION_HEADING", "headingText", "Rahastot"),
                        c("TABLE", "title", "Päivän arvot", "header", o("columns", a(str("Rahasto"), str("Arvo"), str("Riski"))),
                                "tableDescriptor", descriptor, "rows", table,
                                "showMoreButton", o("text", "Näytä lisää", "action", action(self + "/overview/rows", "Näytä lisää", "STAY", null))),
                        c("TABLE", "title", "Omistusjakauma", "header", o("columns", a(str("Rahasto"), str("Arvo"))),
                                "tableDescriptor", o("columnValueTypes", a("STYLED_STRING", "AMOUNT")), "rows", shares),
                        c("TABLE", "title", "Tähtiluokitus", "header", o("columns", a(str("Rahasto"), str("Tähdet"))),
                                "tableDescriptor", o("columnValueTypes", a("STYLED_STRING", "IMAGE")), "rows", stars),
                        c("LIST", "groupHeading", c("GROUP_HEADING", "headingText", "Omat rahastot", "additionalText", held.size() + " kpl"), "listItems", held),
                        c("GROUP_HEADING", "headingText", "Rahastojen tiedot", "additionalText", data.funds.size() + " rahastoa"),
                        c("EXPANDER", "label", "Matalin riski", "value", str(low.name), "hiddenComponents", a(output("Riskiluokka", low.risk + "/7"), output("ISIN", low.isin))),
                        c("EXPANDER", "label", "Tietoa arvoista", "hiddenComponents", a(c("ADDITIONAL_INFO", "text", "Arvo on rahasto-osuuden päivän arvo."),
                                output("Valuutta", "EUR"))),
                        c("INFO_CELL", "heading", f2.name, "specialText", "Riskiluokka " + f2.risk + "/7", "leadingText", "ISIN", "trailingText", f2.isin,
                                "labelValues", a(lv("Arvo", amount(f2.nav, 4))), "sections", new JsonArray()),
                        c("INFO_ITEM_2", "heading", "Riskiluokat", "rows", risks),
                        output("Rahastoja tarjolla", data.funds.size() + " kpl"),
                        c("ADDITIONAL_INFO", "text", "Arvot ovat rahastojen viimeisimmät päivän arvot."),
                        c("CONTENT_COMPONENT", "title", "Sijoittamisesta", "heading", "Riski ja tuotto",
                                "paragraphs", a(o("heading", "Hajauta", "text", "Pienin riskiluokka on " + low.risk + ", suurin " + high.risk + "."))),
                        c("FLOW_SUMMARY", "heading", "Omistukset", "sections", flows),
                        c("FALAFEL", "falafelButtons", falafel),
                        c("MENU_ITEM", "key", "Suosituin: " + f0.name, "badge", "Suosittu", "action", action(self + "/" + f0.isin, f0.name, "PUSH", null)),
                        c("SUBMENU_ITEM", "key", "Seuratut rahastot", "description", "Rahastot, joita seuraat",
                                "action", action(self + "/following", "Seuratut rahastot", "PUSH", "FUND_USER_LIST")),
                        c("DOCUMENT_ITEM", "documentName", "Rahastoesite: " + f0.name, "action", action(self + "/" + f0.isin, f0.name, "STAY", null)),
                        c("PAGING", "leadingText", "Rahastojen kehitys", "trailingText", data.funds.size() + " kuvaa", "pages", pages)),
                a(c("SWITCH_EXPANDER", "label", "Kuukausisäästö", "checked", false, "additionalInfo", "Säästä joka kuukausi",
                                "hiddenComponents", a(output("Tililtä", account.name + " " + account.number), output("Rahasto", f0.name))),
                        c("SLIDER_INPUT", "minValue", 20, "maxValue", 500, "startValue", 50, "step", 10, "contentType", "DECIMAL", "unit", "€",
                                "validation", c("DECIMAL_VALIDATION", "minDecimal", 20, "maxDecimal", 500, "decimalPoints", 0, "required", true, "errorMessage", "20-500 €"),
                                "formId", "savings", "formKey", "amount", "androidLabel", "Kuukausisumma", "androidHeading", "Kuukausisumma"),
                        c("SHORT_TEXT_INPUT", "headingText", "Veloituspäivä", "contentType", "DAY_OF_MONTH", "initialValue", "15", "formId", "savings", "formKey", "day"),
                        c("SHORT_TEXT_INPUT", "headingText", "Säästön nimi", "contentType", "TEXT", "formId", "savings", "formKey", "name",
                                "validation", c("STRING_VALIDATION", "minLength", "1", "maxLength", "30", "required", false, "errorMessage", "Enintään 30 merkkiä")),
                        c("LONG_TEXT_INPUT", "headingText", "Lisätiedot", "contentType", "TEXT", "formId", "savings", "formKey", "note"),
                        c("PICKER", "title", "Valitse rahasto", "items", choices),
                        c("PICKER_INPUT", "label", "Säästörahasto", "heading", "Valitse rahasto", "items", a(o("components", picked), o("components", accounts)),
                                "formId", "savings", "formKey", "fund", "validation", form),
                        c("PICKER_ITEM", "text", "Kaikki rahastot", "selected", false, "action", action(self + "/holdings", "Rahastot", "PUSH", null)),
                        c("PICKER_ITEM_TEXT", "text", account.name + " " + account.number, "selected", true, "formValue", account.number),
                        c("PICKER_ITEM_LIST_ITEM", "item", o("key", account.name, "value", amount(account.balance, 2)), "selected", false, "formValue", account.number),
                        c("CHECKBOX_COMPONENT", "text", "Hyväksyn rahastojen säännöt", "formId", "savings", "formKey", "terms", "checked", false,
                                "validation", o("type", "REQUIRED", "errorMessage", "Hyväksy säännöt", "required", true)),
                        c("HIDDEN_INPUT", "formId", "savings", "formKey", "currency", "formValue", "EUR"),
                        c("BUTTON_GROUP", "buttons", a(c("PRIMARY_BUTTON", "text", "Aloita säästö", "formId", "savings",
                                "action", action(self + "/" + f0.isin + "/buy", "Osta rahastoa", "WORKFLOW_BEGIN", null))))));
    }

    /** The images' host port: the bank's port (in base) + 1. */
    private static int imagesPort(String base) {
        return Integer.parseInt(base.replaceFirst("https://[^:/]+:(\\d+)/.*", "$1")) + 1;
    }

    /** A JSON object of name/value pairs; a value is a JsonElement, Number, Boolean or String (null: left out). */
    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) o.add((String) kv[i], json(v));
        }
        return o;
    }

    private static JsonElement json(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    private static JsonArray a(Object... items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(json(x));
        return a;
    }

    /** A component (or typed value, row) of the given type. */
    private static JsonObject c(String type, Object... kv) {
        JsonObject o = o(kv);
        o.addProperty("type", type);
        return o;
    }

    private static JsonObject str(String text) { return c("STYLED_STRING", "text", text); }

    private static JsonObject amount(double sum, int decimals) {
        return c("AMOUNT", "amount", o("amount", sum, "amountFormatted", String.format(FI, "%,." + decimals + "f", sum), "currency", "EUR"));
    }

    private static JsonObject lv(String label, JsonObject value) { return c("LABEL_VALUE", "label", label, "value", value); }

    private static JsonObject container(JsonArray... groups) {
        JsonArray all = new JsonArray();
        for (JsonArray components : groups) all.add(o("components", components));
        return o("components", all);
    }
}
