// Stand-in for the bank's REST server (not the bank's code): the logged-in info layers of a customer
// (BankData.infoLayers), which the app shows once after the login, and their dismissal. Paths relative to /fipriv; a
// link of an ended or expired session answers 401, as the other secure links do.
//
//   secure entry point link: info-layer      GET /secure/<session>/info-layers
//   GET  /secure/<session>/info-layers               LoggedInInfoLayerResponseDTO: the customer's layers not yet
//                                                    dismissed (INFO_LAYER_BASIC, or INFO_LAYER_WITH_ACTIONS with its
//                                                    primary and secondary action), each with its link dismiss
//   POST /secure/<session>/info-layers/<id>/dismiss  the layer is recorded as dismissed and is not served again
package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class InfoLayers {
    static final Pattern PATH = Pattern.compile("/secure/([\\w-]+)/info-layers(?:/([\\w-]+)/dismiss)?");

    private InfoLayers() {}

    /** The answer to a path PATH matched. */
    static Logins.Answer handle(BankData data, String method, Matcher m, String base, String lang) {
        BankData.Session s = Logins.live(data, m.group(1));
        if (s == null) return Logins.unauthorized(lang);
        List<BankData.InfoLayer> layers = data.infoLayers.getOrDefault(s.personalId, List.of());
        String self = base + "/secure/" + s.id + "/info-layers";
        if (m.group(2) != null) {
            if (!method.equals("POST")) return Logins.notAllowed(method);
            BankData.InfoLayer layer = layers.stream().filter(l -> l.id.equals(m.group(2))).findFirst().orElse(null);
            if (layer == null) return Logins.problem(404, "urn:mlta:not_found", "Not found", lang,
                    "Tiedotetta ei löydy.", "Meddelandet finns inte.", "No such info layer.");
            layer.dismissed = true;
            return new Logins.Answer(200, null, false);
        }
        if (!method.equals("GET")) return Logins.notAllowed(method);
        JsonArray list = new JsonArray();
        for (BankData.InfoLayer l : layers) {
            if (l.dismissed) continue;
            JsonObject j = new Hal().link("dismiss", self + "/" + l.id + "/dismiss").build();
            j.addProperty("type", l.primaryAction == null ? "INFO_LAYER_BASIC" : "INFO_LAYER_WITH_ACTIONS");
            j.addProperty("id", l.id);
            j.addProperty("title", l.title);
            j.addProperty("body", l.body);
            j.addProperty("imageName", l.imageName);
            if (l.primaryAction != null) {
                j.add("primaryAction", action(l.primaryAction, l.primaryType));
                j.add("secondaryAction", action(l.secondaryAction, "CLOSE"));
            }
            list.add(j);
        }
        JsonObject o = new Hal().link("self", self).build();
        o.add("infoLayers", list);
        return new Logins.Answer(200, o, false);
    }

    private static JsonObject action(String title, String type) {
        JsonObject a = new JsonObject();
        a.addProperty("title", title);
        a.addProperty("type", type);
        return a;
    }
}
