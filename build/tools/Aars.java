// Build tool: turns the served AARs into a class path and a resource set, since Maven puts no AAR on a class path.
// java -cp <jetifier> Aars.java <aarDir> <classesOut> <resOut>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class Aars {
    public static void main(String[] args) throws Exception {
        File aarDir = new File(args[0]), classesOut = new File(args[1]), resOut = new File(args[2]);
        // Only files ending in .aar are taken; aarDir must exist, because listFiles returns null
        // otherwise and the sort would fail.
        File[] aars = aarDir.listFiles((d, n) -> n.endsWith(".aar"));
        // Sorting fixes the order, which matters because a later AAR overwrites classes at the
        // same path extracted from an earlier one.
        Arrays.sort(aars);
        for (File aar : aars) {
            // Jetifying replaces the AAR file itself, so the explode step below and any later run
            // see the rewritten archive.
            if (usesSupportLibrary(aar)) jetify(aar);
            // Resources go to a per-library directory named after the file, e.g. foo-1.0.aar goes
            // to resOut/foo-1.0, which Res.java reads as one library.
            explode(aar, classesOut, new File(resOut, aar.getName().replaceAll("\\.aar$", "")));
        }
    }

    static boolean usesSupportLibrary(File aar) throws IOException {
        try (ZipFile z = new ZipFile(aar)) {
            ZipEntry e = z.getEntry("classes.jar");
            // Only classes.jar is scanned, so an AAR without it, or one whose libs/ jars alone
            // reference the support library, is not jetified.
            if (e == null) return false;
            try (ZipInputStream in = new ZipInputStream(z.getInputStream(e))) {
                for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                    if (!c.getName().endsWith(".class")) continue;
                    // ISO-8859-1 maps each byte to one char, so the raw class bytes can be
                    // searched as text for the package prefix without decoding errors.
                    String s = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
                    if (s.contains("android/support/")) return true;
                }
            }
        }
        return false;
    }

    static void jetify(File aar) throws Exception {
        File out = new File(aar.getPath() + ".jetified");
        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        p.transform2(Set.of(new FileMapping(aar, out)), true, false);
        // The processor writes to a sibling .jetified file, which then replaces the original AAR.
        Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("jetified " + aar.getName());
    }

    static void explode(File aar, File classesOut, File resOut) throws IOException {
        try (ZipFile z = new ZipFile(aar)) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    unjar(z.getInputStream(e), classesOut);
                } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
                    File f = new File(resOut, n);
                    f.getParentFile().mkdirs();
                    byte[] b = z.getInputStream(e).readAllBytes();
                    // Only XML under res/ is rewritten; images and other binary resources are
                    // copied byte for byte.
                    if (n.startsWith("res/") && n.endsWith(".xml")) b = rewrite(n, new String(b, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    Files.write(f.toPath(), b);
                }
            }
        }
    }

    /** The three rewrites that Debian's aapt (v1) needs in library resources. */
    static String rewrite(String name, String s) {
        // Branches are chosen by prefix, so qualified folders such as res/values-v21 or
        // res/layout-land get the same rewrite.
        if (name.startsWith("res/values")) {
            // For example <id name="foo" /> becomes <item type="id" name="foo"/>; the next line
            // handles the <id ...></id> form.
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            // Drops format from attr elements naming an android: attribute, e.g. <attr
            // name="android:textSize" format="dimension"/> becomes <attr
            // name="android:textSize"/>; the next line covers format written before name.
            s = s.replaceAll("(<attr[^>]*name=\"android:[^\"]+\"[^>]*?)\\s+format=\"[^\"]*\"", "$1");
            s = s.replaceAll("(<attr[^>]*?)\\s+format=\"[^\"]*\"([^>]*name=\"android:[^\"]+\")", "$1$2");
            // Removes every whole line that mentions android:lStar, together with its newline;
            // Res.putBackLStar later restores the matching index in each generated R.java.
            s = s.replaceAll("(?m)^.*android:lStar.*$\\n?", "");
        } else if (name.startsWith("res/layout")) {
            // Turns references into declarations, so an id used in a layout before it is declared
            // anywhere still gets created.
            s = s.replace("\"@id/", "\"@+id/");
        } else if (name.startsWith("res/color")) {
            s = s.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
        }
        return s;
    }

    static void unjar(InputStream jar, File out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                String n = c.getName();
                if (c.isDirectory()) continue;
                // Entries under META-INF are skipped, except .kotlin_module files, which are kept
                // at their paths.
                if (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module")) continue;
                File f = new File(out, n);
                f.getParentFile().mkdirs();
                // Copies only the current entry; REPLACE_EXISTING lets the last jar extracted win
                // when two jars contain the same path.
                Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
