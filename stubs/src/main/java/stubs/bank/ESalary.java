// Stand-in for the bank's REST server (not the bank's code): the e-salary providers of a customer with an e-salary
// agreement (BankData.eSalary, BankData.eSalaryProviders) and the customer's own names (aliases) for them. Paths
// relative to /fipriv; a link of an ended or expired session answers 401, as the other secure links do.
//
//   secure entry point link (PayAndTransfer.links): esalary      GET /secure/<session>/esalary
//   GET /secure/<session>/esalary          EsalaryProvidersContextDTO: the providers (name, alias, url), the most
//                                          characters an alias may have and the characters it may hold; link
//                                          esalary_provider_alias
//   PUT /secure/<session>/esalary/aliases  [{name, alias}]: each named provider gets the alias; 400 for an alias that
//                                          is empty, too long or holds other characters (nothing is then changed)
// A customer without an agreement answers 404.
package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ESalary {
    static final Pattern PATH = Pattern.compile("/secure/([\\w-]+)/esalary(/aliases)?");

    static final int MAX_ALIAS = 30;
    static final String ALLOWED = "abcdefghijklmnopqrstuvwxyzåäöABCDEFGHIJKLMNOPQRSTUVWXYZÅÄÖ0123456789 -.";

    private ESalary() {}

    /** The answer to a path PATH matched. */
    static Logins.Answer handle(BankData data, String method, Matcher m, String base, String lang, JsonObject body) {
        BankData.Session s = Logins.live(data, m.group(1));
        if (s == null) return Logins.unauthorized(lang);
        List<BankData.ESalaryProvider> providers = data.eSalaryProviders.get(s.personalId);
        if (!data.eSalary.contains(s.personalId) || providers == null) return Logins.problem(404, "urn:mlta:not_found", "Not found", lang,
                "E-palkkasopimusta ei löydy.", "Avtalet om e-lön finns inte.", "No e-salary agreement.");
        String self = base + "/secure/" + s.id + "/esalary";
        if (m.group(2) == null) return method.equals("GET") ? new Logins.Answer(200, context(providers, self), false) : Logins.notAllowed(method);
        if (!method.equals("PUT")) return Logins.notAllowed(method);
        JsonArray items = body.has("items") ? body.getAsJsonArray("items") : new JsonArray();
        for (JsonElement e : items) {
            String alias = e.getAsJsonObject().has("alias") ? e.getAsJsonObject().get("alias").getAsString() : "";
            if (alias.isBlank() || alias.length() > MAX_ALIAS || !alias.chars().allMatch(ch -> ALLOWED.indexOf(ch) >= 0))
                return Logins.problem(400, "urn:mlta:validation", "Invalid alias", lang,
                        "Nimi ei kelpaa.", "Namnet är ogiltigt.", "The name is not valid.");
        }
        for (JsonElement e : items) {
            String name = e.getAsJsonObject().get("name").getAsString();
            for (BankData.ESalaryProvider p : providers) if (p.name.equals(name)) p.alias = e.getAsJsonObject().get("alias").getAsString();
        }
        return new Logins.Answer(200, null, false);
    }

    private static JsonObject context(List<BankData.ESalaryProvider> providers, String self) {
        JsonArray list = new JsonArray();
        for (BankData.ESalaryProvider p : providers) {
            JsonObject j = new JsonObject();
            j.addProperty("name", p.name);
            j.addProperty("alias", p.alias);
            j.addProperty("url", p.url);
            list.add(j);
        }
        JsonObject o = new Hal().link("self", self).link("esalary_provider_alias", self + "/aliases").build();
        o.add("esalaryProviders", list);
        o.addProperty("maxNumberOfCharacters", String.valueOf(MAX_ALIAS));
        o.addProperty("allowedCharacters", ALLOWED);
        return o;
    }
}
