/*
 * Prepares Android resources for a Maven build, with every step run from main in a fixed order.
 * The AAR pass fills three collections that the aapt call reads later: library packages for
 * --extra-packages, id names for ids.xml, and library res folders as extra -S inputs. The R
 * constants and the scan of src/main/res must both be read before public.xml is written, since a
 * non-id resource is pinned only when both know its name. A stamp file listing the AAR names and a
 * .done marker per AAR let a rerun skip unpacking.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build (run by exec-maven-plugin before the compile):
 * 1. unpacks each AAR from target/aars: its classes into target/aar-classes (target/aar-test-classes for androidx.test),
 *    which pom.xml puts on the class paths, its res/ into target/aar-res with the three aapt2-era idioms that Debian's aapt 1 rejects rewritten
 *    and the declare-styleable references to android:lStar (API 31; not in the API-29 framework-res that aapt links against) dropped;
 * 2. pins the ids of the R parts in src/main/java/com/cs/oregano (R.java, R.2.java ...) in a public.xml, for the
 *    resources that src/main/res defines (R.anim can't be pinned: aapt 1 keeps type 0x01 for attr), and declares every
 *    id of the R parts and of the AARs' R.txt as an id resource;
 * 3. runs aapt: R for com.cs.oregano and each library package, and target/resources.ap_;
 * 4. writes com/android/tools/test_config.properties, where Robolectric finds the manifest and the compiled resources.
 */
public class AndroidBuild {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Only R classes with these names get public entries; other types, such as anim or styleable,
     * are parsed but never pinned.
     */
    static final Set<String> PINNED = Set.of("color", "drawable", "font", "id", "layout", "menu", "mipmap", "string", "style", "xml");

