// The Android steps that Maven has no plugin for, run in generate-sources:
// app sources minus build/left-out.txt, AAR unpacking, aapt (R and the resources APK),
// view bindings from the layouts, protobuf messages, Robolectric's test_config.properties.
// Args: basedir appPackage androidAllJar
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import org.w3c.dom.*;

/**
 * Every member is static. main sets the shared fields, and the other methods read them. A run
 * regenerates the sources, classes and resource files under target that the Maven compile and test
 * steps pick up.
 */
public class Prep {
    /**
     * Set once by main before anything else runs. Every other path is resolved against base (the
     * project root) or target (base/target).
     */
    static Path base, target;
    static String appPackage;
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    // packages the code imports R from, besides the manifest's
    static final String[] APP_R_PACKAGES = {"app", "core", "base", "common", "resources", "app.ads.interstitial",
            "app.adbanner", "app.luckydraw", "neo.android.ctscroge.tjb",
            "ad.detail.keys", "app.ads2", "app.bmi", "app.coinreward.dialog", "app.flop", "app.food", "app.player", "app.qa",
            "app.rewards.ui", "app.splash"};

    /**
     * The order of steps is required. AAR unpacking fills resDirs and libPackages and writes the
     * .done stamps that dropStaleClasses reads. shim must exist before aapt links against it. aapt
     * writes resources.ap_, which the properties file names.
     */
    public static void main(String[] a) throws Exception {
        base = Paths.get(a[0]);
        target = base.resolve("target");
        appPackage = a[1];
        Path gen = target.resolve("generated-sources/android");
        // gen is wiped so that bindings, R classes and protobuf sources from layouts or files that
        // no longer exist do not survive into the compile.
        clean(gen);
        Files.createDirectories(gen);
        copySources();
        List<Path> resDirs = new ArrayList<>();
        Set<String> libPackages = new TreeSet<>();
        unpackAars(target.resolve("aar/main"), target.resolve("classes"), resDirs, libPackages);
        dropStaleClasses(target.resolve("classes"), target.resolve("aar/main"));
        unpackAars(target.resolve("aar/test"), target.resolve("test-classes"), null, null);
        Path shim = shim(a[2]);
        aapt(resDirs, libPackages, shim, gen);
        bindings(gen, a[2]);
        protos(gen);
        // Robolectric reads this file from the test classpath to find the manifest, the
        // resources.ap_ that aapt wrote, and the package of R.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
                + "\nandroid_custom_package=" + appPackage + "\n");
    }

    static void copySources() throws IOException {
        Path src = base.resolve("src/main/java"), out = target.resolve("app-src");
        Set<String> leftOut = new HashSet<>();
        // Only non-blank lines that do not start with # count, and only their first
        // whitespace-separated token is kept. For example, "a/B.kt not built" yields "a/B.kt". The
        // token must match relativize(...).toString() exactly, separators included.
        for (String l : Files.readAllLines(base.resolve("build/left-out.txt"))) {
            l = l.strip();
            if (!l.isEmpty() && !l.startsWith("#")) leftOut.add(l.split("\\s+")[0]);
        }
        // The copy is rebuilt from scratch, so a file newly listed in left-out.txt disappears from
        // app-src.
        clean(out);
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = src.relativize(p).toString();
                if (leftOut.contains(rel)) continue;
                Path d = out.resolve(rel);
                Files.createDirectories(d.getParent());
                Files.copy(p, d);
            }
        }
    }

    /**
     * Each AAR is extracted once into target/aars/<name>. The .done stamp is written last, so an
     * interrupted unpack has no stamp and is cleaned and redone on the next run.
     */
    static void unpackAars(Path dir, Path classes, List<Path> resDirs, Set<String> libPackages) throws Exception {
        if (!Files.isDirectory(dir)) return;
        Files.createDirectories(classes);
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.aar")) {
            for (Path aar : ds) {
                String name = aar.getFileName().toString().replace(".aar", "");
                Path out = target.resolve("aars/" + name);
                Path stamp = out.resolve(".done");
                if (!Files.exists(stamp)) {
                    clean(out);
                    // The whole AAR is extracted with a keep-everything filter. The list is thrown
                    // away because these files are not in the classes directory.
                    unzip(aar, out, e -> true, new ArrayList<>());
                    List<String> names = new ArrayList<>();
                    // names gathers every path written into classes, relative to it. The stamp
                    // keeps this list, and dropStaleClasses uses it as the list of files to keep.
                    for (Path jar : jarsIn(out)) unzip(jar, classes, Prep::keepClassEntry, names);
                    // This runs only on a fresh unpack. A stamped directory was patched when it
                    // was unpacked.
                    patchValues(out.resolve("res"));
                    Files.write(stamp, names);
                }
                if (resDirs == null) continue;
                Path res = out.resolve("res");
                Path rtxt = out.resolve("R.txt");
                if (Files.isDirectory(res)) resDirs.add(res);
                // Only a library with a non-empty R.txt adds its manifest package, so aapt also
                // writes an R class there. The first package="..." in the manifest text wins.
                if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(out.resolve("AndroidManifest.xml")));
                    if (m.find()) libPackages.add(m.group(1));
                }
            }
        }
    }

    // target/classes holds the AARs' classes and the app's: drop the app's, so a file taken out of the build leaves nothing behind
    static void dropStaleClasses(Path classes, Path aarDir) throws IOException {
        // keep is the union of all main AARs' .done lists. Anything else under classes, which
        // means the app's own classes from earlier compiles, is deleted. Each main AAR must
        // already have its stamp, or readAllLines throws.
        if (!Files.isDirectory(classes)) return;
        Set<String> keep = new HashSet<>();
        if (Files.isDirectory(aarDir)) try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir, "*.aar")) {
            for (Path aar : ds) keep.addAll(Files.readAllLines(target.resolve("aars/" + aar.getFileName().toString().replace(".aar", "") + "/.done")));
        }
        try (Stream<Path> s = Files.walk(classes)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = classes.relativize(p).toString();
                // Both sides come from relativize(...).toString() against the same classes
                // directory, so the entries compare equal.
                if (!keep.contains(rel)) Files.delete(p);
            }
        }
    }

    /**
     * classes.jar comes first, then every .jar directly inside libs, in whatever order Files.list
     * returns them.
     */
    static List<Path> jarsIn(Path out) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(out.resolve("classes.jar"))) jars.add(out.resolve("classes.jar"));
        Path libs = out.resolve("libs");
        if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
            s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
        }
        return jars;
    }

    /**
     * Only bytecode, Kotlin module metadata and service-loader registrations go into classes.
     * Every other jar entry is skipped.
     */
    static boolean keepClassEntry(String n) {
        return n.endsWith(".class") || n.endsWith(".kotlin_module") || n.startsWith("META-INF/services/");
    }

    interface Filter { boolean keep(String name); }

    static void unzip(Path zip, Path out, Filter f, List<String> written) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory() || !f.keep(e.getName())) continue;
                String n = e.getName();
                Path d = out.resolve(n);
                Files.createDirectories(d.getParent());
                // Two jars can both carry META-INF/x.kotlin_module. On a clash the entry is
                // renamed x_<jar name>.kotlin_module, then x_<jar name>2.kotlin_module and so on.
                // i=1 adds no number and i=2 adds "2".
                for (int i = 1; n.endsWith(".kotlin_module") && Files.exists(d); i++) d = out.resolve(n.replace(".kotlin_module", "_" + zip.getFileName() + (i > 1 ? String.valueOf(i) : "") + ".kotlin_module"));
                written.add(out.relativize(d).toString());
                // An existing service file gets the new entry appended after a newline instead of
                // being replaced, so providers from every jar stay listed.
                if (n.startsWith("META-INF/services/") && Files.exists(d)) {
                    Files.write(d, ("\n" + new String(z.readAllBytes())).getBytes(), StandardOpenOption.APPEND);
                } else {
                    // Files.copy reads only up to the end of the current zip entry, so the loop
                    // can continue with the next one.
                    Files.copy(z, d, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    // aapt v1 reads neither aapt2's <id name=".."/> nor a format on android: attrs, nor duplicated attrs,
    static void patchValues(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML files directly inside a directory whose name starts with values, such as
            // values or values-v21.
            for (Path p : s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String x = Files.readString(p);
                // The first replacement turns <id name="x"/> into <item type="id" name="x"/>. The
                // other two drop format= on android: attrs written in either order. For example,
                // <attr name="android:textColor" format="color"/> becomes <attr
                // name="android:textColor"/>.
                String y = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr[^>]*name=\"android:[^\"]+\")\\s+format=\"[^\"]+\"", "$1")
                        .replaceAll("<attr format=\"[^\"]+\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                // Within each declare-styleable, a repeated self-closing <attr name="x"/> is
                // dropped after its first appearance. seen resets per block, so one attr used in
                // two styleables stays in both. Attr tags carrying other attributes are not
                // matched.
                Matcher m = Pattern.compile("<declare-styleable[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL).matcher(y);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    Set<String> seen = new HashSet<>();
                    Matcher am = Pattern.compile("<attr name=\"([^\"]+)\"\\s*/>").matcher(m.group());
                    StringBuilder body = new StringBuilder();
                    while (am.find()) am.appendReplacement(body, seen.add(am.group(1)) ? Matcher.quoteReplacement(am.group()) : "");
                    am.appendTail(body);
                    m.appendReplacement(sb, Matcher.quoteReplacement(body.toString()));
                }
                m.appendTail(sb);
                y = sb.toString();
                // The file is written only when something changed, so untouched files keep their
                // timestamps.
                if (!y.equals(x)) Files.writeString(p, y);
            }
        }
        // nor a layout's forward @id reference (aapt2 does): there each reference may create its id
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(p -> p.getParent().getFileName().toString().startsWith("layout") && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                // Every quoted "@id/ reference becomes "@+id/, so whichever reference aapt meets
                // first declares the id.
                String x = Files.readString(p), y = x.replace("\"@id/", "\"@+id/");
                if (!y.equals(x)) Files.writeString(p, y);
            }
        }
    }

    // android attrs of the API 35 jar that API 29's framework-res lacks (lStar, ...), so that AAR styleables link
    static Path shim(String androidAll) throws Exception {
        // The shim is built once. While android-shim.apk exists it is returned as it stands and
        // not rebuilt.
        Path dir = target.resolve("android-shim"), apk = target.resolve("android-shim.apk");
        if (Files.exists(apk)) return apk;
        Set<String> known = new HashSet<>();
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        // The whole output is read before waitFor, so the child cannot stall on a full pipe. The
        // regex keeps only names whose ids fall in the 0x0101xxxx framework attr range.
        Matcher m = Pattern.compile("spec resource 0x0101[0-9a-f]{4} android:attr/(\\w+)").matcher(new String(p.getInputStream().readAllBytes()));
        while (m.find()) known.add(m.group(1));
        p.waitFor();
        StringBuilder attrs = new StringBuilder("<resources>\n");
        // A null parent makes android.R$attr load from the given jar alone, not from the build's
        // own classpath.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
            for (java.lang.reflect.Field f : cl.loadClass("android.R$attr").getFields()) {
                int id = f.getInt(null);
                // A framework-range attr that the dump lacks gets an <attr> plus a <public> entry
                // pinned to the jar's id, so references to it link to the same id the newer jar
                // uses.
                if ((id & 0xffff0000) == 0x01010000 && !known.contains(f.getName()))
                    attrs.append(String.format("<attr name=\"%s\"/><public type=\"attr\" name=\"%s\" id=\"0x%08x\"/>\n", f.getName(), f.getName(), id));
            }
        }
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/attrs.xml"), attrs + "</resources>\n");
        // The package is android, so android:attr/... references made while linking the app and
        // its AARs resolve into this shim.
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(), "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    static void aapt(List<Path> resDirs, Set<String> libPackages, Path shim, Path gen) throws Exception {
        Path rOut = target.resolve("aapt-gen"), rLib = target.resolve("generated-sources/r-lib");
        // Both output trees are emptied, so an R class for a package no longer listed does not
        // linger.
        clean(rOut);
        clean(rLib);
        Files.createDirectories(rOut);
        // The TreeSet merges library and app packages, drops duplicates and sorts them, which
        // keeps the command the same from run to run.
        Set<String> extra = new TreeSet<>(libPackages);
        extra.addAll(Arrays.asList(APP_R_PACKAGES));
        // src/main/res is the first -S. In aapt v1 the first match from left to right takes
        // precedence, so the app's resources win over the AARs'. --auto-add-overlay lets the later
        // directories add resources that the first lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK, "-I", shim.toString(),
                "-J", rOut.toString(), "-F", target.resolve("resources.ap_").toString(), "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        cmd.add("--extra-packages");
        // --extra-packages takes one colon-separated list.
        cmd.add(String.join(":", extra));
        run(cmd);
        // R classes for the manifest package and APP_R_PACKAGES go to gen. Those for library
        // packages go to r-lib.
        Set<String> app = new HashSet<>(Arrays.asList(APP_R_PACKAGES));
        app.add(appPackage);
        try (Stream<Path> s = Files.walk(rOut)) {
            for (Path r : s.filter(p -> p.toString().endsWith("R.java")).collect(Collectors.toList())) {
                // The package comes from the directory path under aapt-gen. For example,
                // aapt-gen/app/bmi/R.java gives app.bmi.
                String pkg = rOut.relativize(r.getParent()).toString().replace('/', '.');
                Path d = (app.contains(pkg) ? gen : rLib).resolve(rOut.relativize(r));
                Files.createDirectories(d.getParent());
                Files.writeString(d, Files.readString(r).replaceAll("(?s)/\\*\\*.*?\\*/", ""));
            }
        }
    }

    // A binding per layout, in the package the code imports it from: tools:binding="pkg.Name[,pkg.Other]"
    // on the root names it, else databinding.<LayoutName>Binding. A field per view with an id.
    static void bindings(Path gen, String androidAll) throws Exception {
        // Only src/main/res/layout is read. Qualified directories such as layout-land get no
        // bindings.
        Path layouts = base.resolve("src/main/res/layout");
        if (!Files.isDirectory(layouts)) return;
        Map<String, String> layoutClass = new HashMap<>();
        List<Path> files;
        // Files are sorted so the generated output is the same on every run.
        try (Stream<Path> s = Files.list(layouts)) { files = s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList()); }
        Map<Path, Element> roots = new LinkedHashMap<>();
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        for (Path p : files) {
            Element root = f.newDocumentBuilder().parse(p.toFile()).getDocumentElement();
            roots.put(p, root);
            // The first pass maps each layout name to its first binding class before any fields
            // are collected. An <include> can then be typed by that class whatever the file order.
            layoutClass.put(layoutName(p), names(p, root).get(0));
        }
        try (URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
            for (Map.Entry<Path, Element> e : roots.entrySet()) {
                List<String[]> fields = new ArrayList<>();
                collect(e.getValue(), fields, cl, layoutClass);
                // Each class named in tools:binding gets its own file with the same fields and
                // root type.
                for (String fqn : names(e.getKey(), e.getValue()))
                    writeBinding(gen, fqn, layoutName(e.getKey()), viewType(e.getValue(), cl), fields);
            }
        }
    }

    static String layoutName(Path p) { return p.getFileName().toString().replace(".xml", ""); }

    static List<String> names(Path p, Element root) {
        // The lookup is namespace-aware. getAttributeNS gives "" when the attribute is absent,
        // which leads to the default name.
        String t = root.getAttributeNS("http://schemas.android.com/tools", "binding");
        // Commas and the spaces around them separate the names. For example, "a.B, c.D" gives a.B
        // and c.D.
        if (!t.isEmpty()) return Arrays.asList(t.split("\\s*,\\s*"));
        // For example, activity_main.xml gives databinding.ActivityMainBinding.
        return List.of("databinding." + camel(layoutName(p), true) + "Binding");
    }

    /**
     * The name splits on underscores, and empty parts from doubled or leading underscores are
     * skipped. With upper false the first part keeps its case, so "btn_ok" becomes "btnOk". With
     * upper true, "main_item" becomes "MainItem".
     */
    static String camel(String s, boolean upper) {
        StringBuilder b = new StringBuilder();
        for (String part : s.split("_")) {
            if (part.isEmpty()) continue;
            b.append(b.length() == 0 && !upper ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return b.toString();
    }

    /**
     * The walk is depth-first in document order and starts with the element itself, so a root with
     * an id also becomes a field.
     */
    static void collect(Element el, List<String[]> fields, ClassLoader cl, Map<String, String> layoutClass) {
        String id = el.getAttributeNS("http://schemas.android.com/apk/res/android", "id");
        if (id.startsWith("@+id/") || id.startsWith("@id/")) {
            String name = id.substring(id.indexOf('/') + 1);
            // An include of a known layout becomes a field of that layout's binding class, built
            // through bind. An include of any other layout falls to the view branch and is typed
            // View.
            if (el.getTagName().equals("include") && layoutClass.containsKey(el.getAttribute("layout").replace("@layout/", ""))) {
                String layout = el.getAttribute("layout").replace("@layout/", "");
                fields.add(new String[]{camel(name, false), layoutClass.get(layout), name, "include"});
            } else {
                fields.add(new String[]{camel(name, false), viewType(el, cl), name, "view"});
            }
        }
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) collect((Element) n, fields, cl, layoutClass);
    }

    /**
     * For a bare tag, android.widget, android.view and android.webkit are tried in that order in
     * the jar. TextView resolves to android.widget.TextView, while SurfaceView fails the first
     * package and resolves in android.view.
     */
    static String viewType(Element el, ClassLoader cl) {
        String tag = el.getTagName();
        if (tag.equals("view")) tag = el.getAttribute("class");
        if (tag.contains(".")) return tag;
        if (tag.equals("merge") || tag.equals("include") || tag.equals("fragment")) return "android.view.View";
        for (String pkg : new String[]{"android.widget.", "android.view.", "android.webkit."}) {
            try { cl.loadClass(pkg + tag); return pkg + tag; } catch (ClassNotFoundException ignored) { }
        }
        // An unresolvable tag stops the build with the tag's name.
        throw new IllegalArgumentException("unknown view " + tag);
    }

    /**
     * Each entry in fields is {field name, type, id name, "include" or "view"}, as built in
     * collect.
     */
    static void writeBinding(Path gen, String fqn, String layout, String rootType, List<String[]> fields) throws IOException {
        int dot = fqn.lastIndexOf('.');
        // Ids and layouts always come from the app's R, whatever package the binding is placed in.
        String pkg = fqn.substring(0, dot), cls = fqn.substring(dot + 1), R = appPackage + ".R";
        StringBuilder b = new StringBuilder("// Generated by build/Prep.java from res/layout/" + layout + ".xml\npackage " + pkg + ";\n\n");
        b.append("public final class ").append(cls).append(" implements androidx.viewbinding.ViewBinding {\n");
        b.append("  private final ").append(rootType).append(" rootView;\n");
        for (String[] fl : fields) b.append("  public final ").append(fl[1]).append(" ").append(fl[0]).append(";\n");
        b.append("\n  private ").append(cls).append("(android.view.View rootView) {\n    this.rootView = (").append(rootType).append(") rootView;\n");
        for (String[] fl : fields) {
            String find = "rootView.findViewById(" + R + ".id." + fl[2] + ")";
            // An included layout is wrapped by its binding's bind. A plain view is cast to its
            // type.
            b.append("    this.").append(fl[0]).append(" = ").append(fl[3].equals("include")
                    ? fl[1] + ".bind(" + find + ")" : "(" + fl[1] + ") " + find).append(";\n");
        }
        b.append("  }\n\n  @Override public ").append(rootType).append(" getRoot() { return rootView; }\n\n");
        b.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }\n\n");
        b.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {\n");
        // The layout is always inflated unattached and then added by hand, so bind always receives
        // the layout's own root and not the parent.
        b.append("    android.view.View root = inflater.inflate(").append(R).append(".layout.").append(layout).append(", parent, false);\n");
        // The one-argument inflate passes false, so addView is never reached with its null parent.
        b.append("    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n\n");
        b.append("  public static ").append(cls).append(" bind(android.view.View rootView) { return new ").append(cls).append("(rootView); }\n}\n");
        Path d = gen.resolve(pkg.replace('.', '/') + "/" + cls + ".java");
        Files.createDirectories(d.getParent());
        Files.writeString(d, b.toString());
    }

    static void protos(Path gen) throws Exception {
        Path dir = base.resolve("src/main/proto");
        if (!Files.isDirectory(dir)) return;
        List<String> cmd = new ArrayList<>(List.of("protoc", "-I" + dir, "--java_out=" + gen));
        // Only .proto files directly in src/main/proto are compiled, sorted, in a single protoc
        // call. -I makes imports resolve relative to that directory.
        try (Stream<Path> s = Files.list(dir)) { s.filter(p -> p.toString().endsWith(".proto")).sorted().forEach(p -> cmd.add(p.toString())); }
        run(cmd);
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // stderr is merged into stdout and read to the end before waitFor, so a chatty tool cannot
        // block.
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            System.err.println(out);
            // The message names only the tool and its first argument, for example "failed: aapt
            // package". The full output was already printed above it.
            throw new RuntimeException("failed: " + String.join(" ", cmd.subList(0, 2)));
        }
    }

    static void clean(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order visits children before their directories, so each directory is empty
            // when it is deleted. A missing path is a no-op.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
