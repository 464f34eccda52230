// Build helper run by Maven in generate-sources: unpacks the AARs' classes onto the class paths and
// compiles and links the app's and the libraries' resources with aapt2, keeping the ids of the given
// R.java files through --stable-ids. Usage: java tools/BuildResources.java PROJECT_DIR BUILD_DIR
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Builds the app's resources in a fixed order: each main AAR is unpacked, its jars go onto the
 * class path, and its res directory is compiled to its own zip while its manifest package is
 * collected. Test AARs only add classes to the test class path. The app's res is compiled next.
 * Ids from two R.java files become a stable-ids file, and one link run combines every zip.
 * checkIds then compares the linked R.txt with those ids. main sets the static base and out that
 * checkIds reads, so checkIds only works after main has set them.
 */
public class BuildResources {
    static final String AAPT2 = "/usr/bin/aapt2";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static Path base, out;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        Path build = Paths.get(args[1]).toAbsolutePath();
        out = build.resolve("aapt");
        Path classes = build.resolve("classes"), testClasses = build.resolve("test-classes");
        List<String> libZips = new ArrayList<>();
        List<String> libPackages = new ArrayList<>();
        // list sorts by path, so AARs are handled in file-name order and the first library package
        // is always the same one. If no AAR has resources, libPackages stays empty and
        // libPackages.get(0) below throws.
        for (Path aar : list(out.resolve("aar/main"))) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = out.resolve("unpacked/" + name);
            unzip(aar, dir);
            unpackJars(dir, classes);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && !list(res).isEmpty()) {
                // Must run before the compile below, which reads the res files as they are on
                // disk.
                fixLStar(res);
                String zip = out.resolve("compiled/" + name + ".zip").toString();
                Files.createDirectories(out.resolve("compiled"));
                run(AAPT2, "compile", "--legacy", "--dir", res.toString(), "-o", zip);
                libZips.add(zip);
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                // androidx.recyclerview gets no generated R class; its ids come from the R.java
                // under src instead. A package shared by several AARs is kept only once.
                if (!pkg.equals("androidx.recyclerview") && !libPackages.contains(pkg)) libPackages.add(pkg);
            }
        }
        // Test AARs add only classes; their resources are neither compiled nor linked.
        for (Path aar : list(out.resolve("aar/test"))) {
            Path dir = out.resolve("unpacked/" + aar.getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(aar, dir);
            unpackJars(dir, testClasses);
        }
        String appZip = out.resolve("compiled/app.zip").toString();
        Files.createDirectories(out.resolve("compiled"));
        run(AAPT2, "compile", "--legacy", "--dir", base.resolve("src/main/res").toString(), "-o", appZip);

        // Both R.java files fill one map, so a key present in both keeps the recyclerview file's
        // value.
        Map<String, Integer> ids = new LinkedHashMap<>();
        readIds(base.resolve("src/main/java/com/app/cmrl/R.java"), ids);
        readIds(base.resolve("src/main/java/androidx/recyclerview/R.java"), ids);
        Path stable = out.resolve("stable-ids.txt");
        try (PrintWriter w = new PrintWriter(Files.newBufferedWriter(stable))) {
            for (Map.Entry<String, Integer> e : ids.entrySet()) {
                // Every id is written under the app package, e.g. key "style/Theme.App" with
                // 0x7f120001 becomes "com.app.cmrl:style/Theme.App = 0x7f120001".
                w.printf("com.app.cmrl:%s = 0x%08x%n", e.getKey(), e.getValue());
            }
        }
        Path gen = out.resolve("gen");
        // Clearing gen first keeps R classes from an earlier run from lingering next to the new
        // ones.
        deleteTree(gen);
        Files.createDirectories(gen);
        // With packages [a, b, c] the R class goes to a and copies to "b:c". With only one package
        // the extra list is empty.
        List<String> cmd = new ArrayList<>(List.of(AAPT2, "link", "--auto-add-overlay", "--no-version-vectors",
                "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-o", out.resolve("resources.ap_").toString(), "--java", gen.toString(),
                "--output-text-symbols", out.resolve("R.txt").toString(), "--stable-ids", stable.toString(),
                "--custom-package", libPackages.get(0),
                "--extra-packages", String.join(":", libPackages.subList(1, libPackages.size()))));
        for (String z : libZips) { cmd.add("-R"); cmd.add(z); }
        // The app zip is added after all library zips, so it comes last among the -R inputs.
        cmd.add("-R"); cmd.add(appZip);
        run(cmd.toArray(new String[0]));
        checkIds(ids);
    }

    /** Every resource of R.java that the link produced must have R.java's id, and every app resource file a name R.java has. */
    static void checkIds(Map<String, Integer> ids) throws IOException {
        List<String> errors = new ArrayList<>();
        Set<String> linked = new HashSet<>();
        for (String line : Files.readAllLines(out.resolve("R.txt"))) {
            String[] p = line.split(" ");
            // Styleable entries are skipped, as readIds skips them, because they are index arrays
            // rather than resource ids.
            if (p.length < 4 || !p[0].equals("int") || p[1].equals("styleable")) continue;
            // R.txt writes style names with underscores, e.g. "int style Theme_App 0x7f120001"
            // gives key "style/Theme.App", matching the keys readIds builds.
            String key = p[1] + "/" + (p[1].equals("style") ? p[2].replace('_', '.') : p[2]);
            linked.add(key);
            Integer want = ids.get(key);
            // Only resources that R.java names are compared; a linked resource absent from R.java
            // raises no error here.
            if (want != null && want.intValue() != Integer.decode(p[3]).intValue()) errors.add(key + " got " + p[3] + ", R.java has " + String.format("0x%08x", want));
        }
        for (Path dir : list(base.resolve("src/main/res"))) {
            // The type is the directory name before its first dash, e.g. "drawable-hdpi" gives
            // "drawable". Values directories are skipped because their names come from inside the
            // files.
            String type = dir.getFileName().toString().split("-")[0];
            if (type.equals("values")) continue;
            for (Path f : list(dir)) {
                // Everything from the first dot is removed, so "icon.9.png" gives "icon".
                String name = f.getFileName().toString().replaceAll("\\..*$", "");
                if (!ids.containsKey(type + "/" + name)) errors.add("src/main/res/" + dir.getFileName() + "/" + f.getFileName() + ": no such resource in R.java");
            }
        }
        if (!errors.isEmpty()) {
            errors.forEach(e -> System.err.println("resource id check: " + e));
            System.exit(1);
        }
    }

    static void readIds(Path rJava, Map<String, Integer> ids) throws IOException {
        String type = null;
        Pattern cls = Pattern.compile("public static final class (\\w+)");
        Pattern field = Pattern.compile("public static int (\\w+) = (0x[0-9a-fA-F]+|\\d+);");
        for (String line : Files.readAllLines(rJava)) {
            Matcher m = cls.matcher(line);
            // A class line sets the type for the fields that follow it; fields seen before any
            // class line are ignored.
            if (m.find()) { type = m.group(1); continue; }
            m = field.matcher(line);
            if (m.find() && type != null && !type.equals("styleable")) {
                String name = type.equals("style") ? m.group(1).replace('_', '.') : m.group(1);
                // The id is decoded as a long and then narrowed, so a hex value above 0x7fffffff
                // wraps instead of throwing.
                ids.put(type + "/" + name, (int) Long.decode(m.group(2)).longValue());
            }
        }
    }

    /** Android 10's framework lacks android:lStar; core declares it in ColorStateListItem, so it becomes a local attr. */
    static void fixLStar(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML files whose parent directory starts with "values" are rewritten.
            for (Path f : s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
                String text = Files.readString(f);
                if (text.contains("<attr name=\"android:lStar\"")) {
                    // Both spacings of the empty attr tag are replaced by a locally named float
                    // attr.
                    Files.writeString(f, text.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>")
                            .replace("<attr name=\"android:lStar\" />", "<attr name=\"android_lStar\" format=\"float\"/>"));
                }
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IOException("no package in " + manifest);
        return m.group(1);
    }

    static void unpackJars(Path aarDir, Path into) throws IOException {
        Path jar = aarDir.resolve("classes.jar");
        // classes.jar and every jar in libs unpack into the same directory; a later entry with the
        // same path replaces an earlier one.
        if (Files.exists(jar)) unzip(jar, into);
        for (Path lib : list(aarDir.resolve("libs"))) {
            if (lib.toString().endsWith(".jar")) unzip(lib, into);
        }
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing directory counts as empty, so an absent aar, libs or res folder is not an
        // error.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path target = into.resolve(e.getName()).normalize();
                // Entries that resolve outside the target, and all META-INF entries, are skipped.
                if (!target.startsWith(into) || e.getName().startsWith("META-INF/")) continue;
                if (e.isDirectory()) { Files.createDirectories(target); continue; }
                Files.createDirectories(target.getParent());
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static void run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read to the end before waitFor, so the child cannot stall on a full pipe. The
        // output is only printed when the exit code is not zero.
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(output);
            throw new IOException("failed: " + String.join(" ", cmd));
        }
    }
}
