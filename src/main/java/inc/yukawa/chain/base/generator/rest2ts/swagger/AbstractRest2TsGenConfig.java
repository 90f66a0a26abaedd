/*
 * Spring bean definitions that assemble the rest2ts TypeScript generator. It chooses which classes
 * count as REST controllers and which count as models, and sets the type overrides and the enum
 * converter. It also sets the nullable strategy, the converters and the package-to-module mapping.
 * The package map bean, supplied by a subclass, drives two things: the scanPackages set and the
 * default module converter. The Swagger listeners are hooked into the converters so that
 * annotation data lands in the generated JSDoc and in field optionality. The finished generator is
 * exposed under the bean name "generator".
 */
package inc.yukawa.chain.base.generator.rest2ts.swagger;

import com.blueveery.springrest2ts.Rest2tsGenerator;
import com.blueveery.springrest2ts.converters.ConfigurableTsModulesConverter;
import com.blueveery.springrest2ts.converters.ConversionListener;
import com.blueveery.springrest2ts.converters.JacksonObjectMapper;
import com.blueveery.springrest2ts.converters.JavaEnumToTsEnumConverter;
import com.blueveery.springrest2ts.converters.JavaPackageToTsModuleConverter;
import com.blueveery.springrest2ts.converters.ModelClassesAbstractConverter;
import com.blueveery.springrest2ts.converters.ModelClassesToTsInterfacesConverter;
import com.blueveery.springrest2ts.converters.RestClassConverter;
import com.blueveery.springrest2ts.converters.SpringRestToTsConverter;
import com.blueveery.springrest2ts.converters.TypeMapper;
import com.blueveery.springrest2ts.filters.JavaTypeFilter;
import com.blueveery.springrest2ts.implgens.Angular4ImplementationGenerator;
import com.blueveery.springrest2ts.implgens.ImplementationGenerator;
import com.blueveery.springrest2ts.tsmodel.TSModule;
import com.fasterxml.jackson.annotation.JsonAutoDetect;

import inc.yukawa.chain.base.generator.rest2ts.ChainRest2TsGenerator;
import inc.yukawa.chain.base.generator.rest2ts.model.EnumConverter;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
public abstract class AbstractRest2TsGenConfig extends AbstractRest2TsLibConfig {

    /**
     * This property has no default, so Spring fails to start the context when gen.target.dir is
     * not set.
     */
    @Value("${gen.target.dir}")
    protected File outputDir;

    /**
     * This name is given to the module that holds the base core packages. When the property is
     * absent it falls back to chain-base-angular-domain.
     */
    @Value("${gen.pkg.base-domain:chain-base-angular-domain}")
    protected String baseDomainName;

    @Bean("generator")
    public ChainRest2TsGenerator rest2TsGenerator(@Qualifier("scanPackages") Set<String> scanPackages,
                                                  @Qualifier("modelClassesCondition") JavaTypeFilter modelClassesCondition,
                                                  @Qualifier("restClassesCondition") JavaTypeFilter restClassesCondition,
                                                  ModelClassesAbstractConverter modelClassesConverter,
                                                  RestClassConverter restToTsConverter,
                                                  JavaPackageToTsModuleConverter javaPackageToTsModuleConverter) {
        // The generator takes both the scan package set and the output directory at construction.
        // All the collaborators below are set on it before it is returned as a bean.
        ChainRest2TsGenerator tsGenerator = new ChainRest2TsGenerator(scanPackages, outputDir);
        customTypes(tsGenerator);
        tsGenerator.setEnumConverter(enumConverter());
        tsGenerator.setNullableTypesStrategy(new SwaggerNullableTypesStrategy());
        tsGenerator.setModelClassesCondition(modelClassesCondition);
        tsGenerator.setModelClassesConverter(modelClassesConverter);
        tsGenerator.setRestClassesCondition(restClassesCondition);
        tsGenerator.setRestClassesConverter(restToTsConverter);
        tsGenerator.setJavaPackageToTsModuleConverter(javaPackageToTsModuleConverter);
        return tsGenerator;
    }

    @Bean
    public Set<String> scanPackages(@Qualifier("packageMap") Map<String, TSModule> packageMap) {
        // The scan set is a copy of the map's keys, so exactly the packages registered in
        // packageMap are scanned.
        return new HashSet<>(packageMap.keySet());
    }

    @Bean
    protected JavaTypeFilter restClassesCondition() {
        // A class is treated as a REST endpoint only when it carries @RestController.
        return annoFilter(RestController.class);
    }

    @Bean
    protected JavaTypeFilter modelClassesCondition() {
        // A class counts as a model if it has any one of @XmlType, @XmlRootElement or @Schema.
        return orFilter(annoFilter(XmlType.class), annoFilter(XmlRootElement.class), annoFilter(Schema.class));
    }

