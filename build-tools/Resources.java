/*
 * Compiles the app's Android resources together with the res/ of its library AARs using Debian's aapt (v10, API 29
 * framework) and generates the R classes (app package, each library package, extra project-own R packages) plus
 * Robolectric's test_config.properties.
 *
 *   java build-tools/Resources.java
 *     --manifest    FILE  app AndroidManifest.xml
 *     --res         DIR   app res dir (may be missing or nearly empty)
 *     --aars        DIRS  folder(s) holding the library .aar files (comma-separated; e.g. also the test AARs)
 *     --framework   APK   framework-res.apk (API 29)
 *     --work        DIR   scratch dir (filtered res copies, aapt's R.txt); wiped partly on every run
 *     --apk         FILE  output resources APK (resources.ap_)
 *     --gen         DIR   output dir for the generated R.java files
 *     --package     PKG   app package
 *     --extra-r     LIST  comma-separated extra R packages; each gets all the app's symbols (optional)
 *     --test-config FILE  test_config.properties to write for Robolectric (optional)
 *     --aapt        EXE   aapt binary (optional, default /usr/bin/aapt)
 *     --debug       BOOL  write the app package's BuildConfig with this DEBUG (optional)
 *     --assets      DIR   app assets dir, packed into the APK with aapt -A when it exists (optional)
 *
 * aapt 10 predates several things today's libraries use, so library res (and, identically, the app's) are filtered
 * while being copied into --work: res/*-vNN folders with NN > 29 are skipped; android: attrs and @android:/?android:
 * references unknown to (or not public in) the framework are dropped together with the smallest enclosing thing
 * (XML attribute, style item, value, styleable child; an unknown style parent becomes parent=""); aapt2 macros are
 * inlined; <aapt:attr> inline resources are extracted to sibling files; <id> becomes <item type="id">; percentage
 * <dimen>s become fraction-format dimen items; format= is dropped on redeclared android: attrs; duplicate styleable
 * children are merged; forward @id/ references in XML files become @+id/; strings with several non-positional
 * format arguments get formatted="false"; res/navigation is compiled as res/xml (R.navigation.* alias R.xml.*).
 * Styleable arrays are rebuilt from the union of all declarations (XML and the AARs' R.txt) so that dropped android:
 * attrs keep their real framework ids, sorted by id.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Static-only tool: main loads the framework tables, filters every source in parallel into --work,
 * runs aapt once, then builds R classes from aapt's R.txt and the styleable union. Static maps and
 * sets are shared by all steps, so loadFramework has to run before any filtering.
 */
