// Build tool: compiles the app's resources with the libraries' through Debian's aapt (v1), giving every
// package's R.java and the resources .ap_ that Robolectric reads, then puts back the android:lStar entry
// that aapt's API 29 framework cannot declare.
// java Res.java <manifest> <appRes> <aarResDir> <rOut> <apOut> <extraPackage>...
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

public class Res {
    /**
     * Passed to aapt as -I, so references to framework attributes resolve against this apk.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * The ID that putBackLStar inserts into ColorStateListItem, placed in unsigned order among the
     * other IDs.
     */
    static final int LSTAR = 0x0101064c;

    public static void main(String[] args) throws Exception {
        String manifest = args[0], appRes = args[1];
        File aarRes = new File(args[2]), rOut = new File(args[3]), apOut = new File(args[4]);
        // -m makes aapt create the package directories for R.java under -J, and --auto-add-overlay
        // lets library resources add entries that the app's -S does not have.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest, "-S", appRes));
        // Extra packages from the command line, sorted and without duplicates; every library
        // manifest's package is added to them, so each package gets its own R.java.
        Set<String> packages = new TreeSet<>(Arrays.asList(args).subList(5, args.length));
        // Expects aarResDir to exist and to hold one directory per library, as laid out by
        // Aars.explode.
        File[] libs = aarRes.listFiles(File::isDirectory);
        Arrays.sort(libs);
        for (File lib : libs) {
            File res = new File(lib, "res"), m = new File(lib, "AndroidManifest.xml");
            if (m.exists()) {
                Matcher p = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m.toPath()));
                if (p.find()) packages.add(p.group(1));
            }
            // Library res directories follow the app's; a library without res/ still contributes
            // its package name.
            if (res.isDirectory()) { cmd.add("-S"); cmd.add(res.getPath()); }
        }
        // This package is never passed in --extra-packages, even when an argument or a library
        // manifest names it.
        packages.remove("com.mi20.xs");
        // rOut is emptied first, so no R.java from an earlier run survives among the files patched
        // below.
        deleteTree(rOut);
        rOut.mkdirs();
        apOut.getParentFile().mkdirs();
        cmd.addAll(List.of("-I", FRAMEWORK, "-J", rOut.getPath(), "-F", apOut.getPath(),
                "--extra-packages", String.join(":", packages)));
        Process pr = new ProcessBuilder(cmd).inheritIO().start();
        // A failing aapt stops the tool here, before any R.java is touched.
        if (pr.waitFor() != 0) throw new IllegalStateException("aapt failed");
        try (Stream<Path> s = Files.walk(rOut.toPath())) {
            // Every generated R.java, one per package, gets the lStar entry.
            for (Path r : s.filter(p -> p.endsWith("R.java")).collect(Collectors.toList())) putBackLStar(r);
        }
    }

    /** Adds android:lStar to ColorStateListItem in one R.java, shifting the indexes after it. */
    static void putBackLStar(Path r) throws IOException {
        String s = Files.readString(r, StandardCharsets.UTF_8);
        Matcher a = Pattern.compile("(public static final int\\[\\] ColorStateListItem\\s*=\\s*\\{)([^}]*)(\\})").matcher(s);
        // Files without the array, or already patched, are left as they are, so a rerun changes
        // nothing.
        if (!a.find() || s.contains("ColorStateListItem_android_lStar")) return;
        List<Integer> ids = new ArrayList<>();
        for (String v : a.group(2).split(",")) if (!v.isBlank()) ids.add(Integer.decode(v.trim()));
        // at counts the IDs below LSTAR in unsigned order; with three IDs of which two are
        // smaller, at is 2 and LSTAR becomes the third element.
        int at = 0;
        while (at < ids.size() && Integer.compareUnsigned(ids.get(at), LSTAR) < 0) at++;
        ids.add(at, LSTAR);
        String array = ids.stream().map(i -> String.format("0x%08x", i)).collect(Collectors.joining(", "));
        // Only the array body between the braces is replaced, written out as zero-padded hex.
        s = s.substring(0, a.start(2)) + "\n            " + array + "\n        " + s.substring(a.end(2));
        final int k = at;
        Matcher i = Pattern.compile("(public static final int ColorStateListItem_\\w+\\s*=\\s*)(\\d+);").matcher(s);
        StringBuilder b = new StringBuilder();
        // Index constants at or above the insertion point move up by one: in that example, indexes
        // 2 and above shift to 3 and above, while 0 and 1 stay.
        while (i.find()) {
            int v = Integer.parseInt(i.group(2));
            i.appendReplacement(b, Matcher.quoteReplacement(i.group(1) + (v >= k ? v + 1 : v) + ";"));
        }
        i.appendTail(b);
        s = b.toString();
        // The new constant, holding the insertion index, goes right after the semicolon that ends
        // the array declaration.
        int end = s.indexOf(";", s.indexOf("int[] ColorStateListItem")) + 1;
        s = s.substring(0, end) + "\n        public static final int ColorStateListItem_android_lStar = " + k + ";" + s.substring(end);
        Files.writeString(r, s, StandardCharsets.UTF_8);
    }

    static void deleteTree(File f) {
        File[] c = f.listFiles();
        if (c != null) for (File x : c) deleteTree(x);
        // Children are removed first because delete fails on a non-empty directory; a missing path
        // is ignored.
        f.delete();
    }
}
