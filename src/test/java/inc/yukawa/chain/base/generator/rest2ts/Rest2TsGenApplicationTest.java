/*
 * Runs the generator end to end through Rest2TsGenApplication.run into a JUnit temporary folder
 * and checks the text of the written TypeScript modules. Each test passes gen.target.dir plus its
 * own settings as command-line arguments. It then reads a module file by its relative path and
 * asserts that fragments are present or absent. The nested ModuleConfig supplies a custom module
 * layout and switches the client listener off.
 */
package inc.yukawa.chain.base.generator.rest2ts;

import com.blueveery.springrest2ts.converters.ConversionListener;
import com.blueveery.springrest2ts.converters.TypeMapper;
import com.blueveery.springrest2ts.tsmodel.TSModule;

import inc.yukawa.chain.base.core.domain.label.Label;
import inc.yukawa.chain.base.generator.rest2ts.config.Rest2TsGenConfig;
import inc.yukawa.chain.base.generator.rest2ts.swagger.AbstractRest2TsGenConfig;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Rest2TsGenApplicationTest {

    @TempDir
    Path out;

    @BeforeEach
    void resetTypeMapping() throws Exception {
        // The library keeps the converted types in a static map: each run starts without the last one's.
        Field types = TypeMapper.class.getDeclaredField("complexTypeMap");
        // The field is private, so access is opened first; get(null) reads it without an instance.
        types.setAccessible(true);
        ((Map<?, ?>) types.get(null)).clear();
    }

    private void generate(Class<?> config, String... settings) throws IOException {
        // Every run targets the per-test temporary folder, and extra settings are appended as
        // further --key=value arguments.
        Rest2TsGenApplication.run(config, Stream.concat(Stream.of("--gen.target.dir=" + out), Stream.of(settings)).toArray(String[]::new));
    }

    private String read(String module) throws IOException {
        // Module names may contain folders; for example, base/base-domain resolves to
        // out/base/base-domain.ts.
        return Files.readString(out.resolve(module + ".ts"));
    }

    private static void assertContains(String ts, String... parts) {
        for (String part : parts) {
            // The message is built lazily by a supplier, so the full module text is printed only
            // on failure.
            assertTrue(ts.contains(part), () -> "missing '" + part + "' in\n" + ts);
        }
    }

    private static void assertLacks(String ts, String... parts) {
        for (String part : parts) {
            assertFalse(ts.contains(part), () -> "unexpected '" + part + "' in\n" + ts);
        }
    }

    @Test
    void generatesModel() throws IOException {
        // The default configuration writes the person package to person.ts, where every field is
        // optional and the nullable name also gets | null.
        generate(Rest2TsGenConfig.class);
        assertContains(read("person"), "export enum Gender {", "export interface PersonDto {",
                "id?: string;", "born?: Date;", "created?: string;", "amount?: number", "email?: string;",
                "name?: string | null;", "*\t@generator rest2ts", "*\tA person <br/>",
                "*\tjavaType: inc.yukawa.chain.base.core.domain.person.Person <br/>",
                "*\tvalues: [Ann, Bob]<br/>", "*\tname: fullName<br/>", "*\t@example Ann",
                "*\t@deprecated\n*/\nnick?: string;", "*\t@deprecated\n*/\ntitle?: string;");
    }

    @Test
    void generatesServicesWithParameterNamesInOrder() throws IOException {
        generate(Rest2TsGenConfig.class);
        // @Parameter before @PathVariable; @PathVariable and @RequestParam before the reflective name.
        assertContains(read("aspect"), "@Injectable()\nexport class PersonService {", "*\tLoads one person",
                "public load(personKey: string, org: string): Observable<PersonDto>",
                "public ids(q: string, limit?: number | null): Observable<string[]>");
    }

    @Test
    void buildsAnotherModulesConfiguration() throws IOException {
        generate(ModuleConfig.class, "--gen.pkg.base-domain=base-domain");
        String base = read("base/base-domain");
        // Label sits in its own module, so the base module imports it by the
        // '@chain/label/label-domain' path built in ModuleConfig; the controller is emitted under
        // its own name.
        assertContains(base, "import {Label} from '@chain/label/label-domain';", "export enum Gender {",
                "export interface PersonDto {", "*\tjavaType: inc.yukawa.chain.base.core.domain.person.Person <br/>",
                "export class PersonAspectRest {");
        // The null client listener attaches none: the service has no JsDoc.
        assertLacks(base, "javaType: inc.yukawa.chain.base.core.aspect.PersonAspectRest");
        // The label module was registered with true, and its output carries neither the generator
        // tag nor the class description.
        assertLacks(read("@chain/label/label-domain"), "@generator", "A label");
    }

    @Test
    void optionalOnlyForFieldsNotRequired() throws IOException {
        // With optional=required, fields marked REQUIRED, @NotNull or @NotBlank lose the ?, while
        // the others keep it.
        generate(Rest2TsGenConfig.class, "--gen.model.fields.optional=required");
        assertContains(read("person"), "id: string;", "born: Date;", "email: string;", "created?: string;",
                "name?: string | null;");
    }

    @Test
    void jsDocSwitchesOff() throws IOException {
        // Model and service JsDoc are switched off separately, so both modules are checked.
        generate(Rest2TsGenConfig.class, "--gen.model.jsdoc=false", "--gen.rest.jsdoc=false");
        assertLacks(read("person"), "@generator", "@example", "@deprecated");
        assertLacks(read("aspect"), "@generator", "Loads one person");
    }

    @Test
    void startFailsWithoutTargetDir() {
        // Without --gen.target.dir the context cannot start, and the root cause names the missing
        // setting.
        BeanCreationException failure = assertThrows(BeanCreationException.class, () -> Rest2TsGenApplication.run(Rest2TsGenConfig.class));
        assertTrue(failure.getMostSpecificCause().getMessage().contains("gen.target.dir"));
        // This guards against the unresolved placeholder being used literally as a folder name in
        // the working directory.
        assertFalse(Files.exists(Paths.get("${gen.target.dir}")));
    }

    @Configuration
    static class ModuleConfig extends AbstractRest2TsGenConfig {
        @Bean
        public Map<String, TSModule> packageMap() {
            HashMap<String, TSModule> packageMap = new HashMap<>();
            baseCoreModule(Paths.get("base"), false, packageMap);
            tsModule("label-domain", Paths.get("@chain/label"), true, packageMap, Label.class);
            return packageMap;
        }

        @Override
        protected ConversionListener clientConversionListener() {
            return null;
        }
    }
}
