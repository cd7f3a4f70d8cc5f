// The build's jetifier step (Maven runs it in generate-sources, before res.py): the AARs in the folder given that
// still name the old support library are rewritten to their AndroidX names by Google's jetifier, as an Android
// build with jetifier on does. The support library's own AARs (which Glide 3 needs as they are) and AndroidX are
// left alone. A rewritten AAR replaces its copy, so a second run finds nothing to do.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) throws Exception {
        File[] aars = new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar")
                && !name.startsWith("androidx.") && !name.startsWith("com.android.support.")
                && !name.startsWith("android.arch."));
        if (aars == null) {
            return;
        }
        File out = new File(args[0], "jetified");
        Set<FileMapping> mappings = new HashSet<>();
        for (File aar : aars) {
            mappings.add(new FileMapping(aar, new File(out, aar.getName())));
        }
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        for (Map.Entry<File, File> entry : processor.transform2(mappings, false, false).getLibrariesMap().entrySet()) {
            if (entry.getValue() != null && !entry.getValue().equals(entry.getKey()) && entry.getValue().exists()) {
                System.out.println("jetified " + entry.getKey().getName());
                Files.move(entry.getValue().toPath(), entry.getKey().toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
