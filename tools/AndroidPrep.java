// Build-time helper, run by exec-maven-plugin in generate-sources as `java tools/AndroidPrep.java key=value...`
// (JDK single-file source launch: nothing to compile, no dependencies, same on x86 and Arm).
//
//  1. unpacks every .aar that maven-dependency-plugin copied (aarMain / aarTest),
//  2. extracts their classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test-only AARs),
//     because Maven never puts an .aar on a class path,
//  3. copies each AAR's res/ (and the app's) into workDir/res/<name>/, rewriting the few constructs that Debian's
//     aapt2 2.19 (Android 11 era, linked against the API 29 framework-res.apk) rejects, and merges app + AAR assets,
//  4. if stableIdsFrom= is set: reads hand-written R$<type>.java tables and writes workDir/stable-ids.txt,
//  5. aapt2 compile (one zip per res dir) + one aapt2 link: R.java (final ids) for the app package and
//     --extra-packages, R.txt, resources.ap_; then checks that every pinned resource got its pinned id,
//  6. writes R.java for every AAR package that has an R.txt (only its own symbols, values from the app's table),
//  7. writes com/android/tools/test_config.properties so Robolectric (binary resources mode) loads resources.ap_,
//  0. copies the source roots (sources=a:b) into srcOut, less the paths that excludes= lists (relative to a root,
//     one a line, # starts a comment): the files that don't compile yet stay in the tree but out of the build.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Runs as one static pass in main: key=value arguments fill opt, and each step reads its options
 * through get or getOrDefault. Static state links the steps: frameworkAttrs and macros must be
 * filled before sanitizeTree and the manifest rewrite, since the rewrite methods look names up
 * there; changes gathers per-kind rewrite counts for the log; extracted gathers each class file
 * written, for the next run to delete. Each unpacked AAR becomes a Lib whose res, assets and R.txt
 * feed later steps, and the R.txt from aapt2 link feeds both checkPins and writeLibraryR.
 */
public class AndroidPrep {
  /**
   * Insertion-ordered; a key given twice keeps the later value, since put replaces it.
   */
  static final Map<String, String> opt = new LinkedHashMap<>();
  /**
   * Names of the public framework attrs, without the android: prefix; empty until
   * publicFrameworkAttrs fills it, and every keep-or-drop test in the rewrites reads it.
   */
  static Set<String> frameworkAttrs = new HashSet<>();
  /**
   * Macro name to trimmed body, shared by the app and all main AARs; a later definition of the
   * same name replaces an earlier one.
   */
  static final Map<String, String> macros = new HashMap<>();
  /**
   * Highest -vNN resource qualifier kept, from maxResVersion (default 29); also used in the log
   * labels.
   */
  static int maxRes;
  /**
   * Rewrite kind to count; a TreeMap, so the log lists the kinds sorted by name.
   */
  static final Map<String, Integer> changes = new TreeMap<>();
  /**
   * Absolute path of each class file written by extractClasses in this run, saved to
   * extracted-files.txt for the next run to delete first.
   */
  static final List<String> extracted = new ArrayList<>();

  /**
   * Required options only: a missing key throws instead of giving null.
   */
  static String get(String key) {
    String v = opt.get(key);
    if (v == null) throw new IllegalArgumentException("AndroidPrep: missing option " + key + "=...");
    return v;
  }