public class Resources {
    /**
     * Namespace URIs are compared with getNamespaceURI() on parsed nodes, and are used again when
     * an extracted aapt:attr is turned back into a real attribute.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android", AUTO_NS = "http://schemas.android.com/apk/res-auto",
            AAPT_NS = "http://schemas.android.com/aapt";
    /**
     * A folder whose -vNN qualifier is above this bound is skipped. The bound matches the API
     * level of the framework APK passed to aapt.
     */
    static final int MAX_API = 29;
    /**
     * In ANDROID_REF, group 1 is the @ or ? prefix, group 2 an optional * for a private reference,
     * group 3 the optional type and group 4 the name. For "?android:attr/textColor" the type is
     * attr and the name is textColor. FORMAT_ARG matches printf-style specifiers including %%, and
     * its group 1 holds a positional index such as "1$".
     */
    static final Pattern VERSION = Pattern.compile("-v(\\d+)$"), MACRO = Pattern.compile("@macro/([\\w.]+)"),
            ANDROID_REF = Pattern.compile("([@?])(\\*?)android:(?:([a-z-]+)/)?([\\w.]+)"),
            FORMAT_ARG = Pattern.compile("%(\\d+\\$)?[-#+ 0,(<]*\\d*(\\.\\d+)?[a-zA-Z%]");
    /**
     * Entries have the form "type/name", for example "attr/textColor". fwAll holds every framework
     * resource, and fwPublic holds only those whose spec flag marks them public.
     */
    static final Set<String> fwPublic = new HashSet<>(), fwAll = new HashSet<>();
    /**
     * Keys are attr names without the "android:" prefix. loadFramework fills this map first, and
     * readRtxt only adds names that are not yet present, so framework ids take precedence.
     */
    static final Map<String, Integer> androidAttrIds = new ConcurrentHashMap<>(); // framework attrs + ids found in AAR R.txt
    static final Map<String, Integer> drops = new ConcurrentHashMap<>();            // what was dropped, for the summary
    /**
     * There is one parser per thread because filterSource runs on a parallel stream. Namespace
     * awareness is required so that getNamespaceURI and getLocalName return values in
     * filterElement.
     */
    static final ThreadLocal<DocumentBuilder> PARSER = ThreadLocal.withInitial(() -> {
        try { DocumentBuilderFactory f = DocumentBuilderFactory.newInstance(); f.setNamespaceAware(true); return f.newDocumentBuilder(); }
        catch (Exception e) { throw new RuntimeException(e); } });
    /**
     * There is one Transformer per thread for the same parallel writes. It serialises documents as
     * UTF-8.
     */
    static final ThreadLocal<Transformer> WRITER = ThreadLocal.withInitial(() -> {
        try { Transformer t = TransformerFactory.newInstance().newTransformer(); t.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); return t; }
        catch (Exception e) { throw new RuntimeException(e); } });

    /** One -S directory: the app's res or one AAR's res, with what was learned while filtering it. */
    static class Source {
        /**
         * name prefixes every drop detail, and the app's source is "app". out is this source's -S
         * directory. Keys of files are res-relative paths with forward slashes, and the TreeMap
         * makes processing order sorted.
         */
        final String name; final Path out; final Map<String, byte[]> files = new TreeMap<>();
        /**
         * Macros are collected from all kept values files in filterSource's first pass, so
         * inlining can see a macro defined in any values file.
         */
        final Map<String, String> macros = new HashMap<>();
        final Map<String, LinkedHashSet<String>> styleables = new LinkedHashMap<>(); // java name -> children ("android:x" / "x")
        /**
         * Holds base names of navigation files, which main later copies from R.xml into
         * R.navigation.
         */
        final Set<String> navigation = new TreeSet<>();
        /**
         * pkg stays null for the app's source. A source gets its own R class only when both pkg
         * and an R.txt are present.
         */
        String pkg; List<String> rtxt = List.of();
        Source(String name, Path out) { this.name = name; this.out = out; }
    }

    public static void main(String[] argv) throws Exception {
        long start = System.currentTimeMillis();
        Map<String, String> a = new HashMap<>();
        // Arguments are read as key/value pairs, so a trailing odd argument is ignored and a
        // repeated key keeps its last value.
        for (int i = 0; i + 1 < argv.length; i += 2) a.put(argv[i].replaceFirst("^--", ""), argv[i + 1]);
        for (String k : List.of("manifest", "res", "aars", "framework", "work", "apk", "gen", "package"))
            if (!a.containsKey(k)) throw new IllegalArgumentException("missing --" + k);
        Path work = Paths.get(a.get("work")).toAbsolutePath(), framework = Paths.get(a.get("framework"));
        String appPkg = a.get("package");
        String aapt = a.getOrDefault("aapt", "/usr/bin/aapt");
        // This must precede filtering, because knownAttr and unknownRef read the sets that it
        // fills.
        loadFramework(aapt, framework, work);

        // Collect the sources: app res first (it wins over libraries), then the AARs.
        deleteTree(work.resolve("res"));
        // Any previous filtered copies were deleted just above, so files removed from an AAR or
        // from app res do not linger as aapt input.
        List<Source> sources = new ArrayList<>();
        Source app = new Source("app", work.resolve("res/app"));
        Path appRes = Paths.get(a.get("res"));
        // When the app res directory is missing, the app source has no files, its out directory is
        // never created, and the -S loop skips it.
        if (Files.isDirectory(appRes)) try (Stream<Path> s = Files.walk(appRes)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList()))
                app.files.put(appRes.relativize(p).toString().replace('\\', '/'), Files.readAllBytes(p));
        }
        sources.add(app);
        List<File> aars = new ArrayList<>();
        for (String dir : a.get("aars").split(","))
            aars.addAll(Arrays.asList(Objects.requireNonNullElse(new File(dir.trim()).listFiles((d, n) -> n.endsWith(".aar")), new File[0])));
        if (aars.isEmpty()) throw new IllegalStateException("no .aar files in " + a.get("aars"));
        // Sorting by file name keeps the order of the -S arguments the same from run to run.
        aars.sort(Comparator.comparing(File::getName));
        for (File aar : aars) {
            Source s = new Source(aar.getName(), work.resolve("res/" + aar.getName().replaceFirst("\\.aar$", "")));
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // The "res/" prefix is stripped, so keys match the app's relative paths, for
                    // example "values/values.xml".
                    if (n.startsWith("res/") && !e.isDirectory()) s.files.put(n.substring(4), zip.getInputStream(e).readAllBytes());
                    else if (n.equals("R.txt")) s.rtxt = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).lines().collect(Collectors.toList());
                    else if (n.equals("AndroidManifest.xml")) s.pkg = parse(zip.getInputStream(e).readAllBytes()).getDocumentElement().getAttribute("package");
                }
            }
            sources.add(s);
        }
        // Each source writes only under its own out directory. Cross-thread state goes through
        // concurrent maps, a synchronized list and thread-locals. Failures are rethrown with the
        // source name attached.
        sources.parallelStream().forEach(s -> { try { filterSource(s); } catch (Exception e) { throw new RuntimeException(s.name + ": " + e, e); } });

        // The manifest: aapt needs a package attribute and no unknown android: attrs.
        Path manifest = Paths.get(a.get("manifest")).toAbsolutePath(), aaptManifest = work.resolve("AndroidManifest.xml"), testManifest = manifest;
        // If the manifest has no package attribute, one is added and that copy becomes the
        // manifest referenced in the test config. Otherwise the original path is used.
        Document md = parse(Files.readAllBytes(manifest));
        if (md.getDocumentElement().getAttribute("package").isEmpty()) {
            md.getDocumentElement().setAttribute("package", appPkg);
            testManifest = work.resolve("AndroidManifest-test.xml");
            write(md, testManifest);
        }
        // FILE is set so that drops from manifest filtering are reported with the "app:" prefix
        // and echoed as warnings.
        FILE.set("app:AndroidManifest.xml");
        filterXml(md, "manifest", "manifest", new ArrayList<>(), app);
        write(md, aaptManifest);

        // One aapt run.
        Path aaptOut = work.resolve("aapt"), apk = Paths.get(a.get("apk")).toAbsolutePath();
        deleteTree(aaptOut);
        Files.createDirectories(aaptOut);
        Files.createDirectories(apk.getParent());
        // --output-text-symbols writes R.txt into aaptOut, and that file is the only source of
        // final resource ids below. --auto-add-overlay lets later -S directories add resources
        // that the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "--no-crunch", "-M", aaptManifest.toString(), "-I", framework.toString(), "-J", aaptOut.toString(),
                "--output-text-symbols", aaptOut.toString(), "-F", apk.toString()));
        // Only sources whose out directory exists, because at least one file was written, are
        // passed as -S, in the order app first and then AARs by name.
        for (Source s : sources) if (Files.isDirectory(s.out)) { cmd.add("-S"); cmd.add(s.out.toString()); }
        if (a.containsKey("assets") && Files.isDirectory(Paths.get(a.get("assets")))) {
            cmd.add("-A"); cmd.add(Paths.get(a.get("assets")).toAbsolutePath().toString());
        }
        // stderr is merged into stdout, and stdout is read fully before waitFor, so the child
        // cannot block on a full pipe. The log is printed only on failure.
        Process proc = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(proc.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (proc.waitFor() != 0) {
            System.err.println(log);
            System.err.println("aapt failed: " + String.join(" ", cmd));
            System.exit(1);
        }

        // Symbols: aapt's R.txt (final ids) plus the styleable union.
        Map<String, Map<String, Integer>> syms = new TreeMap<>();
        Map<String, List<String>> styleables = new TreeMap<>();
        // Lines have the form "int <type> <name> <id>" or "int[] styleable <name> { ... }".
        List<String> appTxt = Files.readAllLines(aaptOut.resolve("R.txt"));
        readRtxt(appTxt, syms, styleables);
        // readRtxt stores 0 as a placeholder id for styleables. Styleables are regenerated from
        // the union below instead.
        syms.remove("styleable");
        // Each navigation file was compiled as xml, so its R.navigation id is the same id as
        // R.xml.<name>. A name absent from aapt's output is skipped.
        for (Source s : sources) for (String nav : s.navigation) {
            Integer id = syms.getOrDefault("xml", Map.of()).get(nav);
            if (id != null) syms.computeIfAbsent("navigation", k -> new TreeMap<>()).put(nav, id);
        }
        Map<String, Set<String>> libSymbols = new TreeMap<>(); // package -> "type name"
        // Every source contributes its XML styleable children. For AARs, only symbol names are
        // kept from R.txt, because ids always come from aapt's final R.txt in syms.
        for (Source s : sources) {
            s.styleables.forEach((n, c) -> merge(styleables, n, c));
            if (s.pkg == null || s.rtxt.isEmpty()) continue;
            Map<String, Map<String, Integer>> ls = new TreeMap<>();
            // Reading a library R.txt also adds its styleable children and any android attr ids
            // not yet known.
            readRtxt(s.rtxt, ls, styleables);
            Set<String> names = libSymbols.computeIfAbsent(s.pkg, k -> new TreeSet<>());
            ls.forEach((t, m) -> m.keySet().forEach(n -> names.add(t + " " + n)));
        }
        Map<String, String> styleableJava = new TreeMap<>(); // name -> "int[] decl + index fields"
        Map<String, Integer> attrs = syms.getOrDefault("attr", Map.of());
        int unresolved = 0;
        List<String> report = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : styleables.entrySet()) {
            // Unsigned ordering puts framework ids (0x01......) before app ids (0x7f......),
            // whatever the sign bit is. putIfAbsent keeps the first child name when two children
            // resolve to the same id.
            TreeMap<Integer, String> byId = new TreeMap<>(Integer::compareUnsigned);
            for (String c : e.getValue()) {
                // android: children resolve through androidAttrIds, so attrs dropped from the XML
                // still get their framework id. An unresolved child is left out of the array and
                // counted.
                Integer id = c.startsWith("android:") ? androidAttrIds.get(c.substring(8)) : attrs.get(c);
                if (id == null) { unresolved++; report.add("unresolved styleable child " + e.getKey() + "_" + c); continue; }
                byId.putIfAbsent(id, c);
            }
            StringBuilder b = new StringBuilder("    public static final int[] " + e.getKey() + " = {");
            b.append(byId.keySet().stream().map(id -> String.format(" 0x%08x", id)).collect(Collectors.joining(","))).append(" };\n");
            // Index fields follow the sorted array. For example, children android:text
            // (0x0101014f) and myAttr (0x7f040123) give { 0x0101014f, 0x7f040123 } with
            // X_android_text = 0 and X_myAttr = 1.
            int i = 0;
            for (String c : byId.values())
                b.append("    public static final int ").append(e.getKey()).append('_').append(c.replace(':', '_')).append(" = ").append(i++).append(";\n");
            styleableJava.put(e.getKey(), b.toString());
        }

        // R.java files.
        Path gen = Paths.get(a.get("gen"));
        // all holds every symbol as "type name", including navigation aliases and rebuilt
        // styleables. The app package and each extra package get this full set.
        Set<String> all = new TreeSet<>();
        syms.forEach((t, m) -> m.keySet().forEach(n -> all.add(t + " " + n)));
        styleableJava.keySet().forEach(n -> all.add("styleable " + n));
        // A library package equal to the app package is overwritten by the app's full set, and an
        // extra package replaces either.
        Map<String, Set<String>> packages = new TreeMap<>(libSymbols);
        packages.put(appPkg, all);
        List<String> extra = Arrays.stream(a.getOrDefault("extra-r", "").split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
        for (String p : extra) packages.put(p, all);
        int missing = 0; List<String> missingSample = new ArrayList<>();
        // Only files named R.java are deleted, and only when their path is not one of the packages
        // written below.
        if (Files.isDirectory(gen)) try (Stream<Path> old = Files.walk(gen)) { // R classes of packages no longer generated
            Set<Path> keep = packages.keySet().stream().map(p -> gen.resolve(p.replace('.', '/')).resolve("R.java")).collect(Collectors.toSet());
            for (Path f : old.filter(f -> f.getFileName().toString().equals("R.java") && !keep.contains(f)).collect(Collectors.toList())) Files.delete(f);
        }
        for (Map.Entry<String, Set<String>> p : packages.entrySet()) {
            Map<String, StringBuilder> classes = new TreeMap<>();
            for (String ts : p.getValue()) {
                // Splitting at the first space works because types and names contain no spaces.
                String t = ts.substring(0, ts.indexOf(' ')), n = ts.substring(t.length() + 1);
                StringBuilder c = classes.computeIfAbsent(t, k -> new StringBuilder());
                // A styleable gets its array and index fields from styleableJava, or nothing when
                // no declaration was built for that name.
                if (t.equals("styleable")) {
                    String decl = styleableJava.get(n);
                    if (decl != null) c.append(decl);
                    continue;
                }
                // A library symbol that aapt did not produce still gets a field, with value 0. It
                // is counted, reported, and the first three are sampled for the summary.
                Integer id = syms.getOrDefault(t, Map.of()).get(n);
                if (id == null) { missing++; report.add("no resource for " + p.getKey() + ".R." + t + "." + n); if (missingSample.size() < 3) missingSample.add(p.getKey() + ".R." + t + "." + n); id = 0; }
                c.append(String.format("    public static final int %s = 0x%08x;\n", n, id));
            }
            StringBuilder src = new StringBuilder("/* Generated by build-tools/Resources.java. */\npackage " + p.getKey() + ";\n\npublic final class R {\n  private R() {}\n");
            // Nested classes come out in type order because classes is a TreeMap, and fields come
            // out in name order from the sorted symbol sets.
            classes.forEach((t, body) -> src.append("  public static final class ").append(t).append(" {\n    private ").append(t).append("() {}\n").append(body).append("  }\n"));
            src.append("}\n");
            Path f = gen.resolve(p.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, src);
        }

        // Boolean.parseBoolean yields true only for "true", in any case. Any other --debug value
        // writes DEBUG = false.
        if (a.containsKey("debug")) { // the app's BuildConfig
            Path f = gen.resolve(appPkg.replace('.', '/')).resolve("BuildConfig.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, "/* Generated by build-tools/Resources.java. */\npackage " + appPkg + ";\n\npublic final class BuildConfig {\n"
                    + "  public static final boolean DEBUG = " + Boolean.parseBoolean(a.get("debug")) + ";\n"
                    + "  public static final String APPLICATION_ID = \"" + appPkg + "\";\n}\n");
        }

        // Drop details are appended after the unresolved and missing entries. Those from the app's
        // own res (prefix "app:") are also echoed to stdout.
        List<String> details = new ArrayList<>(dropDetails);
        Collections.sort(details);
        report.addAll(details);
        Files.write(work.resolve("report.txt"), report);
        for (String d : details) if (d.startsWith("app:")) System.out.println("WARNING: dropped from the app's own resources: " + d);
        if (a.containsKey("test-config")) {
            Path tc = Paths.get(a.get("test-config"));
            Files.createDirectories(tc.toAbsolutePath().getParent());
            // Overriding store writes keys in sorted order, with no header or timestamp, so the
            // file only changes when the values change. Values are written without escaping.
            Properties props = new Properties() { // sorted, no date comment
                @Override public void store(Writer w, String c) throws IOException { for (String k : new TreeSet<>(stringPropertyNames())) w.write(k + "=" + getProperty(k) + "\n"); w.flush(); } };
            // Robolectric reads these keys to find the manifest, the compiled resources APK and
            // the package for R.
            props.setProperty("android_merged_manifest", testManifest.toString());
            props.setProperty("android_resource_apk", apk.toString());
            props.setProperty("android_custom_package", appPkg);
            try (Writer w = Files.newBufferedWriter(tc)) { props.store(w, null); }
        }

        System.out.printf("Resources: %d aars, %d app symbols, R classes for %d packages (%d library, %d extra, app), %d library symbols "
                + "without resource (id 0, e.g. %s), %d unresolved styleable children (see report.txt); dropped %s; %.1fs%n",
                aars.size(), all.size(), packages.size(), libSymbols.size(), extra.size(),
                missing, missingSample, unresolved, new TreeMap<>(drops), (System.currentTimeMillis() - start) / 1000.0);
    }

    // ---------------------------------------------------------------- framework

    /** Reads (and caches) which android: resources exist in the framework, which are public, and the attr ids. */
    static void loadFramework(String aapt, Path apk, Path work) throws Exception {
        // The cache key is the APK's size and modification time, so a changed framework APK gets a
        // new cache file and the dump runs again.
        Path cache = work.resolve("framework-" + Files.size(apk) + "-" + Files.getLastModifiedTime(apk).toMillis() + ".txt");
        if (!Files.exists(cache)) {
            Process p = new ProcessBuilder(aapt, "dump", "resources", apk.toString()).redirectErrorStream(true).start();
            // Only "spec resource" lines are used. Flag bit 0x40000000 is read as the public
            // marker.
            Pattern spec = Pattern.compile("spec resource 0x([0-9a-f]{8}) android:([^/]+)/(\\S+): flags=0x([0-9a-f]{8})");
            List<String> out = new ArrayList<>();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String l; (l = r.readLine()) != null; ) {
                    Matcher m = spec.matcher(l);
                    // Each cached line is "<hex id> <type>/<name> <1|0>", for example "01010000
                    // attr/theme 1".
                    if (m.find()) out.add(m.group(1) + " " + m.group(2) + "/" + m.group(3) + " " + ((Long.parseLong(m.group(4), 16) & 0x40000000L) != 0 ? 1 : 0));
                }
            }
            // An empty result counts as a failure, so a bad dump is never cached.
            if (p.waitFor() != 0 || out.isEmpty()) throw new IllegalStateException("aapt dump resources " + apk + " failed");
            Files.createDirectories(work);
            Files.write(cache, out);
        }
        // Every framework entry goes into fwAll and the public ones into fwPublic. Every attr id,
        // public or not, goes into androidAttrIds.
        for (String l : Files.readAllLines(cache)) {
            String[] f = l.split(" ");
            fwAll.add(f[1]);
            if (f[2].equals("1")) fwPublic.add(f[1]);
            if (f[1].startsWith("attr/")) androidAttrIds.put(f[1].substring(5), Integer.parseUnsignedInt(f[0], 16));
        }
    }

    /**
     * Only public framework attrs count as known. A non-public attr is treated like an unknown
     * one.
     */
    static boolean knownAttr(String name) { return fwPublic.contains("attr/" + name); }

    /** True if the value references an android: resource that aapt 10 won't find (or may not use). */
    static boolean unknownRef(String v) {
        // Without a type, "?android:x" means an attr and "@android:x" is skipped. "+id" is skipped
        // because aapt creates ids. A "*" private reference is checked against all framework
        // resources, and anything else against public ones only.
        if (v.indexOf("android:") < 0) return false;
        Matcher m = ANDROID_REF.matcher(v);
        while (m.find()) {
            String type = m.group(3) != null ? m.group(3) : m.group(1).equals("?") ? "attr" : null;
            if (type == null || type.equals("+id")) continue;
            if (!(m.group(2).isEmpty() ? fwPublic : fwAll).contains(type + "/" + m.group(4))) return true;
        }
        return false;
    }

    /**
     * Set to "source:path" before each file is filtered, so drop details name the file. Each
     * parallel worker thread has its own value.
     */
    static final ThreadLocal<String> FILE = new ThreadLocal<>();
    /**
     * drop runs from parallel threads, hence the synchronized list. main sorts a copy of it for
     * the report.
     */
    static final List<String> dropDetails = Collections.synchronizedList(new ArrayList<>());

    static void drop(String what, String detail) {
        // The count per category feeds the summary. The detail line, for example
        // "lib.aar:layout/x.xml: …", feeds report.txt.
        drops.merge(what, 1, Integer::sum);
        dropDetails.add(FILE.get() + ": " + what + (detail.isEmpty() ? "" : ": " + detail));
    }

    // ---------------------------------------------------------------- filtering

    static void filterSource(Source s) throws Exception {
        // Values files in kept folders are parsed first so that all macros are known before any
        // file is rewritten. The parsed documents are then reused in the second pass.
        Map<String, Document> values = new TreeMap<>();
        for (Map.Entry<String, byte[]> f : s.files.entrySet())
            if (f.getKey().startsWith("values") && f.getKey().endsWith(".xml") && keepFolder(f.getKey())) {
                Document d = parse(f.getValue());
                values.put(f.getKey(), d);
                for (Element m : children(d.getDocumentElement(), "macro")) s.macros.put(m.getAttribute("name"), m.getTextContent().trim());
            }
        for (Map.Entry<String, byte[]> f : s.files.entrySet()) {
            String rel = f.getKey();
            // Files directly under res, with no folder, are ignored.
            if (rel.indexOf('/') < 0) continue;
            String dir = rel.substring(0, rel.indexOf('/')), file = rel.substring(dir.length() + 1);
            FILE.set(s.name + ":" + rel);
            if (!keepFolder(rel)) { drop("files in -vNN>" + MAX_API, ""); continue; }
            if (dir.equals("navigation") || dir.startsWith("navigation-")) {
                // substring(10) removes "navigation", so "navigation-w600dp" becomes "xml-w600dp".
                // The recorded base name is the file name before its first dot.
                dir = "xml" + dir.substring(10);
                s.navigation.add(file.replaceFirst("\\..*", ""));
            }
            Path out = s.out.resolve(dir).resolve(file);
            Files.createDirectories(out.getParent());
            // The resource type is the folder name before the first qualifier, for example
            // "drawable" from "drawable-hdpi".
            String type = dir.replaceFirst("-.*", "");
            // Non-XML files and anything under raw are copied unchanged.
            if (!file.endsWith(".xml") || type.equals("raw")) { Files.write(out, f.getValue()); continue; }
            if (type.equals("values")) {
                Document d = values.get(rel);
                filterValues(d, s);
                write(d, out);
            } else {
                Document d = parse(f.getValue());
                List<Map.Entry<String, Document>> extracted = new ArrayList<>();
                // The base name without ".xml" becomes the prefix of extracted inline files, for
                // example main__0.xml.
                String base = file.substring(0, file.length() - 4);
                filterXml(d, type, base, extracted, s);
                write(d, out);
                for (Map.Entry<String, Document> x : extracted) write(x.getValue(), out.resolveSibling(x.getKey() + ".xml"));
            }
        }
    }

    static boolean keepFolder(String rel) {
        // Only the folder part is tested. "drawable-v31" is skipped, while "values-night-v29" and
        // folders without a version are kept.
        Matcher m = VERSION.matcher(rel.substring(0, rel.indexOf('/')));
        return !m.find() || Integer.parseInt(m.group(1)) <= MAX_API;
    }

    /** Macro inlining and @navigation/ -> @xml/; returns the new value. */
    static String fixValue(String v, Source s) {
        // Macro expansion repeats for macros that expand to other macros. An unknown macro is left
        // as written, and the 10-round guard stops the loop in that case. For example, @macro/a →
        // "@macro/b" → "@string/x".
        if (v.contains("@navigation/")) v = v.replace("@navigation/", "@xml/");
        for (int guard = 0; v.contains("@macro/") && guard < 10; guard++) {
            Matcher m = MACRO.matcher(v);
            StringBuilder b = new StringBuilder();
            while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(s.macros.getOrDefault(m.group(1), m.group())));
            v = m.appendTail(b).toString();
        }
        return v;
    }

    static void filterValues(Document d, Source s) {
        Element root = d.getDocumentElement();
        // children returns a snapshot, so removing root children inside the loop does not disturb
        // iteration. "continue" skips the filterValue check, while "break" falls through to it.
        for (Element e : children(root, null)) {
            switch (e.getTagName()) {
                case "macro": root.removeChild(e); drops.merge("macros inlined", 1, Integer::sum); continue;
                // The renamed node replaces e, so the later filterValue and removeChild calls act
                // on the <item>.
                case "id": e = rename(e, "id", null); drops.merge("<id> -> <item type=id>", 1, Integer::sum); break;
                // For example, <dimen name="w">50%</dimen> becomes <item type="dimen"
                // format="fraction" name="w">50%</item>.
                case "dimen": if (e.getTextContent().trim().endsWith("%")) { e = rename(e, "dimen", "fraction"); drop("percent dimens -> fraction format", e.getAttribute("name")); } break;
                case "declare-styleable": filterStyleable(e, s); continue;
                case "attr":
                    if (e.getAttribute("name").startsWith("android:")) {
                        // A known public android attr that is redeclared keeps its declaration but
                        // loses format=. An unknown one is removed.
                        if (!knownAttr(e.getAttribute("name").substring(8))) { root.removeChild(e); drop("values: unknown android attrs", e.getAttribute("name")); continue; }
                        e.removeAttribute("format");
                    }
                    continue;
                case "style":
                    String parent = e.getAttribute("parent");
                    // A bare "android:Style" parent is checked against public styles. Any other
                    // parent goes through unknownRef, so an app-local parent is kept.
                    if (parent.startsWith("android:") ? !fwPublic.contains("style/" + parent.substring(8)) : unknownRef(parent)) {
                        e.setAttribute("parent", ""); drop("style parents", e.getAttribute("name") + " parent=" + parent); }
                    // Only the item's name is checked here. Its value is checked afterwards by
                    // filterValue, which can remove single items.
                    for (Element item : children(e, "item")) {
                        String n = item.getAttribute("name");
                        if (n.startsWith("android:") && !knownAttr(n.substring(8))) { e.removeChild(item); drop("style items (unknown android attr)", e.getAttribute("name") + " " + n); }
                    }
                    break;
            }
            if (!filterValue(e, s)) { root.removeChild(e); drop("values referencing unknown android resources", e.getTagName() + " " + e.getAttribute("name")); }
        }
    }

    /** Fixes the text of a value element (recursively for arrays/plurals/styles); false if it must be dropped. */
    static boolean filterValue(Element e, Source s) {
        // next is saved before a possible removeChild. A failing <item> child is removed on its
        // own, but any other failing child element makes the whole parent fail.
        for (Node n = e.getFirstChild(), next; n != null; n = next) {
            next = n.getNextSibling();
            if (n instanceof Text) {
                String v = fixValue(n.getNodeValue(), s);
                n.setNodeValue(v);
                if (unknownRef(v)) return false;
            } else if (n instanceof Element && !filterValue((Element) n, s)) {
                if (!((Element) n).getTagName().equals("item")) return false;
                e.removeChild(n);
                drop("array/style items referencing unknown android resources", e.getAttribute("name") + " " + n.getTextContent().trim());
            }
        }
        String tag = e.getTagName();
        // Only <string>, and <item> inside string-array or plurals, are checked, and only when
        // formatted is not already set.
        if ((tag.equals("string") || tag.equals("item") && e.getParentNode() instanceof Element
                && Set.of("string-array", "plurals").contains(((Element) e.getParentNode()).getTagName())) && !e.hasAttribute("formatted")) {
            Matcher m = FORMAT_ARG.matcher(e.getTextContent());
            int args = 0, nonPositional = 0;
            // "%%" is not counted. "%s of %d" gives args 2 and nonPositional 2, so the string is
            // marked. "%1$s of %2$d" and a lone "%s" are left unchanged.
            while (m.find()) if (!m.group().endsWith("%")) { args++; if (m.group(1) == null) nonPositional++; }
            if (args > 1 && nonPositional > 0) { e.setAttribute("formatted", "false"); drop("strings marked formatted=false", e.getAttribute("name")); }
        }
        return true;
    }

    static void filterStyleable(Element styleable, Source s) {
        // The key is the Java name, for example "Foo.Bar" becomes "Foo_Bar". Every child name is
        // recorded before duplicates and unknown attrs are removed, so dropped android: children
        // still enter the styleable union.
        LinkedHashSet<String> names = s.styleables.computeIfAbsent(javaName(styleable.getAttribute("name")), k -> new LinkedHashSet<>());
        Map<String, Element> seen = new HashMap<>();
        for (Element attr : children(styleable, "attr")) {
            String n = attr.getAttribute("name");
            names.add(n.startsWith("android:") ? n : javaName(n));
            Element first = seen.putIfAbsent(n, attr);
            if (first != null) { // duplicate child: keep the first, but with a format if any has one
                // When duplicates differ only in having a format, the kept first child takes the
                // format, so it stays a definition.
                if (!first.hasAttribute("format") && attr.hasAttribute("format")) first.setAttribute("format", attr.getAttribute("format"));
                styleable.removeChild(attr); drop("duplicate styleable children", styleable.getAttribute("name") + " " + n); continue;
            }
            if (n.startsWith("android:")) {
                // A known android child loses format= because it refers to the framework's
                // definition. An unknown one leaves the XML but stays in names.
                if (!knownAttr(n.substring(8))) { styleable.removeChild(attr); drop("styleable children (unknown android attr)", styleable.getAttribute("name") + " " + n); }
                else attr.removeAttribute("format");
            }
        }
    }

    /** Layouts, drawables, colors, menus, xml, ... and the manifest. */
    static void filterXml(Document d, String type, String base, List<Map.Entry<String, Document>> extracted, Source s) {
        // The document root is passed down so extracted files can copy its namespace declarations.
        filterElement(d.getDocumentElement(), d.getDocumentElement(), type, base, extracted, s);
    }

    static void filterElement(Element e, Element root, String type, String base, List<Map.Entry<String, Document>> extracted, Source s) {
        for (Element inline : children(e, null)) {
            if (!AAPT_NS.equals(inline.getNamespaceURI()) || !"attr".equals(inline.getLocalName())) continue;
            // <aapt:attr name="android:x"><content/></aapt:attr> -> a sibling file referenced by android:x, as aapt2 does
            String name = base + "__" + extracted.size(), an = inline.getAttribute("name");
            // The name is base plus the count extracted so far, for example "main__0". A nested
            // extraction inside it is named "main__0__1".
            Document nd = PARSER.get().newDocument();
            // Only the first element child of aapt:attr becomes the new file's root.
            Element nr = (Element) nd.importNode(children(inline, null).get(0), true);
            nd.appendChild(nr);
            NamedNodeMap ra = root.getAttributes();
            // xmlns declarations from the original root that the new root lacks are copied, so
            // prefixes inside the extracted content still resolve.
            for (int i = 0; i < ra.getLength(); i++) {
                Attr x = (Attr) ra.item(i);
                if ("xmlns".equals(x.getPrefix()) && !nr.hasAttribute(x.getName())) nr.setAttributeNS(x.getNamespaceURI(), x.getName(), x.getValue());
            }
            extracted.add(Map.entry(name, nd));
            boolean android = an.startsWith("android:");
            // "android:drawable" becomes an android-namespace attribute, and any other name
            // becomes an "app:" res-auto attribute. The value is "@<folder type>/<name>", for
            // example @drawable/main__0.
            e.setAttributeNS(android ? ANDROID_NS : AUTO_NS, (android ? "android:" : "app:") + an.substring(an.indexOf(':') + 1), "@" + type + "/" + name);
            e.removeChild(inline);
            // The extracted document goes through the same filtering, including its own aapt:attr
            // children, under its new name.
            filterXml(nd, type, name, extracted, s);
            drop("aapt:attr inline resources extracted", name);
        }
        NamedNodeMap attrs = e.getAttributes();
        // The loop walks backwards because removing from the live NamedNodeMap shifts the later
        // indices.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr x = (Attr) attrs.item(i);
            if ("xmlns".equals(x.getPrefix()) || "xmlns".equals(x.getName())) continue;
            if (ANDROID_NS.equals(x.getNamespaceURI()) && !knownAttr(x.getLocalName())) { e.removeAttributeNode(x); drop("xml attributes (unknown android attr)", x.getName()); continue; }
            String v = fixValue(x.getValue(), s);
            // Only a whole value starting "@id/" becomes "@+id/", which lets a reference point at
            // an id declared later in the file.
            if (v.startsWith("@id/")) v = "@+" + v.substring(1);
            if (unknownRef(v)) { e.removeAttributeNode(x); drop("xml attributes referencing unknown android resources", x.getName() + "=" + v); continue; }
            if (!v.equals(x.getValue())) x.setValue(v);
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Text content gets macro and navigation rewriting but no unknown-reference check.
            if (n instanceof Text) n.setNodeValue(fixValue(n.getNodeValue(), s));
            else if (n instanceof Element) filterElement((Element) n, root, type, base, extracted, s);
        }
    }

    // ---------------------------------------------------------------- R.txt

    static int parseId(String v) {
        // Hex ids are parsed unsigned, so 0x7f010000 and ids with the top bit set fit in an int.
        // Decimal is used for styleable indices.
        v = v.trim();
        return v.startsWith("0x") ? Integer.parseUnsignedInt(v.substring(2), 16) : Integer.parseInt(v);
    }

    /** Reads an R.txt: plain symbols into syms (type -> name -> id), styleable children (by name) into styleables. */
    static void readRtxt(List<String> lines, Map<String, Map<String, Integer>> syms, Map<String, List<String>> styleables) {
        // Index lines are held until every int[] array is known, because index names can only be
        // split against existing styleable names.
        Map<String, int[]> arrays = new HashMap<>();
        List<String[]> indices = new ArrayList<>();
        for (String l : lines) {
            // The limit of 4 keeps an array body that contains spaces, such as "{ 0x1, 0x2 }",
            // together in f[3].
            String[] f = l.split(" ", 4);
            if (f.length < 4) continue;
            if (f[0].equals("int[]")) {
                String body = f[3].replaceAll("[{}\\s]", "");
                arrays.put(f[2], body.isEmpty() ? new int[0] : Arrays.stream(body.split(",")).mapToInt(Resources::parseId).toArray());
                syms.computeIfAbsent("styleable", k -> new TreeMap<>()).put(f[2], 0);
            } else if (f[1].equals("styleable")) indices.add(f);
            else syms.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], parseId(f[3]));
        }
        Map<String, String[]> children = new HashMap<>();
        arrays.forEach((k, v) -> children.put(k, new String[v.length]));
        for (String[] f : indices) {
            String n = f[2];
            int idx = Integer.parseInt(f[3].trim());
            // Both the styleable name and the child may contain '_', so splits are tried from the
            // last '_' leftward. "Foo_Bar_attr" tries "Foo_Bar"/"attr" first, then
            // "Foo"/"Bar_attr", and a taken or out-of-range slot moves on.
            for (int u = n.lastIndexOf('_'); u > 0; u = n.lastIndexOf('_', u - 1)) { // longest styleable prefix wins
                String st = n.substring(0, u), child = n.substring(u + 1);
                int[] arr = arrays.get(st);
                if (arr == null || idx >= arr.length || children.get(st)[idx] != null) continue;
                // "android_x" counts as a framework child when its array id has package byte 0x01
                // (0x0101014f >>> 24 is 1), or when the id is 0 and x is a known framework attr.
                // Real ids are recorded if the name is new.
                if (child.startsWith("android_") && ((arr[idx] >>> 24) == 1 || arr[idx] == 0 && androidAttrIds.containsKey(child.substring(8)))) {
                    child = "android:" + child.substring(8);
                    if (arr[idx] != 0) androidAttrIds.putIfAbsent(child.substring(8), arr[idx]);
                }
                children.get(st)[idx] = child;
                break;
            }
        }
        // Slots that no index line filled are left out, and the rest are merged in index order.
        children.forEach((st, c) -> merge(styleables, st, Arrays.stream(c).filter(Objects::nonNull).collect(Collectors.toList())));
    }

    static void merge(Map<String, List<String>> styleables, String name, Collection<String> children) {
        // Merging keeps the first-seen order and adds only children not yet listed, so repeated
        // declarations from XML and R.txt collapse.
        List<String> l = styleables.computeIfAbsent(name, k -> new ArrayList<>());
        for (String c : children) if (!l.contains(c)) l.add(c);
    }

    // ---------------------------------------------------------------- XML helpers

    static String javaName(String n) { return n.replace('.', '_').replace(':', '_'); }

    static Document parse(byte[] xml) throws Exception { return PARSER.get().parse(new ByteArrayInputStream(xml)); }

    static void write(Document d, Path out) throws Exception {
        // Parent directories are created here, so callers writing extracted siblings or the
        // manifest copy need no setup.
        Files.createDirectories(out.getParent());
        try (OutputStream o = Files.newOutputStream(out)) { WRITER.get().transform(new DOMSource(d), new StreamResult(o)); }
    }

    /**
     * A snapshot list lets callers remove nodes while iterating. tag is compared with getTagName,
     * the qualified name including any prefix, and null accepts every element.
     */
    static List<Element> children(Element e, String tag) {
        List<Element> l = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (tag == null || tag.equals(((Element) n).getTagName()))) l.add((Element) n);
        return l;
    }

    /** <id name=x>/<dimen name=x> -> <item type=.. name=x [format=..]> */
    static Element rename(Element e, String type, String format) {
        // renameNode keeps attributes and children. Callers must use the returned node, because it
        // may be a different object from e.
        Element item = (Element) e.getOwnerDocument().renameNode(e, null, "item");
        item.setAttribute("type", type);
        if (format != null) item.setAttribute("format", format);
        return item;
    }

    static void deleteTree(Path p) throws IOException {
        // Paths are walked in reverse order so each directory is emptied before it is deleted. A
        // missing path is a no-op.
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) { for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x); }
    }
}
