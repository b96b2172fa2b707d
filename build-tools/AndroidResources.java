/*
 * Prepares AAR dependencies for a build that has no Android plugin. Each listed AAR is opened
 * once: its jars are unpacked into target/classes, its res/ entries are extracted to a numbered
 * folder, and its manifest package is collected. Those folders and packages then become arguments
 * of a single aapt run, which writes the R sources and resources.ap_. The properties file is
 * written only after aapt exits with 0.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by antrun): copies the classes of each AAR that Maven resolved into
 * target/classes, unpacks each AAR's res/ into its own folder, runs Debian's aapt over the app's
 * manifest and resources (R for the app and for each AAR's package) and writes the
 * test_config.properties that Robolectric reads.
 * Arguments: the build directory (target) and the framework-res.apk that aapt links against.
 */
public class AndroidResources {

	/**
	 * Captures the value of the first package="..." attribute found in an AAR manifest.
	 */
	private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

	public static void main(String[] args) throws Exception {
		Path target = Path.of(args[0]).toAbsolutePath();
		String frameworkRes = args[1];
		Path classes = target.resolve("classes");
		Path aarRes = target.resolve("aar-res");
		Files.createDirectories(classes);
		List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
				"-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
		List<String> packages = new ArrayList<>();
		// aars.txt holds the AAR paths joined by the platform path separator; an empty or blank
		// file means no AARs, and aapt then packages the app's own resources only.
		String list = Files.readString(target.resolve("aars.txt")).trim();
		int index = 0;
		for (String aar : list.isEmpty() ? new String[0] : list.split(File.pathSeparator)) {
			// Numbered folders keep AARs apart: with two AARs, the first extracts to aar-res/0 and
			// the second to aar-res/1, so equally named resource files cannot overwrite each
			// other.
			Path res = aarRes.resolve(String.valueOf(index++));
			try (ZipFile zip = new ZipFile(aar)) {
				for (ZipEntry entry : zip.stream().toList()) {
					String name = entry.getName();
					if (entry.isDirectory()) {
						continue;
					}
					// All jar contents land in the one classes folder, so a class present in two
					// jars ends up as the copy unpacked last.
					if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
						unjar(zip.getInputStream(entry), classes);
					} else if (name.startsWith("res/")) {
						// The entry name keeps its res/ prefix, which is why the -S folder added
						// below is res inside the numbered folder.
						copy(zip.getInputStream(entry), res.resolve(name));
					} else if (name.equals("AndroidManifest.xml")) {
						String manifest = new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
						Matcher matcher = PACKAGE.matcher(manifest);
						// Several AARs may declare the same package; listing it once keeps the
						// --extra-packages value free of repeats.
						if (matcher.find() && !packages.contains(matcher.group(1))) {
							packages.add(matcher.group(1));
						}
					}
				}
			}
			// An AAR without resources adds no -S, so aapt is only pointed at folders that exist.
			if (Files.isDirectory(res.resolve("res"))) {
				command.add("-S");
				command.add(res.resolve("res").toString());
			}
		}
		if (!packages.isEmpty()) {
			command.add("--extra-packages");
			// aapt takes the extra packages as one colon-separated list and writes an R class for
			// each of them next to the app's.
			command.add(String.join(":", packages));
		}
		Path generated = target.resolve("generated-sources/r");
		Path apk = target.resolve("resources.ap_");
		Files.createDirectories(generated);
		command.addAll(List.of("-I", frameworkRes, "-J", generated.toString(), "-F", apk.toString()));
		Process aapt = new ProcessBuilder(command).inheritIO().start();
		if (aapt.waitFor() != 0) {
			throw new IllegalStateException("aapt failed: " + String.join(" ", command));
		}
		Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
		Files.createDirectories(config.getParent());
		Files.writeString(config, "android_merged_manifest=" + Path.of("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
				+ "android_resource_apk=" + apk + "\n"
				+ "android_custom_package=com.rendalio.tickers\n");
	}

	private static void unjar(InputStream in, Path classes) throws IOException {
		try (ZipInputStream jar = new ZipInputStream(in)) {
			// copy reads the ZipInputStream only up to the end of the current entry, so each pass
			// of the loop writes one file.
			for (ZipEntry entry; (entry = jar.getNextEntry()) != null; ) {
				if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/")) {
					copy(jar, classes.resolve(entry.getName()));
				}
			}
		}
	}

	private static void copy(InputStream in, Path to) throws IOException {
		Files.createDirectories(to.getParent());
		Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
	}
}
