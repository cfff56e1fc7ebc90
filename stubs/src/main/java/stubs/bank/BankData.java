// Stand-in for the bank's REST server (not the bank's code): the in-memory data it answers from. Texts exist in
// Finnish, Swedish and English; the request's Accept-Language picks one. Tests may change the data while it runs.
package stubs.bank;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BankData {
    /** The API versions (request header X-SHB-APP-VERSION) the server answers to. */
    public final List<String> apiVersions = new CopyOnWriteArrayList<>(List.of("1"));

    /** Pre-login menu pages: key (path under /open/pages/) -> language -> title. Order = menu order. */
    public final Map<String, Map<String, String>> pages = new LinkedHashMap<>();

    /** The open start's mood image widths; each is offered in a light and a dark variant. */
    public final List<Integer> imageWidths = new CopyOnWriteArrayList<>(List.of(480, 1080, 1440));

    /** Active system messages, embedded in the open entry point as "system-messages". */
    public final List<SystemMessage> systemMessages = new CopyOnWriteArrayList<>();

    /** Whether the demo login tile is offered (link rel demo-login). */
    public volatile boolean demoLogin = true;

    public volatile String analyticsTrackingId = "UA-STANDIN-1";
    public final List<String> analyticsBlacklist = new CopyOnWriteArrayList<>();

    public static final class SystemMessage {
        public final String id, severity, header, message;
        public final boolean dismissable;
        public final Integer maxDisplayCount;

        public SystemMessage(String id, String severity, String header, String message, boolean dismissable, Integer maxDisplayCount) {
            this.id = id; this.severity = severity; this.header = header; this.message = message;
            this.dismissable = dismissable; this.maxDisplayCount = maxDisplayCount;
        }
    }

    public BankData() {
        page("about", "Tietoa mobiilipalveluista", "Om mobiltjänsterna", "About the mobile services");
        page("login-info", "Tietoa kirjautumisesta", "Om inloggning", "About logging in");
        page("availability", "Palveluiden saatavuus", "Tjänsternas tillgänglighet", "Service availability");
        page("security", "Turvallisuus", "Säkerhet", "Security");
        page("demo", "Kokeile demoa", "Prova demo", "Try the demo");
        page("market-info", "Markkinainfo", "Marknadsinfo", "Market info");
    }

    private void page(String key, String fi, String sv, String en) {
        Map<String, String> t = new LinkedHashMap<>();
        t.put("fi", fi); t.put("sv", sv); t.put("en", en);
        pages.put(key, t);
    }

    /** The title of page key in language lang ("fi", "sv" or "en"; others get English). */
    public String title(String key, String lang) {
        Map<String, String> t = pages.get(key);
        if (t == null) return null;
        return t.getOrDefault(lang, t.get("en"));
    }

    /** The language of an Accept-Language value such as "fi-FI" or "sv-SE, en;q=0.5": fi, sv or en. */
    static String language(String acceptLanguage) {
        if (acceptLanguage == null || acceptLanguage.isBlank()) return "fi";
        String first = acceptLanguage.split(",")[0].trim().toLowerCase(Locale.ROOT);
        String lang = first.split("[-_;]")[0];
        return List.of("fi", "sv", "en").contains(lang) ? lang : "en";
    }

    List<String> pageKeys() { return new ArrayList<>(pages.keySet()); }
}
