/*
 * Helpers for subclasses that build type filters and TypeScript modules. The filter helpers wrap
 * varargs into the library's And, Or and Not filter operators, and into set filters. The tsModule
 * overloads create a module and optionally register package names to it in a shared map.
 */
package inc.yukawa.chain.base.generator.rest2ts.swagger;

import com.blueveery.springrest2ts.filters.AndFilterOperator;
import com.blueveery.springrest2ts.filters.HasAnnotationJavaTypeFilter;
import com.blueveery.springrest2ts.filters.JavaTypeFilter;
import com.blueveery.springrest2ts.filters.JavaTypeSetFilter;
import com.blueveery.springrest2ts.filters.NotJavaTypeFilter;
import com.blueveery.springrest2ts.filters.OrFilterOperator;
import com.blueveery.springrest2ts.implgens.EmptyImplementationGenerator;
import com.blueveery.springrest2ts.tsmodel.TSModule;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

public abstract class AbstractRest2TsLibConfig {
    /**
     * This is a single shared instance of the library's empty implementation generator.
     */
    protected final static EmptyImplementationGenerator EMPTY_IMPL = new EmptyImplementationGenerator();

    protected OrFilterOperator orFilter(JavaTypeFilter... filters) {
        // Arrays.asList keeps the filters in the order they were passed.
        return new OrFilterOperator(Arrays.asList(filters));
    }

    protected AndFilterOperator andFilter(JavaTypeFilter... filters) {
        return new AndFilterOperator(Arrays.asList(filters));
    }

    protected HasAnnotationJavaTypeFilter annoFilter(Class<?> anno) {
        return new HasAnnotationJavaTypeFilter(anno);
    }

    protected NotJavaTypeFilter notFilter(JavaTypeFilter filter) {
        return new NotJavaTypeFilter(filter);
    }

    protected JavaTypeSetFilter typesFilter(Class<?>... clsList) {
        return new JavaTypeSetFilter(new HashSet<>(Arrays.asList(clsList)));
    }

    protected TSModule tsModule(String name, Path path, boolean external, Map<String, TSModule> packagesMap, String... packages) {
        TSModule domModule = new TSModule(name, path, external);
        // When the map or the package array is null, the module is still created but nothing is
        // registered. Null package names are skipped. A repeated package is bound to the later
        // module.
        if (packagesMap != null && packages != null) {
            for (String pkg : packages) {
                if (pkg != null) {
                    packagesMap.put(pkg, domModule);
                }
            }
        }
        return domModule;
    }

    protected TSModule tsModule(String name, Path path, boolean external) {
        return new TSModule(name, path, external);
    }

    protected TSModule tsModule(String name, Path path, boolean external, Map<String, TSModule> packagesMap, Class<?>... packages) {
        // Each class is reduced to its package name, so String.class contributes "java.lang".
        // Several classes from one package produce the same key.
        return tsModule(name, path, external, packagesMap,
                Arrays.stream(packages)
                        .map(aClass -> aClass.getPackage().getName())
                        .toArray(String[]::new));
    }

}
