// Stand-in for the bank's REST server (not the bank's code): the branch and ATM finder of the office map, the branch
// search list and the branch details, answered from BankData.branches (paths relative to /fipriv).
//
//   GET /open/branches?longitude=<x>&latitude=<y>   PagedOfficeDetailsDTO: the branches, ATMs and deposit machines
//                                                   within NEAR_KM of the point, nearest first (rel branches of the
//                                                   open entry point)
//   GET /open/branches?criteria=<text>              PagedOfficeDetailsDTO: those whose name, address or city holds the
//                                                   text (any case); empty text: all of them, by name
//   GET /open/documents/<id>.pdf                    a document of BankData.documents as a PDF, served over plain HTTP
//                                                   on the images' host (downloads use a plain client); 404 if unknown
// Each entry: clearingNo, name, address, city, phone, open (opening hours), category (BRANCH, ATM, CDM or CRS),
// latitude, longitude.
package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Offices {
    static final String PATH = "/open/branches";
    static final Pattern DOCUMENT = Pattern.compile("/open/documents/([\\w-]+)\\.pdf");
    /** How far from the point the map asks about an office is still near. */
    static final double NEAR_KM = 50;

    private Offices() {}

    /** The answer to GET PATH with the given raw query. */
    static JsonObject branches(BankData data, String query) {
        Map<String, String> q = new HashMap<>();
        if (query != null) for (String p : query.split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) q.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
        }
        List<BankData.Branch> found;
        if (q.containsKey("latitude") && q.containsKey("longitude")) {
            double lat = Double.parseDouble(q.get("latitude")), lon = Double.parseDouble(q.get("longitude"));
            found = data.branches.stream().filter(b -> km(b, lat, lon) <= NEAR_KM)
                    .sorted(Comparator.comparingDouble(b -> km(b, lat, lon))).collect(Collectors.toList());
        } else {
            String text = q.getOrDefault("criteria", "").trim().toLowerCase(Locale.ROOT);
            found = data.branches.stream().filter(b -> (b.name + " " + b.address + " " + b.city).toLowerCase(Locale.ROOT).contains(text))
                    .sorted(Comparator.comparing(b -> b.name)).collect(Collectors.toList());
        }
        JsonArray a = new JsonArray();
        for (BankData.Branch b : found) {
            JsonObject o = new JsonObject();
            o.addProperty("clearingNo", b.clearingNo);
            o.addProperty("name", b.name);
            o.addProperty("address", b.address);
            o.addProperty("city", b.city);
            o.addProperty("phone", b.phone);
            JsonArray open = new JsonArray();
            b.open.forEach(open::add);
            o.add("open", open);
            o.addProperty("category", b.category);
            o.addProperty("latitude", b.latitude);
            o.addProperty("longitude", b.longitude);
            a.add(o);
        }
        JsonObject o = new Hal().link("self", PATH).build();
        o.add("data", a);
        o.addProperty("page", 0);
        o.addProperty("pageSize", a.size());
        return o;
    }

    /** Document id as a one-page PDF with its title, or null for an unknown id. */
    static byte[] document(BankData data, String id) {
        String title = data.documents.get(id);
        return title == null ? null : pdf(title);
    }

    /** A one-page PDF showing the title. */
    static byte[] pdf(String title) {
        String page = "BT /F1 18 Tf 72 720 Td (" + title + ") Tj ET";
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R /Contents 4 0 R >> endobj\n"
                + "4 0 obj << /Length " + page.length() + " >> stream\n" + page + "\nendstream endobj\n");
        // padded with comments: the app takes a PDF under 2000 bytes for a failed download
        while (pdf.length() < 2400) pdf.append("% ").append(title).append('\n');
        return pdf.append("%%EOF\n").toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The great-circle distance in km from the branch to the point. */
    private static double km(BankData.Branch b, double lat, double lon) {
        double dLat = Math.toRadians(b.latitude - lat), dLon = Math.toRadians(b.longitude - lon);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
