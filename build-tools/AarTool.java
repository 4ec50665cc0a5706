/*
 * AarTool: the two build steps Maven can't do by itself for an Android app built
 * without Gradle and without the Android SDK. Run as a single-file Java program
 * (java AarTool.java ...), from exec-maven-plugin; needs only JDK 11+ and, for
 * "resources", Debian's aapt + android-framework-res.
 *
 *   java AarTool.java classes   aars=@LISTFILE out=DIR
 *       Empties DIR, then extracts classes.jar and libs/*.jar of every AAR named in LISTFILE
 *       (written by dependency:build-classpath -DincludeTypes=aar) into it.
 *
 *   java AarTool.java resources aars=@LISTFILE manifest=FILE res=DIR assets=DIR
 *                               framework=APK work=DIR gen=DIR apk=FILE testConfig=FILE
 *                               [aapt=aapt] [package=NAME]
 *       Unpacks each AAR's res/, assets/, AndroidManifest.xml and R.txt under work/,
 *       rewrites the few aapt2-only constructs that aapt 1 (Android 10) rejects,
 *       runs aapt once over the app's res/ plus every AAR's res/ (app first, so it
 *       wins), writes the app's R.java (all symbols) and, for every AAR with a
 *       non-empty R.txt, a small R.java in that AAR's package holding just the
 *       symbols its R.txt lists, with the final ids (what the Android Gradle
 *       plugin does). Writes the resources APK and Robolectric's
 *       com/android/tools/test_config.properties. With sources=DIR,.. also the view bindings (class Bindings).
 *
 *   java AarTool.java bindings res=DIR package=NAME gen=DIR sources=DIR,.. [classpath=@LISTFILE]
 *                              [bindingPackages=PREFIX=PACKAGE,..] [pendingGen=DIR]
 *       Only the view bindings and synthetic view properties (used by FullBuild.java).
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarTool {

  public static void main(String[] args) throws Exception {
    if (args.length < 1) usage();
    Map<String, String> opt = new LinkedHashMap<>();
    for (int i = 1; i < args.length; i++) {
      int eq = args[i].indexOf('=');
      if (eq < 0) usage();
      opt.put(args[i].substring(0, eq), args[i].substring(eq + 1));
    }
    try {
      switch (args[0]) {
        case "classes": classes(opt); break;
        case "resources": resources(opt); break;
        case "bindings": Bindings.write(opt, Paths.get(need(opt, "res")), need(opt, "package"), Paths.get(need(opt, "gen"))); break;
        default: usage();
      }
    } catch (IllegalArgumentException | IOException e) {
      System.out.println("[AarTool] ERROR: " + e.getMessage()
          + (e.getCause() != null ? " (" + e.getCause().getMessage() + ")" : ""));
      System.exit(1);
    }
  }

  static void usage() {
    System.err.println("usage: java AarTool.java classes|resources key=value ... (see the header of AarTool.java)");
    System.exit(2);
  }

  static String need(Map<String, String> opt, String key) {
    String v = opt.get(key);
    if (v == null || v.isEmpty()) throw new IllegalArgumentException("missing " + key + "=");
    return v;
  }

  /** aars=@FILE: the path list written by dependency:build-classpath (path separator or newlines). */
  static List<Path> aars(String spec) throws IOException {
    if (!spec.startsWith("@")) throw new IllegalArgumentException("aars= takes @LISTFILE");
    Path list = Paths.get(spec.substring(1));
    String text = Files.exists(list) ? new String(Files.readAllBytes(list), StandardCharsets.UTF_8).trim() : "";
    List<Path> out = new ArrayList<>();
    for (String p : text.split(Pattern.quote(File.pathSeparator) + "|\\R")) {
      if (p.isBlank()) continue;
      Path aar = Paths.get(p.trim());
      if (!Files.isRegularFile(aar)) throw new FileNotFoundException(aar.toString());
      out.add(aar);
    }
    return out;
  }

  static final Set<String> NAMES = new HashSet<>();

  /** A readable, unique name for an AAR in the local repository, e.g. appcompat.appcompat-1.3.1. */
  static String nameOf(Path aar) {
    String file = aar.getFileName().toString().replaceFirst("\\.aar$", "");
    Path group = aar.getParent() == null || aar.getParent().getParent() == null
        ? null : aar.getParent().getParent().getParent();
    String name = group == null ? file : group.getFileName() + "." + file, unique = name;
    for (int i = 2; !NAMES.add(unique); i++) unique = name + "~" + i;
    return unique;
  }

  // ------------------------------------------------------------------ classes

  static void classes(Map<String, String> opt) throws IOException {
    List<Path> aars = aars(need(opt, "aars"));
    Path out = Paths.get(need(opt, "out"));
    deleteTree(out); // no stale classes from an AAR that left the graph
    Files.createDirectories(out);
    Map<String, String> origin = new HashMap<>();   // entry -> AAR it came from (this run)
    int files = 0, clashes = 0;
    for (Path aar : aars) {
      String name = nameOf(aar);
      try (ZipFile zip = new ZipFile(aar.toFile())) {
        List<? extends ZipEntry> jars = zip.stream()
            .filter(e -> e.getName().equals("classes.jar")
                || (e.getName().startsWith("libs/") && e.getName().endsWith(".jar")))
            .collect(Collectors.toList());
        for (ZipEntry jar : jars) {
          try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(zip.getInputStream(jar)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
              String n = e.getName();
              if (e.isDirectory() || skip(n)) continue;
              byte[] data = in.readAllBytes();
              if (n.endsWith(".class")) data = jetify(data);
              Path target = out.resolve(n);
              if (origin.containsKey(n)) {
                if (Arrays.equals(data, Files.readAllBytes(target))) continue;
                if (n.endsWith(".kotlin_module")) {
                  // Kotlin finds top-level functions through META-INF/*.kotlin_module; keep both.
                  n = n.replace("META-INF/", "META-INF/" + name + "_");
                  target = out.resolve(n);
                } else {
                  System.out.println("[AarTool] WARNING: " + n + " differs in " + origin.get(n)
                      + " and " + name + "; keeping the first");
                  clashes++;
                  continue;
                }
              }
              Files.createDirectories(target.getParent());
              Files.write(target, data);
              origin.put(n, name);
              files++;
            }
          }
        }
      }
    }
    System.out.println("[AarTool] " + files + " files from " + aars.size() + " AARs into " + out
        + (clashes > 0 ? " (" + clashes + " clashes, see warnings)" : ""));
  }

  /*
   * What Android's Jetifier does: a library built against the old support library (here SmartRefreshLayout's
   * kernel and ARouter) gets its references rewritten to the AndroidX classes, in the constant pool of each class file.
   */
  static final String[][] JETIFIER = {
      {"android/support/annotation/", "androidx/annotation/"},
      {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
      {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
      {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
      {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
      {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
      {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
      {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
      {"android/support/v4/view/", "androidx/core/view/"},
      {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
      {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
  };

  static byte[] jetify(byte[] data) throws IOException {
    if (!new String(data, StandardCharsets.ISO_8859_1).contains("android/support/")) return data;
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(buf);
    out.writeInt(in.readInt());    // magic
    out.writeInt(in.readInt());    // minor, major
    int count = in.readUnsignedShort();
    out.writeShort(count);
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        case 1:
          String s = in.readUTF();
          for (String[] m : JETIFIER) s = s.replace(m[0], m[1]);
          out.writeUTF(s);
          break;
        case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        default: throw new IOException("unknown constant pool tag " + tag);
      }
    }
    out.write(in.readAllBytes());  // the rest refers to the constant pool by index only
    return buf.toByteArray();
  }

  static boolean skip(String n) {
    return n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
        || (n.startsWith("META-INF/") && n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)"));
  }

  // ---------------------------------------------------------------- resources

  static final class Lib {
    final String name; final Path dir; String pkg;
    Lib(String name, Path dir) { this.name = name; this.dir = dir; }
  }

  static void resources(Map<String, String> opt) throws Exception {
    List<Path> aars = aars(need(opt, "aars"));
    Path manifest = Paths.get(need(opt, "manifest"));
    Path res = Paths.get(need(opt, "res"));
    Path assets = Paths.get(need(opt, "assets"));
    Path framework = Paths.get(need(opt, "framework"));
    Path work = Paths.get(need(opt, "work"));
    Path gen = Paths.get(need(opt, "gen"));
    Path apk = Paths.get(need(opt, "apk"));
    Path testConfig = Paths.get(need(opt, "testConfig"));
    String aapt = opt.getOrDefault("aapt", "aapt");
    if (!Files.isRegularFile(framework)) {
      throw new FileNotFoundException(framework + " (apt-get install aapt android-framework-res)");
    }

    deleteTree(work);
    deleteTree(gen);
    Files.createDirectories(work);
    Files.createDirectories(gen);
    Files.createDirectories(apk.toAbsolutePath().getParent());

    // 1. The app manifest; aapt needs a package attribute (AGP 7+ projects keep it in build.gradle).
    String manifestText = read(manifest);
    String appPkg = packageOf(manifestText);
    if (appPkg == null) {
      appPkg = opt.get("package");
      if (appPkg == null) {
        throw new IllegalArgumentException(manifest + " has no package attribute: pass package=<namespace>");
      }
      manifestText = manifestText.replaceFirst("<manifest\\b", "<manifest package=\"" + appPkg + "\"");
      manifest = work.resolve("AndroidManifest.xml");
      write(manifest, manifestText);
    }

    // 2. Unpack the AARs.
    List<Lib> libs = new ArrayList<>();
    Path mergedAssets = work.resolve("assets");
    if (Files.isDirectory(assets)) copyTree(assets, mergedAssets);
    int rewritten = 0;
    for (Path aar : aars) {
      String name = nameOf(aar);
      Lib lib = new Lib(name, work.resolve("aar").resolve(name));
      try (ZipFile zip = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(zip.entries())) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          Path target;
          if (n.equals("AndroidManifest.xml") || n.equals("R.txt") || n.startsWith("res/")) {
            target = lib.dir.resolve(n);
          } else if (n.startsWith("assets/")) {
            target = mergedAssets.resolve(n.substring("assets/".length()));
            if (Files.exists(target)) continue; // the app's own assets (copied first) win
          } else {
            continue;
          }
          Files.createDirectories(target.getParent());
          try (InputStream in = zip.getInputStream(e)) {
            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
      Path m = lib.dir.resolve("AndroidManifest.xml");
      lib.pkg = Files.exists(m) ? packageOf(read(m)) : null;
      if (Files.isDirectory(lib.dir.resolve("res"))) rewritten += makeAapt1Compatible(lib.dir.resolve("res"));
      libs.add(lib);
    }

    // 3. One aapt run over everything.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework.toString()));
    if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
    for (Lib lib : libs) {
      if (Files.isDirectory(lib.dir.resolve("res"))) { cmd.add("-S"); cmd.add(lib.dir.resolve("res").toString()); }
    }
    if (Files.isDirectory(mergedAssets)) { cmd.add("-A"); cmd.add(mergedAssets.toString()); }
    cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString(), "--output-text-symbols", work.toString()));
    Files.deleteIfExists(apk);
    long t0 = System.nanoTime();
    Process p;
    try {
      p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    } catch (IOException e) {
      throw new IOException("cannot run " + aapt + " (apt-get install aapt android-framework-res)", e);
    }
    String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (rc != 0 || !Files.exists(apk)) {
      System.out.println(log);
      System.out.println("[AarTool] aapt failed (exit " + rc + "): " + String.join(" ", cmd));
      System.exit(1);
    }
    if (!log.isBlank() && opt.containsKey("verbose")) System.out.println(log);

    // 4. R classes of the libraries: the symbols of each AAR's R.txt, with the final ids.
    Map<String, String> finalIds = readSymbols(work.resolve("R.txt"));
    Map<String, Set<String>> byPackage = new TreeMap<>();
    for (Lib lib : libs) {
      Path rtxt = lib.dir.resolve("R.txt");
      if (lib.pkg == null || lib.pkg.equals(appPkg) || !Files.exists(rtxt)) continue;
      Set<String> keys = readSymbols(rtxt).keySet();
      if (!keys.isEmpty()) byPackage.computeIfAbsent(lib.pkg, k -> new TreeSet<>()).addAll(keys);
    }
    int missing = 0;
    for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
      missing += writeR(gen, e.getKey(), e.getValue(), finalIds);
    }

    // 4b. R classes that the code imports from other packages of the same app: copies of the app's R.
    Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
    for (String pkg : opt.getOrDefault("extraPackages", "").split(",")) {
      if (pkg.isBlank()) continue;
      Path file = gen.resolve(pkg.trim().replace('.', '/')).resolve("R.java");
      Files.createDirectories(file.getParent());
      write(file, read(appR).replaceFirst("package " + Pattern.quote(appPkg) + ";", "package " + pkg.trim() + ";"));
    }

    // 4c. View bindings and the kotlinx.android.synthetic properties, made from the layouts.
    if (opt.containsKey("sources")) Bindings.write(opt, res, appPkg, gen);

    // 5. Tell Robolectric (4.18 reads these three keys) where the manifest and resources are.
    Properties props = new Properties();
    props.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
    props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    props.setProperty("android_custom_package", appPkg);
    Files.createDirectories(testConfig.toAbsolutePath().getParent());
    try (OutputStream o = Files.newOutputStream(testConfig)) {
      props.store(o, "written by AarTool at build time; do not commit");
    }

    System.out.printf("[AarTool] aapt: %d AARs (%d with res/, %d values files rewritten for aapt 1), "
            + "%d symbols, %.1fs; R classes: %s + %d library packages%s%n",
        libs.size(), libs.stream().filter(l -> Files.isDirectory(l.dir.resolve("res"))).count(), rewritten,
        finalIds.size(), (System.nanoTime() - t0) / 1e9, appPkg, byPackage.size(),
        missing > 0 ? " (" + missing + " symbols listed in some R.txt but defined by no resource, e.g. ones an"
            + " older version of a dependency had: left out)" : "");
  }

  static final Pattern PACKAGE = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

  static String packageOf(String manifestXml) {
    Matcher m = PACKAGE.matcher(manifestXml);
    return m.find() ? m.group(1) : null;
  }

  /*
   * AARs on Maven Central are built with aapt2, whose value files aapt 1 does not fully accept:
   *  - <id name="x"/>                   -> <item type="id" name="x"/>
   *  - <attr format=".." name="android:x"/> inside <declare-styleable> -> no format (aapt 1 says
   *    'Attribute "android:x" has already been defined')
   *  - "@id/x" in layouts etc. where x is only defined further down -> "@+id/x"
   */
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  static final Pattern STYLEABLE = Pattern.compile("<declare-styleable\\b.*?</declare-styleable>", Pattern.DOTALL);
  static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile(
      "<attr\\s+(?:format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"|name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\")");

  static int makeAapt1Compatible(Path resDir) throws IOException {
    int changed = 0;
    List<Path> xmls;
    try (Stream<Path> s = Files.walk(resDir)) {
      xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
    }
    for (Path f : xmls) {
      String dir = f.getParent().getFileName().toString();
      String t = read(f), o = t;
      if (dir.startsWith("values")) {
        t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
        Matcher m = STYLEABLE.matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
          String block = ANDROID_ATTR_FORMAT.matcher(m.group()).replaceAll(r ->
              "<attr name=\"" + (r.group(1) != null ? r.group(1) : r.group(2)) + "\"");
          m.appendReplacement(sb, Matcher.quoteReplacement(block));
        }
        m.appendTail(sb);
        t = sb.toString();
      } else {
        t = t.replace("\"@id/", "\"@+id/");
      }
      if (!t.equals(o)) { write(f, t); changed++; }
    }
    return changed;
  }

  /** R.txt: "int TYPE NAME VALUE" or "int[] styleable NAME { ... }" -> "TYPE NAME" -> the whole line. */
  static Map<String, String> readSymbols(Path rtxt) throws IOException {
    Map<String, String> out = new LinkedHashMap<>();
    for (String line : Files.readAllLines(rtxt, StandardCharsets.UTF_8)) {
      String[] f = line.trim().split("\\s+", 4);
      if (f.length == 4) out.put(f[1] + " " + f[2], line.trim());
    }
    return out;
  }

  static int writeR(Path gen, String pkg, Set<String> keys, Map<String, String> finalIds) throws IOException {
    Map<String, List<String>> byType = new TreeMap<>();
    int missing = 0;
    for (String key : keys) {
      String line = finalIds.get(key);
      if (line == null) { missing++; continue; }
      String[] f = line.split("\\s+", 4); // int[]|int, type, name, value
      String field = f[0].equals("int[]")
          ? "public static final int[] " + f[2] + " = " + f[3].trim() + ";"
          : "public static final int " + f[2] + " = " + f[3].trim() + ";";
      byType.computeIfAbsent(f[1], k -> new ArrayList<>()).add(field);
    }
    StringBuilder sb = new StringBuilder();
    sb.append("/* Generated by AarTool from the AAR's R.txt and the app's final resource table. */\n");
    sb.append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, List<String>> t : byType.entrySet()) {
      sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ")
          .append(t.getKey()).append("() {}\n");
      for (String field : t.getValue()) sb.append("    ").append(field).append('\n');
      sb.append("  }\n");
    }
    sb.append("}\n");
    Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(file.getParent());
    write(file, sb.toString());
    return missing;
  }

  // -------------------------------------------------------------------- files

  static String read(Path p) throws IOException { return new String(Files.readAllBytes(p), StandardCharsets.UTF_8); }

  static void write(Path p, String s) throws IOException { Files.write(p, s.getBytes(StandardCharsets.UTF_8)); }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : s.collect(Collectors.toList())) {
        Path t = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(t);
        else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /*
   * View bindings, as the Android Gradle plugin makes them: for res/layout/foo_bar.xml a class FooBarBinding
   * (package by layout-name prefix, option bindingPackages=prefix=package,...; else <app>.databinding) that
   * implements androidx.viewbinding.ViewBinding, with a field per view that has an id (camelCased, typed by its
   * tag; an <include> with an id gives the included layout's binding), getRoot(), inflate(...) and bind(View).
   * For each layout that a source file imports as kotlinx.android.synthetic.main.<layout>.*, a Kotlin file
   * gives the extension properties (Activity, Fragment, View) that the old Kotlin Android Extensions made.
   * A binding whose view classes are in no source root given (sources=) nor on the class path (classpath=)
   * is written to pendingGen= instead (compiled only by the full build), so that a layout never breaks the
   * main build.
   */
  static final class Bindings {
    static final class V { String id, field, type, include; boolean root; }
    static final class L { String name, pkg, cls, rootType; boolean merge; List<V> views = new ArrayList<>(); }

    static void write(Map<String, String> opt, Path res, String appPkg, Path gen) throws Exception {
      Path layoutDir = res.resolve("layout");
      Map<String, L> layouts = new TreeMap<>();
      if (Files.isDirectory(layoutDir)) {
        try (Stream<Path> s = Files.list(layoutDir)) {
          for (Path f : s.filter(x -> x.toString().endsWith(".xml")).sorted().collect(Collectors.toList())) {
            L l = parse(f, appPkg, opt.getOrDefault("bindingPackages", ""));
            layouts.put(l.name, l);
          }
        }
      }
      List<Path> roots = new ArrayList<>();
      for (String s : opt.get("sources").split(",")) if (!s.isBlank()) roots.add(Paths.get(s.trim()));
      Set<String> jarClasses = new HashSet<>();
      String cp = opt.get("classpath");
      if (cp != null) for (Path jar : paths(cp)) {
        if (Files.isDirectory(jar)) {  // a reactor module's classes before it is packaged
          try (Stream<Path> s = Files.walk(jar)) {
            s.filter(f -> f.toString().endsWith(".class")).forEach(f -> jarClasses.add(jar.relativize(f).toString()));
          }
          continue;
        }
        if (!jar.toString().endsWith(".jar") || !Files.isRegularFile(jar)) continue;
        try (ZipFile z = new ZipFile(jar.toFile())) {
          z.stream().map(ZipEntry::getName).filter(n -> n.endsWith(".class")).forEach(jarClasses::add);
        }
      }
      // a layout's binding is "ready" when each view class it names exists and each included binding is ready
      Map<String, Boolean> ready = new HashMap<>();
      for (L l : layouts.values()) ready(l, layouts, roots, jarClasses, ready, new HashSet<>());
      Path pending = opt.containsKey("pendingGen") ? Paths.get(opt.get("pendingGen")) : null;
      if (pending != null) { deleteTree(pending); Files.createDirectories(pending); }
      int main = 0, held = 0;
      for (L l : layouts.values()) {
        Path dir = ready.get(l.name) ? gen : pending;
        if (dir == null) { held++; continue; }
        if (ready.get(l.name)) main++; else held++;
        Path file = dir.resolve(l.pkg.replace('.', '/')).resolve(l.cls + ".java");
        Files.createDirectories(file.getParent());
        AarTool.write(file, java(l, layouts, appPkg));
      }
      // kotlinx.android.synthetic.main.<layout>.* imported by the sources
      Set<String> synthetic = new TreeSet<>();
      Pattern imp = Pattern.compile("^import\\s+kotlinx\\.android\\.synthetic\\.main\\.(\\w+)\\.\\*", Pattern.MULTILINE);
      for (Path r : roots) {
        if (!Files.isDirectory(r)) continue;
        try (Stream<Path> s = Files.walk(r)) {
          for (Path f : s.filter(x -> x.toString().endsWith(".kt")).collect(Collectors.toList())) {
            Matcher m = imp.matcher(read(f));
            while (m.find()) synthetic.add(m.group(1));
          }
        }
      }
      for (String name : synthetic) {
        L l = layouts.get(name);
        if (l == null) continue;
        Path dir = ready.get(name) ? gen : pending;
        if (dir == null) continue;
        Path file = dir.resolve("kotlinx/android/synthetic/main/" + name).resolve(l.cls.replace("Binding", "") + "Views.kt");
        Files.createDirectories(file.getParent());
        AarTool.write(file, kotlin(l, layouts, appPkg));
      }
      System.out.println("[AarTool] view bindings: " + main + " ready, " + held
          + (pending != null ? " waiting in " + pending : " waiting (view classes not yet in the build)")
          + "; synthetic view properties for " + synthetic.size() + " layouts");
    }

    static List<Path> paths(String spec) throws IOException {
      Path list = Paths.get(spec.startsWith("@") ? spec.substring(1) : spec);
      if (!Files.exists(list)) return List.of();
      List<Path> out = new ArrayList<>();
      for (String p : read(list).trim().split(Pattern.quote(File.pathSeparator) + "|\\R")) {
        if (!p.isBlank()) out.add(Paths.get(p.trim()));
      }
      return out;
    }

    static boolean ready(L l, Map<String, L> all, List<Path> roots, Set<String> jarClasses,
        Map<String, Boolean> memo, Set<String> seen) {
      Boolean known = memo.get(l.name);
      if (known != null) return known;
      if (!seen.add(l.name)) return true;
      boolean ok = exists(l.rootType, roots, jarClasses);
      for (V v : l.views) {
        if (!ok) break;
        if (v.include != null) {
          L inc = all.get(v.include);
          ok = inc != null && ready(inc, all, roots, jarClasses, memo, seen);
        } else {
          ok = exists(v.type, roots, jarClasses);
        }
      }
      memo.put(l.name, ok);
      return ok;
    }

    static boolean exists(String type, List<Path> roots, Set<String> jarClasses) {
      if (type.startsWith("android.") || type.startsWith("java.")) return true;
      String outer = type.contains("$") ? type.substring(0, type.indexOf('$')) : type;
      String path = outer.replace('.', '/');
      for (Path r : roots) {
        if (Files.exists(r.resolve(path + ".kt")) || Files.exists(r.resolve(path + ".java"))) return true;
      }
      return jarClasses.contains(type.replace('.', '/') + ".class");
    }

    static String typeOf(String tag) {
      if (tag.contains(".")) return tag;
      switch (tag) {
        case "View": case "ViewGroup": case "ViewStub": case "SurfaceView": case "TextureView":
          return "android.view." + tag;
        case "WebView": return "android.webkit.WebView";
        default: return "android.widget." + tag;
      }
    }

    static String camel(String s, boolean upper) {
      StringBuilder b = new StringBuilder();
      boolean up = upper;
      for (char c : s.toCharArray()) {
        if (c == '_' || c == '.' || c == '-') { up = b.length() > 0 || upper; continue; }
        b.append(up ? Character.toUpperCase(c) : c);
        up = false;
      }
      return b.toString();
    }

    static L parse(Path f, String appPkg, String packages) throws Exception {
      javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
      org.w3c.dom.Document doc = dbf.newDocumentBuilder().parse(f.toFile());
      L l = new L();
      l.name = f.getFileName().toString().replaceFirst("\\.xml$", "");
      l.cls = camel(l.name, true) + "Binding";
      l.pkg = appPkg + ".databinding";
      for (String e : packages.split(",")) {
        int eq = e.indexOf('=');
        if (eq > 0 && l.name.startsWith(e.substring(0, eq).trim())) l.pkg = e.substring(eq + 1).trim();
      }
      org.w3c.dom.Element root = doc.getDocumentElement();
      l.merge = root.getTagName().equals("merge");
      l.rootType = l.merge ? "android.view.View" : viewType(root);
      Set<String> ids = new HashSet<>();
      walk(root, l, ids, true);
      return l;
    }

    static String viewType(org.w3c.dom.Element e) {
      String tag = e.getTagName();
      if (tag.equals("view") && e.hasAttribute("class")) tag = e.getAttribute("class");
      return typeOf(tag);
    }

    static void walk(org.w3c.dom.Element e, L l, Set<String> ids, boolean isRoot) {
      String tag = e.getTagName();
      String id = e.getAttribute("android:id");
      boolean bindable = !tag.equals("merge") && !tag.equals("fragment") && !tag.equals("requestFocus")
          && !tag.equals("tag") && !"true".equals(e.getAttribute("tools:viewBindingIgnore"));
      if (bindable && id.matches("@\\+?id/\\w+")) {
        String name = id.substring(id.indexOf('/') + 1);
        if (ids.add(name)) {
          V v = new V();
          v.id = name;
          v.field = camel(name, false);
          v.root = isRoot;
          if (tag.equals("include")) {
            v.include = e.getAttribute("layout").replaceFirst("^@layout/", "");
          } else {
            v.type = viewType(e);
          }
          l.views.add(v);
        }
      }
      if (tag.equals("include")) return;
      for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (n instanceof org.w3c.dom.Element) walk((org.w3c.dom.Element) n, l, ids, false);
      }
    }

    static String java(L l, Map<String, L> all, String appPkg) {
      StringBuilder b = new StringBuilder();
      b.append("/* Generated by AarTool from res/layout/").append(l.name).append(".xml; do not edit. */\n");
      b.append("package ").append(l.pkg).append(";\n\n");
      b.append("import ").append(appPkg).append(".R;\n\n");
      b.append("public final class ").append(l.cls).append(" implements androidx.viewbinding.ViewBinding {\n");
      String rootType = l.rootType.replace('$', '.');
      String rv = l.views.stream().anyMatch(v -> v.field.equals("rootView")) ? "rootView_" : "rootView";
      b.append("  private final ").append(rootType).append(' ').append(rv).append(";\n");
      for (V v : l.views) b.append("  public final ").append(fieldType(v, all)).append(' ').append(v.field).append(";\n");
      b.append("\n  private ").append(l.cls).append("(").append(rootType).append(' ').append(rv);
      for (V v : l.views) b.append(", ").append(fieldType(v, all)).append(' ').append(v.field);
      b.append(") {\n    this.").append(rv).append(" = ").append(rv).append(";\n");
      for (V v : l.views) b.append("    this.").append(v.field).append(" = ").append(v.field).append(";\n");
      b.append("  }\n\n  @Override\n  public ").append(rootType).append(" getRoot() {\n    return ").append(rv).append(";\n  }\n\n");
      if (l.merge) {
        b.append("  public static ").append(l.cls).append(" inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {\n")
         .append("    if (parent == null) throw new NullPointerException(\"parent\");\n")
         .append("    inflater.inflate(R.layout.").append(l.name).append(", parent);\n")
         .append("    return bind(parent);\n  }\n\n");
      } else {
        b.append("  public static ").append(l.cls).append(" inflate(android.view.LayoutInflater inflater) {\n")
         .append("    return inflate(inflater, null, false);\n  }\n\n");
        b.append("  public static ").append(l.cls).append(" inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {\n")
         .append("    android.view.View root = inflater.inflate(R.layout.").append(l.name).append(", parent, false);\n")
         .append("    if (attachToParent) parent.addView(root);\n")
         .append("    return bind(root);\n  }\n\n");
      }
      b.append("  public static ").append(l.cls).append(" bind(android.view.View ").append(rv).append(") {\n");
      for (V v : l.views) {
        if (v.root) {
          b.append("    ").append(fieldType(v, all)).append(' ').append(v.field).append(" = (").append(fieldType(v, all)).append(") ").append(rv).append(";\n");
          continue;
        }
        String find = "androidx.viewbinding.ViewBindings.findChildViewById(" + rv + ", R.id." + v.id + ")";
        if (v.include != null) {
          b.append("    android.view.View ").append(v.field).append("View = ").append(find).append(";\n")
           .append("    if (").append(v.field).append("View == null) throw missing(").append(rv).append(", R.id.").append(v.id).append(");\n")
           .append("    ").append(fieldType(v, all)).append(' ').append(v.field).append(" = ").append(fieldType(v, all))
           .append(".bind(").append(v.field).append("View);\n");
        } else {
          b.append("    ").append(fieldType(v, all)).append(' ').append(v.field).append(" = ").append(find).append(";\n")
           .append("    if (").append(v.field).append(" == null) throw missing(").append(rv).append(", R.id.").append(v.id).append(");\n");
        }
      }
      b.append("    return new ").append(l.cls).append("((").append(rootType).append(") ").append(rv);
      for (V v : l.views) b.append(", ").append(v.field);
      b.append(");\n  }\n\n");
      b.append("  private static NullPointerException missing(android.view.View rootView, int id) {\n")
       .append("    return new NullPointerException(\"Missing required view with ID: \" + rootView.getResources().getResourceName(id));\n  }\n}\n");
      return b.toString();
    }

    static String fieldType(V v, Map<String, L> all) {
      if (v.include == null) return v.type.replace('$', '.');
      L inc = all.get(v.include);
      return inc == null ? "android.view.View" : inc.pkg + "." + inc.cls;
    }

    static String kotlin(L l, Map<String, L> all, String appPkg) {
      StringBuilder b = new StringBuilder();
      b.append("/* Generated by AarTool from res/layout/").append(l.name).append(".xml: what kotlinx.android.synthetic gave. */\n");
      b.append("@file:Suppress(\"UNCHECKED_CAST\")\n");
      b.append("package kotlinx.android.synthetic.main.").append(l.name).append("\n\n");
      b.append("import ").append(appPkg).append(".R\n\n");
      for (V v : l.views) {
        String type = v.include != null ? "android.view.View" : v.type.replace('$', '.');
        b.append("val android.app.Activity.").append(v.id).append(": ").append(type)
         .append(" get() = findViewById<android.view.View>(R.id.").append(v.id).append(") as ").append(type).append("\n");
        b.append("val androidx.fragment.app.Fragment.").append(v.id).append(": ").append(type)
         .append(" get() = requireView().findViewById<android.view.View>(R.id.").append(v.id).append(") as ").append(type).append("\n");
        b.append("val android.view.View.").append(v.id).append(": ").append(type)
         .append(" get() = findViewById<android.view.View>(R.id.").append(v.id).append(") as ").append(type).append("\n");
      }
      return b.toString();
    }
  }
}
