/*
 * FullBuild: the second build mode. The main build compiles src/main/java and stubs/; a first-commit file that
 * can't compile yet waits in src/pending/java (same package path) until what it needs exists.
 *
 *   java build-tools/FullBuild.java check [out=DIR]
 *       Compiles everything, pending files included (aapt, view bindings, kotlinc, then javac), and prints the
 *       errors grouped by file (also written to DIR/errors.txt). Exit 1 when there are errors.
 *   java build-tools/FullBuild.java sort [out=DIR]
 *       Moves (git mv) each pending file that compiles with what exists into src/main/java, and each main file
 *       that does not into src/pending/java, until the main build compiles. With only=PATH,.. only pending files
 *       under those package paths (e.g. only=com/kwad,unnamed/Strings.java) come back. The files that README.md
 *       names (`path` under src/pending/java) in its section "Files still out of the build" stay out.
 *
 * Run from the project's top folder after one Maven build (mvn -B -DskipTests package, or mvn -Pfull compile),
 * which writes the class paths it reads: app/target/compile-cp.txt, app/target/aars.txt and
 * build-tools/compiler/target/cp.txt. DIR defaults to app/target/full; give each concurrent run its own.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

public class FullBuild {
  static Path top, out, main, pending, stubs;
  static final Set<String> kotlinErrors = new HashSet<>();
  static String only;
  static final String APP = "com.quaronia.finevideo";

  public static void main(String[] args) throws Exception {
    Map<String, String> opt = new HashMap<>();
    for (int i = 1; i < args.length; i++) {
      int eq = args[i].indexOf('=');
      if (eq > 0) opt.put(args[i].substring(0, eq), args[i].substring(eq + 1));
    }
    top = Paths.get(opt.getOrDefault("top", ".")).toAbsolutePath().normalize();
    out = top.resolve(opt.getOrDefault("out", "app/target/full")).toAbsolutePath().normalize();
    main = top.resolve("src/main/java");
    pending = top.resolve("src/pending/java");
    stubs = top.resolve("stubs/java");
    only = opt.get("only");
    String mode = args.length > 0 ? args[0] : "check";
    for (String f : List.of("app/target/compile-cp.txt", "app/target/aars.txt", "build-tools/compiler/target/cp.txt")) {
      if (!Files.exists(top.resolve(f))) {
        System.out.println("[FullBuild] " + f + " is missing: run mvn -B -DskipTests package (or mvn -B -Pfull compile) once");
        System.exit(2);
      }
    }
    resources();
    if (mode.equals("check")) {
      Map<String, List<String>> errors = compile(List.of(main, stubs, pending), true);
      System.exit(report(errors) ? 0 : 1);
    } else if (mode.equals("sort")) {
      sort();
    } else {
      System.out.println("usage: java build-tools/FullBuild.java check|sort [out=DIR] [only=PATH]");
      System.exit(2);
    }
  }

  /** aapt once: R classes and the resources APK, into out/ so that concurrent runs don't meet. */
  static void resources() throws Exception {
    run(List.of(java(), top.resolve("build-tools/AarTool.java").toString(), "resources",
        "aars=@" + top.resolve("app/target/aars.txt"), "manifest=" + top.resolve("src/main/AndroidManifest.xml"),
        "res=" + top.resolve("src/main/res"), "assets=" + top.resolve("src/main/assets"),
        "framework=/usr/share/android-framework-res/framework-res.apk", "work=" + out.resolve("aapt"),
        "gen=" + out.resolve("r"), "apk=" + out.resolve("aapt/resources.ap_"),
        "testConfig=" + out.resolve("aapt/test_config.properties"), "extraPackages=" + property("extra.r.packages")),
        null, true);
  }

  static String property(String name) throws IOException {
    Matcher m = Pattern.compile("<" + Pattern.quote(name) + ">([^<]*)<").matcher(read(top.resolve("app/pom.xml")));
    return m.find() ? m.group(1) : "";
  }

  static String java() { return Paths.get(System.getProperty("java.home"), "bin", "java").toString(); }

  /** Compiles the given source roots (plus R and the bindings), returns error lines by file. */
  static Map<String, List<String>> compile(List<Path> roots, boolean allBindings) throws Exception {
    Path bind = out.resolve("bindings"), classes = out.resolve("classes");
    deleteTree(bind);
    deleteTree(classes);
    Files.createDirectories(classes);
    Files.createDirectories(bind);
    List<String> cmd = new ArrayList<>(List.of(java(), top.resolve("build-tools/AarTool.java").toString(), "bindings",
        "res=" + top.resolve("src/main/res"), "package=" + APP, "gen=" + bind,
        "bindingPackages=" + property("binding.packages"), "classpath=@" + top.resolve("app/target/compile-cp.txt"),
        "sources=" + roots.stream().map(Path::toString).collect(Collectors.joining(","))));
    if (!allBindings) cmd.add("pendingGen=" + out.resolve("bindings-waiting"));
    run(cmd, null, true);
    String cp = read(top.resolve("app/target/compile-cp.txt")).trim();
    String kcp = read(top.resolve("build-tools/compiler/target/cp.txt")).trim();
    List<String> srcDirs = new ArrayList<>();
    for (Path r : roots) if (Files.isDirectory(r)) srcDirs.add(r.toString());
    srcDirs.add(out.resolve("r").toString());
    srcDirs.add(bind.toString());
    Map<String, List<String>> errors = new TreeMap<>();
    List<String> kt = new ArrayList<>(List.of(java(), "-Xmx3g", "-Xss8m", "-cp", kcp,
        "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "-classpath", cp, "-d", classes.toString(),
        "-jvm-target", "17", "-no-stdlib", "-no-reflect", "-nowarn",
        "-Xnullability-annotations=@android.annotation:warn"));
    kt.addAll(srcDirs);
    long t0 = System.currentTimeMillis();
    String kLog = run(kt, null, false);
    Files.writeString(out.resolve("kotlinc.log"), kLog);
    parse(kLog, Pattern.compile("^([^\\s:][^:\\n]*\\.(?:kt|java)):(\\d+):(\\d+): error: (.*)$", Pattern.MULTILINE), errors);
    kotlinErrors.clear();
    kotlinErrors.addAll(errors.keySet());
    System.out.printf("[FullBuild] kotlinc: %d files with errors (%.0f s)%n", errors.size(),
        (System.currentTimeMillis() - t0) / 1000.0);
    List<String> javaFiles = new ArrayList<>();
    for (String d : srcDirs) {
      try (Stream<Path> s = Files.walk(Paths.get(d))) {
        s.filter(p -> p.toString().endsWith(".java")).forEach(p -> javaFiles.add(p.toString()));
      }
    }
    Path argfile = out.resolve("javac-files.txt");
    Files.write(argfile, javaFiles.stream().map(f -> "\"" + f + "\"").collect(Collectors.toList()));
    t0 = System.currentTimeMillis();
    String jLog = run(List.of(Paths.get(System.getProperty("java.home"), "bin", "javac").toString(),
        "-J-Xmx2g", "-d", classes.toString(), "-cp", cp + File.pathSeparator + classes, "-proc:none", "-nowarn",
        "-encoding", "UTF-8", "--release", "17", "-Xmaxerrs", "100000", "-Xlint:none", "@" + argfile), null, false);
    Files.writeString(out.resolve("javac.log"), jLog);
    int before = errors.size();
    parse(jLog, Pattern.compile("^(/[^:\\n]+\\.java):(\\d+): error: (.*)$", Pattern.MULTILINE), errors);
    System.out.printf("[FullBuild] javac: %d more files with errors (%.0f s)%n", errors.size() - before,
        (System.currentTimeMillis() - t0) / 1000.0);
    return errors;
  }

  static void parse(String log, Pattern p, Map<String, List<String>> errors) {
    Matcher m = p.matcher(log);
    while (m.find()) {
      String file = top.resolve(m.group(1)).normalize().toString();
      String rest = m.groupCount() == 4 ? m.group(2) + ":" + m.group(3) + " " + m.group(4) : m.group(2) + " " + m.group(3);
      errors.computeIfAbsent(file, k -> new ArrayList<>()).add(rest);
    }
  }

  static boolean report(Map<String, List<String>> errors) throws IOException {
    StringBuilder b = new StringBuilder();
    int n = 0;
    for (Map.Entry<String, List<String>> e : errors.entrySet()) {
      b.append("\n").append(top.relativize(Paths.get(e.getKey()))).append(" (").append(e.getValue().size()).append(")\n");
      for (String line : e.getValue()) b.append("    ").append(line).append('\n');
      n += e.getValue().size();
    }
    b.append("\n[FullBuild] ").append(n).append(" errors in ").append(errors.size()).append(" files\n");
    Files.createDirectories(out);
    Files.writeString(out.resolve("errors.txt"), b.toString());
    System.out.print(b);
    System.out.println("[FullBuild] also in " + out.resolve("errors.txt"));
    return errors.isEmpty();
  }

  /** Pending files without errors in the full build come back; then main files with errors go out until clean. */
  static void sort() throws Exception {
    Map<String, List<String>> all = compile(List.of(main, stubs, pending), true);
    // the files README.md keeps out on purpose (named as `path` under "## Files still out of the build") stay out
    Set<String> held = new HashSet<>();
    String readme = read(top.resolve("README.md"));
    int from = readme.indexOf("## Files still out of the build"), to = readme.indexOf("\n## ", from + 1);
    Matcher hm = Pattern.compile("`([\\w$-]+/[\\w/.$-]+\\.(?:kt|java))`")
        .matcher(from < 0 ? "" : readme.substring(from, to < 0 ? readme.length() : to));
    while (hm.find()) held.add(hm.group(1));
    List<Path> back = new ArrayList<>();
    if (Files.isDirectory(pending)) {
      try (Stream<Path> s = Files.walk(pending)) {
        s.filter(p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java"))
            .filter(p -> !(kotlinErrors.isEmpty() ? all.keySet() : kotlinErrors).contains(p.toString()))
            .filter(p -> !held.contains(pending.relativize(p).toString()))
            .filter(p -> only == null || Arrays.stream(only.split(",")).anyMatch(pending.relativize(p).toString()::startsWith))
            .forEach(back::add);
      }
    }
    for (Path p : back) move(p, pending, main);
    System.out.println("[FullBuild] " + back.size() + " pending files compile in the full build: trying them in main");
    for (int round = 1; ; round++) {
      Map<String, List<String>> errors = compile(List.of(main, stubs), false);
      StringBuilder log = new StringBuilder();
      errors.forEach((f, e) -> log.append(top.relativize(Paths.get(f))).append('\n').append(String.join("\n", e)).append('\n'));
      Files.writeString(out.resolve("sort-round-" + round + ".txt"), log.toString());
      // while kotlinc fails, javac can't see the Kotlin classes: only kotlinc's errors count then
      Collection<String> failing = kotlinErrors.isEmpty() ? errors.keySet() : kotlinErrors;
      List<Path> bad = new ArrayList<>();
      for (String f : failing) if (Paths.get(f).startsWith(main)) bad.add(Paths.get(f));
      List<String> other = failing.stream().filter(f -> !Paths.get(f).startsWith(main)).collect(Collectors.toList());
      if (bad.isEmpty()) {
        if (!other.isEmpty()) {
          report(errors);
          System.out.println("[FullBuild] errors outside src/main/java (stubs or generated): mend them first");
          System.exit(1);
        }
        System.out.println("[FullBuild] main build compiles after " + round + " rounds");
        for (Path root : List.of(main, pending)) pruneEmpty(root);
        return;
      }
      for (Path p : bad) move(p, main, pending);
      System.out.println("[FullBuild] round " + round + ": " + bad.size() + " files with errors moved to src/pending/java");
    }
  }

  static void pruneEmpty(Path root) throws IOException {
    if (!Files.isDirectory(root)) return;
    try (Stream<Path> s = Files.walk(root)) {
      for (Path d : s.filter(Files::isDirectory).sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
        try (Stream<Path> in = Files.list(d)) {
          if (!d.equals(root) && in.findAny().isEmpty()) Files.delete(d);
        }
      }
    }
  }

  static String packageOf(String t) {
    Matcher m = Pattern.compile("^\\s*package\\s+([\\w.]+)", Pattern.MULTILINE).matcher(t);
    return m.find() ? m.group(1) : "";
  }

  static void move(Path file, Path from, Path to) throws Exception {
    Path target = to.resolve(from.relativize(file).toString());
    Files.createDirectories(target.getParent());
    String tracked = run(List.of("git", "ls-files", "--error-unmatch", file.toString()), top, false);
    if (Pattern.compile("(?m)^error: ").matcher(tracked).find()) Files.move(file, target);
    else run(List.of("git", "mv", file.toString(), target.toString()), top, true);
  }

  static String run(List<String> cmd, Path dir, boolean mustPass) throws Exception {
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
    if (dir != null) pb.directory(dir.toFile());
    Process p = pb.start();
    String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (mustPass && rc != 0) {
      System.out.println(log);
      throw new IOException("failed (exit " + rc + "): " + String.join(" ", cmd.subList(0, Math.min(4, cmd.size()))));
    }
    if (mustPass && log.contains("[AarTool]")) {
      for (String line : log.split("\\R")) if (line.startsWith("[AarTool]")) System.out.println(line);
    }
    return log;
  }

  static String read(Path p) throws IOException { return new String(Files.readAllBytes(p), StandardCharsets.UTF_8); }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }
}