  /**
   * Only called when srcOut is given; then excludes and sources are required too. The output tree
   * is deleted and rebuilt, so files removed from a source root disappear from srcOut.
   */
  static void stageSources() throws IOException {
    Path out = Paths.get(get("srcOut"));
    Set<String> excluded = new HashSet<>();
    for (String l : Files.readAllLines(Paths.get(get("excludes")), StandardCharsets.UTF_8)) {
      // Drops a trailing # comment and spaces: "a/B.kt  # later" becomes "a/B.kt"; lines left
      // empty are ignored.
      l = l.replaceAll("#.*", "").trim();
      if (!l.isEmpty()) excluded.add(l);
    }
    deleteTree(out);
    Set<String> seen = new HashSet<>();
    int n = 0;
    for (String root : get("sources").split(":")) {
      Path r = Paths.get(root);
      // A root that is not a directory is skipped without error.
      if (!Files.isDirectory(r)) continue;
      List<Path> files;
      try (Stream<Path> s = Files.walk(r)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
      for (Path f : files) {
        String rel = r.relativize(f).toString().replace(File.separatorChar, '/');
        // Exclusions match the path relative to whichever root holds the file, with / separators,
        // so one entry covers that path in every root.
        if (excluded.contains(rel)) { seen.add(rel); continue; }
        Path t = out.resolve(rel);
        Files.createDirectories(t.getParent());
        // No REPLACE_EXISTING: a relative path present in two roots makes the second copy throw
        // FileAlreadyExistsException.
        Files.copy(f, t);
        n++;
      }
    }
    // Whatever was listed but matched no file in any root remains here and fails the build, so a
    // stale excludes entry cannot go unnoticed.
    excluded.removeAll(seen);
    if (!excluded.isEmpty()) throw new IllegalStateException("AndroidPrep: excludes lists files that don't exist: " + excluded);
    System.out.println("AndroidPrep: staged " + n + " source files, " + seen.size() + " left out");
  }

  /**
   * name is the .aar file name without the extension; pkg is null when the AAR has no manifest or
   * its manifest has no package attribute.
   */
  record Lib(String name, Path dir, String pkg) {
    Path res() { return dir.resolve("res"); }
    Path rTxt() { return dir.resolve("R.txt"); }
  }

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      // Splits at the first '=' only: "k=a=b" gives key k and value "a=b".
      int i = a.indexOf('=');
      if (i < 0) throw new IllegalArgumentException("AndroidPrep: expected key=value, got " + a);
      opt.put(a.substring(0, i), a.substring(i + 1));
    }
    long t0 = System.currentTimeMillis();
    Path manifest = Paths.get(get("manifest"));
    Path appRes = Paths.get(get("res"));
    Path appAssets = Paths.get(opt.getOrDefault("assets", "src/main/assets"));
    Path work = Paths.get(get("workDir"));
    Path gen = Paths.get(get("genDir"));
    Path classes = Paths.get(get("classesDir"));
    Path testClasses = Paths.get(get("testClassesDir"));
    String aapt2 = opt.getOrDefault("aapt2", "aapt2");
    Path framework = Paths.get(opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"));
    maxRes = Integer.parseInt(opt.getOrDefault("maxResVersion", "29"));
    // Splits on ':' or ',' and drops blanks: "a, b:" gives [a, b].
    List<String> extraPackages = Arrays.stream(opt.getOrDefault("extraPackages", "").split("[:,]"))
        .map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    String stableFrom = opt.getOrDefault("stableIdsFrom", "").trim();

    // The tool check comes before anything is deleted, so a missing aapt2 or framework-res leaves
    // the previous outputs in place.
    if (!Files.isRegularFile(framework) || !canRun(aapt2)) {
      throw new IllegalStateException("AndroidPrep: needs Debian's aapt2 and " + framework
          + " -- run: apt-get update && apt-get install -y aapt android-framework-res (ci/install-android-tools.sh)");
    }
    String appPackage = manifestPackage(manifest);
    // Source staging is optional and independent of the resource steps.
    if (opt.containsKey("srcOut")) stageSources();

    // Each run starts these outputs from scratch, so resources or assets from a removed AAR cannot
    // survive into the link.
    deleteTree(work.resolve("aars"));
    deleteTree(work.resolve("res"));
    deleteTree(work.resolve("compiled"));
    deleteTree(work.resolve("assets"));
    deleteTree(gen);
    Files.createDirectories(gen);

    // 1+2: unpack AARs, classes onto the class path (first remove what the previous run extracted, so a
    // dropped or re-versioned AAR leaves no stale classes behind in an incremental build)
    Path extractedList = work.resolve("extracted-files.txt");
    if (Files.isRegularFile(extractedList)) {
      for (String f : Files.readAllLines(extractedList, StandardCharsets.UTF_8)) Files.deleteIfExists(Paths.get(f));
    }
    // aarMain is required even though a missing directory just yields no libraries.
    List<Lib> mainLibs = unpack(Paths.get(get("aarMain")), work.resolve("aars"), classes, Set.of());
    Set<String> mainNames = mainLibs.stream().map(Lib::name).collect(Collectors.toSet());
    // An AAR whose name is also in the main list is skipped here, so its classes go only to the
    // main class dir.
    List<Lib> testLibs = unpack(Paths.get(get("aarTest")), work.resolve("aars"), testClasses, mainNames);
    Files.createDirectories(work);
    // Written after both unpack calls, so the list holds main and test class files alike.
    Files.write(extractedList, extracted, StandardCharsets.UTF_8);

    // 3: resources
    frameworkAttrs = publicFrameworkAttrs(aapt2, framework);
    // All macros are gathered before any file is sanitized, so a macro used by one AAR and defined
    // by the app or another main AAR still expands; test-only AARs are not read.
    collectMacros(appRes);
    for (Lib lib : mainLibs) collectMacros(lib.res());
    Path appResOut = work.resolve("res").resolve("_app");
    if (Files.isDirectory(appRes)) sanitizeTree(appRes, appResOut);
    // manifest attributes newer than the framework we link against (e.g. android:enableOnBackInvokedCallback)
    Path manifestOut = work.resolve("AndroidManifest.xml");
    // The replacement "" also removes the whitespace before the attribute, because
    // PLATFORM_XML_ATTR includes it.
    Files.writeString(manifestOut, rewrite(Files.readString(manifest, StandardCharsets.UTF_8), PLATFORM_XML_ATTR,
        "manifest android: attribute newer than API " + maxRes + " dropped",
        r -> frameworkAttrs.contains(r.group(1)) ? r.group() : ""), StandardCharsets.UTF_8);
    if (!changes.isEmpty()) System.out.println("AndroidPrep: rewrote in app manifest/res: " + changes);
    // Cleared so the next log line counts only rewrites made in AAR resources.
    changes.clear();
    List<Path> libResDirs = new ArrayList<>();
    for (Lib lib : mainLibs) {
      // An AAR without resource files gets no directory, so no compile step and no -R overlay.
      if (!hasFiles(lib.res())) continue;
      Path out = work.resolve("res").resolve(lib.name());
      sanitizeTree(lib.res(), out);
      libResDirs.add(out);
    }
    if (!changes.isEmpty()) System.out.println("AndroidPrep: rewrote in AAR res: " + changes);
    Path assets = work.resolve("assets");
    boolean haveAssets = false;
    // copyTree with overwrite false keeps the first file at each path: the app's assets first,
    // then each AAR in sorted name order.
    if (Files.isDirectory(appAssets)) { copyTree(appAssets, assets, false); haveAssets = true; }
    for (Lib lib : mainLibs) {
      Path a = lib.dir().resolve("assets");
      if (hasFiles(a)) { copyTree(a, assets, false); haveAssets = true; }  // app's copy wins (copied first)
    }

    // 4: stable ids from hand-written R$<type>.java tables
    List<Path> allResDirs = new ArrayList<>(libResDirs);
    if (hasFiles(appResOut)) allResDirs.add(appResOut);               // last = highest priority (see link)
    Path stableIds = work.resolve("stable-ids.txt");
    Files.deleteIfExists(stableIds);
    Map<String, Integer> pins = new TreeMap<>();                      // "type/rFieldName" -> id
    // Without stableIdsFrom, pins stays empty: no --stable-ids flag and no checkPins.
    if (!stableFrom.isEmpty()) {
      pins = readPins(Paths.get(stableFrom));
      // Gets the res dirs too, to map R field names of dotted styles back to their resource names.
      writeStableIds(stableIds, appPackage, pins, allResDirs);
    }

    // 5: aapt2 compile (one zip per res dir) + aapt2 link
    long tCompile = System.currentTimeMillis();
    Path compiled = work.resolve("compiled");
    Files.createDirectories(compiled);
    List<String> link = new ArrayList<>(List.of(aapt2, "link", "-o", work.resolve("resources.ap_").toString(),
        "--manifest", manifestOut.toString(), "-I", framework.toString(),
        "--auto-add-overlay",            // overlays (-R) may add resources, not only override them
        "--warn-manifest-validation"));  // <queries>, <property>, ... are newer than this aapt2
    for (Path d : allResDirs) {
      // One zip per res dir, named after the dir: _app.zip for the app, the AAR name for each
      // library.
      Path zip = compiled.resolve(d.getFileName() + ".zip");
      run(List.of(aapt2, "compile", "--dir", d.toString(), "-o", zip.toString()));
      link.add("-R");                    // overlay semantics: the LAST -R wins, so the app's res comes last
      link.add(zip.toString());
    }
    // -A only when some assets were copied, so an empty assets dir is never passed.
    if (haveAssets) { link.add("-A"); link.add(assets.toString()); }
    // --java writes R.java for the app package (and --extra-packages) into gen; R.txt lists every
    // final id for the steps below.
    link.addAll(List.of("--java", gen.toString(), "--output-text-symbols", work.resolve("R.txt").toString()));
    if (!extraPackages.isEmpty()) { link.add("--extra-packages"); link.add(String.join(":", extraPackages)); }
    if (!pins.isEmpty()) { link.add("--stable-ids"); link.add(stableIds.toString()); }
    long tLink = System.currentTimeMillis();
    run(link);
    System.out.printf("AndroidPrep: aapt2 compile %d ms (%d dirs), aapt2 link %d ms%n",
        tLink - tCompile, allResDirs.size(), System.currentTimeMillis() - tLink);
    // Keys are "type/name" as in R.txt, e.g. "string/app_name" mapped to "0x7f0f0001".
    Map<String, String> symbols = readSymbols(work.resolve("R.txt"));
    if (!pins.isEmpty()) checkPins(pins, symbols, work.resolve("stable-ids-undefined.txt"));

    // 6: R classes for library packages
    Set<String> skip = new HashSet<>(extraPackages);
    // Packages that aapt2 link already wrote an R.java for are not written again here.
    skip.add(appPackage);
    Map<String, TreeMap<String, String[]>> perPackage = new TreeMap<>();
    for (Lib lib : mainLibs) {
      // Skipped: AARs with no package, a package aapt2 already covers, or no R.txt.
      if (lib.pkg() == null || skip.contains(lib.pkg()) || !Files.isRegularFile(lib.rTxt())) continue;
      for (String line : Files.readAllLines(lib.rTxt(), StandardCharsets.UTF_8)) {
        // An R.txt line "int attr foo 0x7f040001" splits into {int, attr, foo, 0x7f040001}; with
        // the limit 4 an int[] line keeps its whole "{ ... }" in the last field.
        String[] f = line.trim().split(" ", 4);
        if (f.length < 4) continue;
        // AARs that share a package merge into one R; the same type/name from two of them keeps
        // the later AAR's line.
        perPackage.computeIfAbsent(lib.pkg(), k -> new TreeMap<>()).put(f[1] + "/" + f[2], f);
      }
    }
    int missing = 0;
    for (Map.Entry<String, TreeMap<String, String[]>> e : perPackage.entrySet()) {
      missing += writeLibraryR(gen, e.getKey(), e.getValue(), symbols);
    }

    // 7: Robolectric build-system properties (binary resources mode reads resources.ap_)
    Path props = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(props.getParent());
    Files.writeString(props, "# written by tools/AndroidPrep.java\n"
        + "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
        + "android_resource_apk=" + work.resolve("resources.ap_").toAbsolutePath() + "\n"
        + "android_custom_package=" + appPackage + "\n", StandardCharsets.UTF_8);

    // The missing count is library symbols that kept the AAR's own value because the app table
    // lacks them.
    System.out.printf("AndroidPrep: %d main AARs, %d test-only AARs, %d res dirs, R for %s + %d library packages"
        + " (%d library symbols not in the app table), %d ms%n",
        mainLibs.size(), testLibs.size(), allResDirs.size(), appPackage + (extraPackages.isEmpty() ? "" : ":" + String.join(":", extraPackages)),
        perPackage.size(), missing, System.currentTimeMillis() - t0);
  }

