/*
 * Adapts the base generator configuration to this project's controllers and domain packages. It
 * renames generated client classes, fills the package map with the base core packages, and swaps
 * in a different package-to-module converter. The keys of the map built here still decide which
 * packages are scanned, through the inherited scanPackages bean.
 */
package inc.yukawa.chain.base.generator.rest2ts.config;

import com.blueveery.springrest2ts.converters.JavaPackageToTsModuleConverter;
import com.blueveery.springrest2ts.converters.RestClassConverter;
import com.blueveery.springrest2ts.converters.TsModuleCreatorConverter;
import com.blueveery.springrest2ts.implgens.ImplementationGenerator;
import com.blueveery.springrest2ts.naming.SubstringClassNameMapper;
import com.blueveery.springrest2ts.tsmodel.TSModule;

import inc.yukawa.chain.base.generator.rest2ts.swagger.AbstractRest2TsGenConfig;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class Rest2TsGenConfig extends AbstractRest2TsGenConfig {
    @Override
    @Bean
    protected RestClassConverter restClassesConverter(ImplementationGenerator implementationGenerator) {
        RestClassConverter converter = super.restClassesConverter(implementationGenerator);
        // Generated client names get "AspectRest" replaced by "Service", so a controller class
        // FooAspectRest would produce a client named FooService.
        converter.setClassNameMapper(new SubstringClassNameMapper("AspectRest", "Service"));
        return converter;
    }

    @Bean
    public Map<String, TSModule> packageMap() {
        final HashMap<String, TSModule> packagesMap = new HashMap<>();
        // Every base core package is registered as one module, with path "." and external set to
        // false. These keys become the scan package set.
        baseCoreModule(Paths.get("."), false, packagesMap);
        return packagesMap;
    }

    @Override
    protected JavaPackageToTsModuleConverter javaPackageToTsModuleConverter(@Qualifier("packageMap") Map<String, TSModule> packageMap) {
        // Module assignment here comes from TsModuleCreatorConverter with the argument 1. The
        // packageMap parameter is not consulted in this override.
        return new TsModuleCreatorConverter(1);
    }

}