    protected void customTypes(Rest2tsGenerator tsGenerator) {
        // These entries override the generator's mapping for the listed JDK types. Instant and
        // UUID become string, and both big-number types become number.
        tsGenerator.getCustomTypeMapping().put(java.time.Instant.class, TypeMapper.tsString);
        tsGenerator.getCustomTypeMapping().put(java.util.UUID.class, TypeMapper.tsString);
        tsGenerator.getCustomTypeMapping().put(java.math.BigInteger.class, TypeMapper.tsNumber);
        tsGenerator.getCustomTypeMapping().put(java.math.BigDecimal.class, TypeMapper.tsNumber);

        tsGenerator.getCustomTypeMapping().put(java.time.LocalTime.class, TypeMapper.tsString);
        tsGenerator.getCustomTypeMapping().put(java.time.LocalDateTime.class, TypeMapper.tsString);
        // LocalDate alone maps to the TypeScript Date type, while LocalTime and LocalDateTime
        // above stay strings.
        tsGenerator.getCustomTypeMapping().put(java.time.LocalDate.class, TypeMapper.tsDate);
    }

    @Bean
    protected ImplementationGenerator implementationGenerator() {
        // The REST client classes are emitted as Angular services.
        return new Angular4ImplementationGenerator();
    }

    @Bean
    protected RestClassConverter restClassesConverter(ImplementationGenerator implementationGenerator) {
        SpringRestToTsConverter restToTsConverter = new SpringRestToTsConverter(implementationGenerator);
        // When this configuration is used through a @Configuration subclass, repeated calls to
        // this @Bean method return the same container bean. Because of that, the listener's @Value
        // fields are injected.
        if (clientConversionListener() != null) {
            restToTsConverter.getConversionListener().getConversionListenerSet().add(clientConversionListener());
        }
        return restToTsConverter;
    }

    @Bean
    protected ModelClassesAbstractConverter modelClassesConverter() {
        JacksonObjectMapper jacksonObjectMapper = jacksonObjectMapper();
        // This converter turns model classes into TypeScript interfaces. It reads their properties
        // through the Jackson mapper built below.
        ModelClassesToTsInterfacesConverter modelClassesConverter = new ModelClassesToTsInterfacesConverter(jacksonObjectMapper);
        if (modelConversionListener() != null) {
            modelClassesConverter.getConversionListener().getConversionListenerSet().add(modelConversionListener());
        }
        return modelClassesConverter;
    }

    @Bean
    protected ConversionListener modelConversionListener() {
        // This listener sets field optionality and the model JSDoc, reading gen.model.*
        // properties.
        return new SwaggerModelConversionListener();
    }

    @Bean
    protected ConversionListener clientConversionListener() {
        // This listener fills in client method JSDoc, parameter names and Mono/Flux return types,
        // reading gen.rest.jsdoc.
        return new SwaggerClientConversionListener();
    }

    protected JavaEnumToTsEnumConverter enumConverter() {
        // This method is not a bean, so each call returns a new EnumConverter.
        return new EnumConverter();
    }


    protected JacksonObjectMapper jacksonObjectMapper() {
        JacksonObjectMapper jacksonObjectMapper = new JacksonObjectMapper();
        // Setting ANY makes Jackson detect fields whatever their access modifier, private ones
        // included.
        jacksonObjectMapper.setFieldsVisibility(JsonAutoDetect.Visibility.ANY);
        return jacksonObjectMapper;
    }

    @Bean
    protected JavaPackageToTsModuleConverter javaPackageToTsModuleConverter(@Qualifier("packageMap") Map<String, TSModule> packageMap) {
        // Each Java package is mapped to the TSModule it was registered under in packageMap.
        // Subclasses may replace this converter.
        return new ConfigurableTsModulesConverter(packageMap);
    }


    protected TSModule baseCoreModule(Path path, boolean external, HashMap<String, TSModule> packagesMap) {
        // All 17 base core packages map to a single module named baseDomainName at the given path.
        // A package already in the map is overwritten.
        TSModule module = tsModule(baseDomainName, path, external, packagesMap,
                "inc.yukawa.chain.base.core.aspect",
                "inc.yukawa.chain.base.core.domain.access",
                "inc.yukawa.chain.base.core.domain.change",
                "inc.yukawa.chain.base.core.domain.custom",
                "inc.yukawa.chain.base.core.domain.entity",
                "inc.yukawa.chain.base.core.domain.file",
                "inc.yukawa.chain.base.core.domain.info",
                "inc.yukawa.chain.base.core.domain.media",
                "inc.yukawa.chain.base.core.domain.module",
                "inc.yukawa.chain.base.core.domain.organization",
                "inc.yukawa.chain.base.core.domain.person",
                "inc.yukawa.chain.base.core.domain.range",
                "inc.yukawa.chain.base.core.domain.result",
                "inc.yukawa.chain.base.core.domain.label",
                "inc.yukawa.chain.base.core.event",
                "inc.yukawa.chain.base.core.filter",
                "inc.yukawa.chain.base.core.util"
                );
        // The log line reports the module's relative path, its name, and whether it is external.
        log.info("baseCoreModule: {}/{} {}", module.getModuleRelativePath(), module.getName(), module.isExternal());
        return module;
    }

}