  // ---------- AAR unpacking ----------

  static List<Lib> unpack(Path aarDir, Path into, Path classesOut, Set<String> skipNames) throws IOException {
    List<Lib> libs = new ArrayList<>();
    // No directory means no AARs of that kind; not an error.
    if (!Files.isDirectory(aarDir)) return libs;
    List<Path> aars;
    try (Stream<Path> s = Files.list(aarDir)) {
      // Sorted by path, so runs are repeatable and, when two AARs hold the same class file, the
      // one later in name order overwrites it.
      aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      // Used for test AARs that are also main AARs.
      if (skipNames.contains(name)) continue;
      Path dir = into.resolve(name);
      // Into workDir/aars/<name>, which main deleted at the start of the run.
      unzip(aar, dir);
      Path m = dir.resolve("AndroidManifest.xml");
      String pkg = Files.isRegularFile(m) ? manifestPackage(m) : null;
      Path classesJar = dir.resolve("classes.jar");
      // The AAR's package is passed so its own R class is left out of the extracted classes.
      if (Files.isRegularFile(classesJar)) extractClasses(classesJar, classesOut, pkg);
      Path libsDir = dir.resolve("libs");
      if (Files.isDirectory(libsDir)) {
        try (Stream<Path> s = Files.list(libsDir)) {
          // Jars under libs/ follow classes.jar, so their classes win on a path clash.
          for (Path j : s.filter(p -> p.toString().endsWith(".jar")).sorted().collect(Collectors.toList())) {
            extractClasses(j, classesOut, pkg);
          }
        }
      }
      libs.add(new Lib(name, dir, pkg));
    }
    return libs;
  }