    public static void main(String[] args) throws Exception {
        // args[0] must name the project folder; with no argument this throws before any file is
        // touched.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path aarRes = target.resolve("aar-res");
        Path gen = target.resolve("res-gen");
        // TreeSets keep names unique and sorted, so an id named in several AARs and R parts is
        // declared once and the output doesn't depend on reading order.
        Set<String> packages = new TreeSet<>();
        Set<String> ids = new TreeSet<>();
        List<Path> resDirs = new ArrayList<>();

        List<Path> aars;
        // Sorted so the stamp text is the same for the same AARs however the folder lists them; a
        // missing target/aars folder makes this throw.
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            aars = s.sorted().collect(Collectors.toList());
        }
        // A changed set of AARs unpacks anew, so that no class of a dropped AAR stays on the class path.
        String set = aars.stream().map(a -> a.getFileName().toString()).collect(Collectors.joining("\n"));
        // The stamp sits inside aar-res, so wiping aar-res removes it too, and it is rewritten
        // only after the wipe. Example: a.aar and b.aar give the stamp a.aar, newline, b.aar;
        // dropping b.aar changes it and every unpacked folder is rebuilt.
        Path stamp = target.resolve("aar-res/.aars");
        if (!Files.exists(stamp) || !Files.readString(stamp).equals(set)) {
            for (String d : List.of("aar-res", "aar-classes", "aar-test-classes")) deleteTree(target.resolve(d));
            Files.createDirectories(aarRes);
            Files.writeString(stamp, set);
        }
        {
            for (Path aar : aars) {
                // Example: androidx.test.core.aar gives the folder androidx.test.core, and its
                // classes go to aar-test-classes.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path out = aarRes.resolve(name);
                boolean test = name.startsWith("androidx.test.");
                // The marker is made only after unpackAar returns, so an unpack that fails midway
                // is done again on the next run.
                if (!Files.exists(out.resolve(".done"))) {
                    unpackAar(aar, out, target.resolve(test ? "aar-test-classes" : "aar-classes"));
                    Files.createFile(out.resolve(".done"));
                }
                // Test AARs give only classes: their res, R.txt and package never reach aapt.
                if (test) continue;
                if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res"));
                Path rtxt = out.resolve("R.txt");
                // An AAR with no R.txt, or an empty one, still adds its res folder, but no R class
                // is made for its package and its ids are not collected; when R.txt is present the
                // manifest must be too, or readString throws.
                if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(out.resolve("AndroidManifest.xml")));
                    if (m.find()) packages.add(m.group(1));
                    for (String line : Files.readAllLines(rtxt)) {
                        // An R.txt line such as int id action_bar 0x7f0b0001 gives action_bar;
                        // int[] styleable lines fail the first test.
                        String[] f = line.split(" ");
                        if (f.length >= 3 && f[0].equals("int") && f[1].equals("id")) ids.add(f[2]);
                    }
                }
            }
        }

        // The R parts: type -> name -> id
        Map<String, Map<String, String>> given = new TreeMap<>();
        Path rDir = base.resolve("src/main/java/com/cs/oregano");
        Pattern cls = Pattern.compile("static final class (\\w+)");
        Pattern field = Pattern.compile("static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)");
        try (Stream<Path> s = Files.list(rDir)) {
            // Matches R.java and R.2.java but not R2.java.
            for (Path p : s.filter(p -> p.getFileName().toString().matches("R(\\.\\d+)?\\.java")).collect(Collectors.toList())) {
                // A field belongs to the last class line above it in the same file; fields before
                // any class line are skipped.
                String type = null;
                for (String line : Files.readAllLines(p)) {
                    Matcher c = cls.matcher(line);
                    if (c.find()) { type = c.group(1); continue; }
                    Matcher f = field.matcher(line);
                    if (type != null && f.find()) {
                        // Parsed as long so values at or above 0x80000000 don't overflow;
                        // 2131230720 and 0x7f080000 both become the text 0x7f080000, and 1 becomes
                        // 0x00000001.
                        long v = f.group(2).startsWith("0x") ? Long.parseLong(f.group(2).substring(2), 16) : Long.parseLong(f.group(2));
                        // A name repeated across R parts keeps the value of the part read last.
                        given.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), String.format("0x%08x", v));
                    }
                }
            }
        }
        // Every id of the R parts is declared in ids.xml, which is why the id type skips the
        // defined check when public.xml is written.
        ids.addAll(given.getOrDefault("id", Map.of()).keySet());

        // What src/main/res defines: type -> (R field name -> resource name)
        Path res = base.resolve("src/main/res");
        Map<String, Map<String, String>> defined = new HashMap<>();
        if (Files.isDirectory(res)) {
            try (Stream<Path> s = Files.walk(res)) {
                for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    String dir = p.getParent().getFileName().toString();
                    // The type is the folder name up to its first dash: drawable-hdpi gives
                    // drawable and values-v21 gives values.
                    String type = dir.split("-")[0];
                    String file = p.getFileName().toString();
                    if (!type.equals("values")) {
                        // Drops the extension and a .9 before it: bg.9.png gives bg, main.xml
                        // gives main.
                        String n = file.replaceAll("(\\.9)?\\.[^.]+$", "");
                        defined.computeIfAbsent(type, k -> new HashMap<>()).put(n, n);
                        continue;
                    }
                    // Only string, color, style and item type tags whose next attribute is name
                    // are seen; dimen, string-array, or a string with another attribute first, are
                    // not.
                    Matcher m = Pattern.compile("<(string|color|style|item type=\"(\\w+)\")\\s+name=\"([^\"]+)\"").matcher(Files.readString(p));
                    while (m.find()) {
                        String t = m.group(2) != null ? m.group(2) : m.group(1);
                        // Keyed by field name because a style such as Theme.App is
                        // R.style.Theme_App.
                        defined.computeIfAbsent(t, k -> new HashMap<>()).put(m.group(3).replace('.', '_'), m.group(3));
                    }
                }
            }
        }

        Files.createDirectories(gen.resolve("values"));
        StringBuilder idsXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) idsXml.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(gen.resolve("values/ids.xml"), idsXml.append("</resources>\n"));
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Map<String, String>> t : given.entrySet()) {
            if (!PINNED.contains(t.getKey())) continue;
            // Types other than id pin only names src/main/res defines, so library resources keep
            // the ids aapt gives them. Example: R.string.app_name = 0x7f0f0001 with app_name in
            // values/strings.xml gives a public string app_name with id 0x7f0f0001; an R.string
            // name no app file defines is skipped.
            Map<String, String> have = t.getKey().equals("id") ? null : defined.getOrDefault(t.getKey(), Map.of());
            for (Map.Entry<String, String> e : t.getValue().entrySet()) {
                // n is the resource name, which differs from the field name for dotted styles.
                String n = have == null ? e.getKey() : have.get(e.getKey());
                if (n != null) pub.append("    <public type=\"").append(t.getKey()).append("\" name=\"").append(n)
                        .append("\" id=\"").append(e.getValue()).append("\"/>\n");
            }
        }
        Files.writeString(gen.resolve("values/public.xml"), pub.append("</resources>\n"));

        Path rOut = target.resolve("generated-sources/aapt");
        // Emptied first so no R class of a package no longer passed is left behind.
        deleteTree(rOut);
        Files.createDirectories(rOut);
        // -m writes R classes into package folders under -J, and --auto-add-overlay lets later -S
        // folders add resources, not only replace them.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", rOut.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", gen.toString()));
        // aapt takes the first match left to right, so the generated ids.xml and public.xml, then
        // the app's own resources, win over same-named library resources.
        if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // Colon-joined packages make aapt write an R class for each library package; with none the
        // flag is left out.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO puts aapt's messages in the build log; a nonzero exit stops here, before the
        // Robolectric config is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Under target/test-classes, so the file is on the test class path where Robolectric looks
        // for it.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // The assets path is written even when src/main/assets doesn't exist, though -A was only
        // added if it does.
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.cs.oregano\n");
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes each file before the folder holding it; a missing folder is
            // left alone.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    /**
     * Every AAR writes its jars into one shared classes folder, so a class file present in two
     * AARs keeps the copy written last. Entries other than jars, res, R.txt and the manifest, such
     * as assets or native libraries, are dropped.
     */
    static void unpackAar(Path aar, Path out, Path classes) throws IOException {
        Files.createDirectories(out);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.isDirectory()) continue;
                String n = e.getName();
                try (InputStream in = zip.getInputStream(e)) {
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unpackJar(in, classes);
                    } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                        Path dest = out.resolve(n);
                        Files.createDirectories(dest.getParent());
                        // res/values-v21 and the like also start with res/values, so every values
                        // folder is rewritten; the text is read and written as UTF-8.
                        if (n.startsWith("res/values") && n.endsWith(".xml")) {
                            Files.writeString(dest, fixValues(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                        } else {
                            Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: <id name="tag"/> becomes <item type="id" name="tag"/>, and <attr
     * name="android:lStar" format="float"/> first loses its format and is then dropped by the last
     * replace, so the format strip must come first.
     */
    static String fixValues(String xml) {
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // Only format attributes inside attr tags naming an android: attribute are removed;
        // quoteReplacement keeps a $ or backslash in the tag literal.
        Matcher m = Pattern.compile("<attr [^>]*name=\"android:[^\"]*\"[^>]*>").matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
        return m.appendTail(sb).toString().replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "");
    }

    static void unpackJar(InputStream in, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (e.isDirectory()) continue;
            Path dest = classes.resolve(e.getName()).normalize();
            // An entry whose normalized path lands outside classes, such as ../x.class, is
            // skipped; classes is absolute here, so the prefix test compares like paths.
            if (!dest.startsWith(classes)) continue;
            Files.createDirectories(dest.getParent());
            // Files.copy reads only to the end of the current entry, leaving zin ready for the
            // next one.
            Files.copy(zin, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
