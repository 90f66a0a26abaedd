package inc.yukawa.chain.base.generator.rest2ts;

import com.blueveery.springrest2ts.Rest2tsGenerator;
import com.blueveery.springrest2ts.tsmodel.TSModule;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.SortedSet;

/**
 * Generator that keeps the packages to scan and the folder to write, as the configuration made it.
 */
public class ChainRest2TsGenerator extends Rest2tsGenerator {

    private final Set<String> scanPackages;
    private final File outputDir;

    public ChainRest2TsGenerator(Set<String> scanPackages, File outputDir) {
        this.scanPackages = scanPackages;
        this.outputDir = outputDir;
    }

    /**
     * Writes the TypeScript modules of the scan packages into the output folder.
     */
    public SortedSet<TSModule> generate() throws IOException {
        return generate(scanPackages, outputDir.toPath());
    }

}