  static void unzip(Path zip, Path dir) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory()) continue;
        // Normalized, then required to stay under dir: an entry named "../x" resolves outside and
        // throws instead of being written.
        Path out = dir.resolve(e.getName()).normalize();
        if (!out.startsWith(dir)) throw new IOException("bad zip entry " + e.getName());
        Files.createDirectories(out.getParent());
        // Copies only the current entry's bytes, as ZipInputStream reads up to the end of that
        // entry.
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void extractClasses(Path jar, Path out, String pkg) throws IOException {
    // For pkg com.foo the prefix is com/foo/R: com/foo/R.class and com/foo/R$id.class are skipped,
    // com/foo/Rx.class is not.
    String rPrefix = pkg == null ? null : pkg.replace('.', '/') + "/R";
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String n = e.getName();
        // Jar manifests, module descriptors and multi-release copies are left out of the flat
        // class dir.
        if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
            || n.startsWith("META-INF/versions/")) continue;
        // an AAR's own R class (rare, old AARs) would shadow the one generated from the app's table
        if (rPrefix != null && (n.equals(rPrefix + ".class") || n.startsWith(rPrefix + "$"))) continue;
        Path p = out.resolve(n).normalize();
        // Same containment check as unzip.
        if (!p.startsWith(out)) throw new IOException("bad jar entry " + n);
        Files.createDirectories(p.getParent());
        Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
        // Recorded for deletion at the start of the next run.
        extracted.add(p.toAbsolutePath().toString());
      }
    }
  }

  // ---------- resource sanitizing (for aapt2 2.19 + the API 29 framework) ----------

  static Set<String> publicFrameworkAttrs(String aapt2, Path framework) throws Exception {
    // Stderr is merged into stdout and all output is read before waitFor, so a full pipe cannot
    // stall aapt2; only the output is used, and if it lists no public attr the run fails below.
    Process p = new ProcessBuilder(aapt2, "dump", "resources", framework.toString()).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    p.waitFor();
    Set<String> s = new HashSet<>();
    // Only package 0x01 ids of attr type marked PUBLIC: "resource 0x01010000 attr/foo PUBLIC" adds
    // foo.
    Matcher m = Pattern.compile("resource 0x01[0-9a-f]{6} attr/(\\w+) PUBLIC").matcher(out);
    while (m.find()) s.add(m.group(1));
    if (s.isEmpty()) throw new IllegalStateException("AndroidPrep: no public attrs found in " + framework);
    return s;
  }

  /**
   * Non-greedy across lines, so each macro ends at its own </macro>; the trailing whitespace is
   * part of the match, so removing one leaves no blank line.
   */
  static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>\\s*", Pattern.DOTALL);

  /**
   * Reads values* dirs at any depth, including -vNN dirs that sanitizeTree later skips.
   */
  static void collectMacros(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(p -> p.toString().endsWith(".xml")
          && p.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
        Matcher m = MACRO.matcher(Files.readString(f, StandardCharsets.UTF_8));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }
  }

  static String expandMacros(String t) {
    for (int depth = 0; depth < 10 && t.contains("@macro/"); depth++) {
      t = Pattern.compile("@macro/([\\w.]+)").matcher(t).replaceAll(r -> {
        String v = macros.get(r.group(1));
        if (v == null) throw new IllegalStateException("AndroidPrep: undefined macro " + r.group(1));
        // Quoted so a $ or backslash in a macro body is inserted literally.
        return Matcher.quoteReplacement(v);
      });
    }
    return t;
  }

  /**
   * Only a -vNN at the very end of the dir name counts: values-night-v31 gives 31 > 29 and is too
   * new, values-v29 and drawable are kept.
   */
  static boolean tooNew(String dirName) {
    Matcher m = Pattern.compile("-v(\\d+)$").matcher(dirName);
    return m.find() && Integer.parseInt(m.group(1)) > maxRes;
  }

  /**
   * Copies src to dst file by file: too-new dirs are skipped, non-XML files and files in raw* dirs
   * are copied unchanged, values XML goes through fixValues and other XML through fixXml.
   */
  static void sanitizeTree(Path src, Path dst) throws IOException {
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        String dirName = f.getParent().getFileName().toString();
        // -v30+ dirs use API 31+ platform resources (@android:color/system_neutral1_*): link would fail
        if (tooNew(dirName)) continue;
        Path out = dst.resolve(src.relativize(f).toString());
        Files.createDirectories(out.getParent());
        String name = f.getFileName().toString();
        if (!name.endsWith(".xml") || dirName.startsWith("raw")) {
          Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
          continue;
        }
        String t = Files.readString(f, StandardCharsets.UTF_8);
        t = dirName.startsWith("values") ? fixValues(t) : fixXml(t);
        Files.writeString(out, t, StandardCharsets.UTF_8);
      }
    }
  }

  /**
   * Every format at once, so the app attr that replaces an android: one accepts any value a style
   * gives it.
   */
  static final String ANY_FORMAT = "reference|string|color|dimension|boolean|integer|float|fraction";
  /**
   * One <item> for an android: attribute, self-closing or with a body, plus the whitespace before
   * it, so dropping it leaves no empty line.
   */
  static final Pattern PLATFORM_ITEM =
      Pattern.compile("\\s*<item name=\"android:(\\w+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
  static final Pattern STYLEABLE = Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL);
  /**
   * Needs whitespace and then android: right before the name, so xmlns:android and attributes of
   * other prefixes never match.
   */
  static final Pattern PLATFORM_XML_ATTR = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");

  /** Regex replace that counts how often the text really changed (reported in the build log). */
  static String rewrite(String t, Pattern p, String what, java.util.function.Function<MatchResult, String> f) {
    return p.matcher(t).replaceAll(r -> {
      String out = f.apply(r);
      // Counted only when the text changed, so kept attributes add nothing to the log.
      if (!out.equals(r.group())) changes.merge(what, 1, Integer::sum);
      return Matcher.quoteReplacement(out);
    });
  }

  /**
   * Order: macro definitions are stripped first (their bodies were already gathered by
   * collectMacros), then uses are expanded, then too-new style items dropped, then styleables
   * rewritten.
   */
  static String fixValues(String t) {
    t = rewrite(t, MACRO, "<macro> removed", r -> "");     // aapt2 2.19 compile: "unknown resource type 'macro'"
    // Counts one per file, not one per use.
    if (t.contains("@macro/")) { changes.merge("@macro/ expanded", 1, Integer::sum); t = expandMacros(t); }
    t = rewrite(t, PLATFORM_ITEM, "style item for android attr newer than API " + maxRes + " dropped",
        r -> frameworkAttrs.contains(r.group(1)) ? r.group() : "");
    return rewrite(t, STYLEABLE, "declare-styleable: android attr newer than API " + maxRes + " -> app attr",
        r -> fixStyleable(r.group()));
  }

  /**
   * A single <attr> tag alone on its line; group 3 is "/" for a self-closing tag, and only those
   * are rewritten, so an attr with enum or flag children stays as is.
   */
  static final Pattern ATTR_LINE = Pattern.compile("^(\\s*)<attr\\b([^>]*?)(/?)>\\s*$");
  static final Pattern NAME = Pattern.compile("name=\"([^\"]+)\"");

  /** android:lStar (API 31) in core's ColorStateListItem: link fails with "resource android:attr/lStar not found". */
  static String fixStyleable(String block) {
    // E.g. <attr name="android:lStar"/>, with lStar not in frameworkAttrs, becomes <attr
    // name="android_lStar" format="..."/> with the same indentation.
    StringBuilder sb = new StringBuilder();
    // The -1 limit keeps trailing empty pieces, so appending a newline to each and cutting the
    // last one restores the block's exact line breaks.
    for (String line : block.split("\n", -1)) {
      Matcher m = ATTR_LINE.matcher(line);
      if (m.matches() && !m.group(3).isEmpty()) {
        Matcher n = NAME.matcher(m.group(2));
        if (n.find() && n.group(1).startsWith("android:")) {
          String a = n.group(1).substring("android:".length());
          // unknown to API 29: same R field name (Foo_android_x), but an app attr nobody sets
          if (!frameworkAttrs.contains(a)) line = m.group(1) + "<attr name=\"android_" + a + "\" format=\"" + ANY_FORMAT + "\"/>";
        }
      }
      sb.append(line).append('\n');
    }
    sb.setLength(sb.length() - 1);
    return sb.toString();
  }

  /**
   * For layouts, drawables and other non-values XML: expand macros, then drop android: attributes
   * not public in the framework.
   */
  static String fixXml(String t) {
    if (t.contains("@macro/")) { changes.merge("@macro/ expanded", 1, Integer::sum); t = expandMacros(t); }
    return rewrite(t, PLATFORM_XML_ATTR, "android: attribute newer than API " + maxRes + " dropped",
        r -> frameworkAttrs.contains(r.group(1)) ? r.group() : "");
  }

  // ---------- stable ids from hand-written R$<type>.java tables ----------

  // `public static [final] int name = 2130771980;` or `= 0x7f01000c;` (javadoc numbers are not matched)
  static final Pattern R_FIELD = Pattern.compile(
      "^\\s*(?:(?:public|static|final)\\s+)*int\\s+(\\w+)\\s*=\\s*(0[xX][0-9a-fA-F]+|\\d+)\\s*;", Pattern.MULTILINE);
  /**
   * Matches e.g. int[] Foo = { 0x7f040001, 0x0101000e }, giving the name and the raw list between
   * the braces.
   */
  static final Pattern R_ARRAY = Pattern.compile(
      "(?:(?:public|static|final)\\s+)*int\\s*\\[\\]\\s*(\\w+)\\s*=\\s*\\{([^}]*)\\}");

  /** "type/fieldName" -> id from dir/R$type.java. styleable: no pins of its own, but its attrs are pinned. */
  static Map<String, Integer> readPins(Path dir) throws IOException {
    Map<String, Integer> pins = new TreeMap<>();
    List<Path> files;
    try (Stream<Path> s = Files.list(dir)) {
      // Only files named R$<word>.java, in name order; the type is the part between R$ and .java,
      // so R$string.java yields string.
      files = s.filter(p -> p.getFileName().toString().matches("R\\$\\w+\\.java")).sorted().collect(Collectors.toList());
    }
    if (files.isEmpty()) throw new IllegalStateException("AndroidPrep: no R$<type>.java in " + dir);
    for (Path f : files) {
      String type = f.getFileName().toString().replaceAll("^R\\$|\\.java$", "");
      String src = Files.readString(f, StandardCharsets.UTF_8);
      if (type.equals("styleable")) {
        Map<String, int[]> arrays = new HashMap<>();
        Matcher a = R_ARRAY.matcher(src);
        while (a.find()) {
          // Long.decode takes both decimal and 0x forms; intValue keeps the low 32 bits.
          arrays.put(a.group(1), Arrays.stream(a.group(2).split(",")).map(String::trim).filter(x -> !x.isEmpty())
              .mapToInt(x -> Long.decode(x).intValue()).toArray());
        }
        Matcher m = R_FIELD.matcher(src);
        while (m.find()) {                                   // Foo_bar = 1  ->  attr/bar = Foo[1]
          String field = m.group(1);
          // Longest array name that prefixes the field, so with arrays Foo and Foo_Bar the field
          // Foo_Bar_baz belongs to Foo_Bar and pins attr baz.
          String array = arrays.keySet().stream().filter(k -> field.startsWith(k + "_"))
              .max(Comparator.comparingInt(String::length)).orElse(null);
          int index = Long.decode(m.group(2)).intValue();
          // An index beyond the array, or a field with no matching array, throws.
          if (array == null || index >= arrays.get(array).length) {
            throw new IllegalStateException("AndroidPrep: " + f + ": no array entry for " + field);
          }
          int id = arrays.get(array)[index];
          if ((id >>> 24) != 0x7f) continue;                  // android:xxx attrs (0x01......) are the platform's
          // An attr in several styleables yields the same key more than once; putPin accepts that
          // only when the ids agree.
          putPin(pins, "attr/" + field.substring(array.length() + 1), id, f);
        }
      } else {
        // Any other type: field app_name in R$string.java gives key string/app_name.
        Matcher m = R_FIELD.matcher(src);
        while (m.find()) putPin(pins, type + "/" + m.group(1), Long.decode(m.group(2)).intValue(), f);
      }
    }
    // sanity: 0x7f package, one type byte per type, no id twice (aapt2 would silently do something else)
    Map<String, Integer> typeIds = new TreeMap<>();
    Map<Integer, String> byId = new HashMap<>();
    for (Map.Entry<String, Integer> e : pins.entrySet()) {
      int id = e.getValue();
      String type = e.getKey().substring(0, e.getKey().indexOf('/'));
      // An id splits as 0x7f TT EEEE: package byte, type byte, entry; 0x7f040001 is type 0x04,
      // entry 0x0001.
      if ((id >>> 24) != 0x7f) throw new IllegalStateException("AndroidPrep: not an app id: " + e);
      // putIfAbsent returns the type byte already seen for this type, or null for the first pin of
      // the type.
      Integer t = typeIds.putIfAbsent(type, (id >> 16) & 0xff);
      if (t != null && t != ((id >> 16) & 0xff)) throw new IllegalStateException("AndroidPrep: two type ids for " + type);
      String other = byId.put(id, e.getKey());
      if (other != null) throw new IllegalStateException("AndroidPrep: " + other + " and " + e.getKey() + " share an id");
    }
    // Two types with the same type byte make the value set smaller than the key set.
    if (new HashSet<>(typeIds.values()).size() != typeIds.size()) {
      throw new IllegalStateException("AndroidPrep: two types share a type id: " + typeIds);
    }
    System.out.printf("AndroidPrep: %d pinned ids from %s, type ids %s%n", pins.size(), dir,
        typeIds.entrySet().stream().map(e -> e.getKey() + "=" + String.format("0x%02x", e.getValue()))
            .collect(Collectors.joining(" ")));
    return pins;
  }

  /**
   * A key pinned twice is fine only with the same id; old is unboxed for the comparison since id
   * is an int.
   */
  static void putPin(Map<String, Integer> pins, String key, int id, Path f) {
    Integer old = pins.put(key, id);
    if (old != null && old != id) {
      throw new IllegalStateException(String.format("AndroidPrep: %s: %s is 0x%08x and 0x%08x", f, key, old, id));
    }
  }

  /**
   * aapt2 matches --stable-ids by the real resource name; R field names have '.' replaced by '_'
   * (style Theme.Foo -> R.style.Theme_Foo). So dotted style names are looked up in the res dirs.
   */
  static void writeStableIds(Path out, String pkg, Map<String, Integer> pins, List<Path> resDirs) throws IOException {
    Map<String, String> dotted = new HashMap<>();                    // "style/Theme_Foo" -> "style/Theme.Foo"
    // Only style names that contain a dot are collected; any other pin key is written as it
    // stands.
    Pattern style = Pattern.compile("<style\\s+name=\"([^\"]*\\.[^\"]*)\"");
    for (Path d : resDirs) {
      try (Stream<Path> s = Files.walk(d)) {
        for (Path f : s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
            && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
          // Replaces . : - with _: Theme.Foo gives key style/Theme_Foo, mapped back to
          // style/Theme.Foo.
          Matcher m = style.matcher(Files.readString(f, StandardCharsets.UTF_8));
          while (m.find()) dotted.put("style/" + m.group(1).replaceAll("[.:-]", "_"), "style/" + m.group(1));
        }
      }
    }
    List<String> lines = new ArrayList<>();
    // Sorted by unsigned id, one line each, e.g. com.app:style/Theme.Foo = 0x7f0f0001.
    pins.entrySet().stream().sorted(Map.Entry.comparingByValue(Integer::compareUnsigned)).forEach(e ->
        lines.add(pkg + ":" + dotted.getOrDefault(e.getKey(), e.getKey()) + " = " + String.format("0x%08x", e.getValue())));
    Files.writeString(out, String.join("\n", lines) + "\n", StandardCharsets.UTF_8);
  }

  /**
   * After linking: every pinned resource that the table defines must have its pinned id. Pins for resources that
   * res/ does not define are allowed (aapt2 keeps their ids free) and are listed in `undefinedOut`.
   */
  static void checkPins(Map<String, Integer> pins, Map<String, String> symbols, Path undefinedOut) throws IOException {
    List<String> wrong = new ArrayList<>();
    List<String> undefined = new ArrayList<>();
    Map<String, int[]> perType = new TreeMap<>();                   // type -> {held, undefined}
    for (Map.Entry<String, Integer> e : pins.entrySet()) {
      String type = e.getKey().substring(0, e.getKey().indexOf('/'));
      int[] c = perType.computeIfAbsent(type, k -> new int[2]);
      // Pin keys use R field names, as R.txt does, so both sides compare in that form.
      String got = symbols.get(e.getKey());
      // A pin missing from the table counts as undefined for its type; a present one either
      // matches (held) or goes to wrong.
      if (got == null) { undefined.add(e.getKey() + String.format(" = 0x%08x", e.getValue())); c[1]++; }
      else if (Long.decode(got).intValue() != e.getValue()) wrong.add(e.getKey() + String.format(" pinned 0x%08x, got ", e.getValue()) + got);
      else c[0]++;
    }
    // Written on every check, replacing the previous list, even when empty.
    Files.write(undefinedOut, undefined, StandardCharsets.UTF_8);
    int held = pins.size() - undefined.size() - wrong.size();
    System.out.printf("AndroidPrep: stable ids: %d held, %d wrong, %d not defined in res (%s)%n",
        held, wrong.size(), undefined.size(), undefinedOut);
    for (Map.Entry<String, int[]> e : perType.entrySet()) {
      // A type with pins but none held, while the table still has entries of that type.
      if (e.getValue()[0] == 0 && symbols.keySet().stream().anyMatch(k -> k.startsWith(e.getKey() + "/"))) {
        // aapt2 2.19 takes a type id from the map only via an entry that exists: none here, so it picked another
        System.out.println("AndroidPrep: WARNING: no pinned " + e.getKey() + " is defined in res, so type "
            + e.getKey() + " did not get its pinned type id");
      }
    }
    // Thrown only after the undefined list and the counts are out.
    if (!wrong.isEmpty()) throw new IllegalStateException("AndroidPrep: pinned ids not kept: " + wrong);
  }

  // ---------- library R classes ----------

  static Map<String, String> readSymbols(Path rTxt) throws IOException {
    Map<String, String> m = new HashMap<>();
    for (String line : Files.readAllLines(rTxt, StandardCharsets.UTF_8)) {
      // Line "int string app_name 0x7f0f0001" maps string/app_name to 0x7f0f0001; an int[] line
      // keeps its brace list as the value, and shorter lines are ignored.
      String[] f = line.trim().split(" ", 4);
      if (f.length == 4) m.put(f[1] + "/" + f[2], f[3]);
    }
    return m;
  }

  /**
   * Builds one R.java for pkg with a nested class per type, each field taking its value from the
   * app's table so library code and resources.ap_ agree; returns how many fell back to the AAR's
   * value.
   */
  static int writeLibraryR(Path gen, String pkg, TreeMap<String, String[]> entries, Map<String, String> symbols)
      throws IOException {
    int missing = 0;
    TreeMap<String, StringBuilder> types = new TreeMap<>();
    // Entries come in key order and types in a TreeMap, so the output is the same each run.
    for (String[] f : entries.values()) {               // f = {int|int[], type, name, value}
      String value = symbols.get(f[1] + "/" + f[2]);
      if (value == null) { missing++; value = f[3]; }   // e.g. only defined in -v31+ dirs: keep the AAR's placeholder
      StringBuilder sb = types.computeIfAbsent(f[1], k -> new StringBuilder());
      // f[0] is int or int[]; for int[] the value is the { ... } list, which is valid as a Java
      // array initializer.
      sb.append("    public static final ").append(f[0]).append(' ').append(f[2]).append(" = ")
          .append(value).append(";\n");
    }
    StringBuilder src = new StringBuilder("/* generated by tools/AndroidPrep.java from the AAR's R.txt */\n");
    src.append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, StringBuilder> e : types.entrySet()) {
      src.append("  public static final class ").append(e.getKey()).append(" {\n    private ").append(e.getKey())
          .append("() {}\n").append(e.getValue()).append("  }\n");
    }
    src.append("}\n");
    // Path follows the package: com.foo gives gen/com/foo/R.java.
    Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(out.getParent());
    Files.writeString(out, src, StandardCharsets.UTF_8);
    return missing;
  }

  // ---------- small helpers ----------

  static String manifestPackage(Path manifest) throws IOException {
    // Package attribute of the first <manifest> tag, which may span lines; null when there is
    // none.
    Matcher m = Pattern.compile("<manifest\\b[^>]*?\\bpackage=\"([^\"]+)\"", Pattern.DOTALL)
        .matcher(Files.readString(manifest, StandardCharsets.UTF_8));
    return m.find() ? m.group(1) : null;
  }

  /**
   * True only when `exe version` starts and exits 0; a missing executable throws IOException and
   * gives false.
   */
  static boolean canRun(String exe) {
    try {
      Process p = new ProcessBuilder(exe, "version").redirectErrorStream(true).start();
      p.getInputStream().readAllBytes();
      return p.waitFor() == 0;
    } catch (IOException | InterruptedException e) {
      return false;
    }
  }

  static void run(List<String> cmd) throws Exception {
    // Output is read to the end before waiting and printed after exit; any nonzero exit throws
    // with the full command line.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (!out.isBlank()) System.out.print(out);
    if (rc != 0) throw new IllegalStateException("AndroidPrep: aapt2 failed (exit " + rc + "): " + String.join(" ", cmd));
  }

  static boolean hasFiles(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return false;
    // True when any regular file exists at any depth; a tree of empty dirs gives false.
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  static void copyTree(Path src, Path dst, boolean overwrite) throws IOException {
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path out = dst.resolve(src.relativize(f).toString());
        // With overwrite false an existing target is kept, so the first copy of a path wins.
        if (!overwrite && Files.exists(out)) continue;
        Files.createDirectories(out.getParent());
        Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      // Reverse order sorts a dir's contents before the dir, so each is empty when deleted.
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }
}
