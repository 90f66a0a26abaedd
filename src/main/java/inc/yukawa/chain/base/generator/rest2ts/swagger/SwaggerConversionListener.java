/*
 * Shared annotation logic for the client and model conversion listeners. It decides whether a
 * model field is required from @Schema, @NotNull and @NotBlank. It resolves a REST parameter's
 * name from Swagger or Spring annotations. It also wraps the library's TypeMapper and reads the
 * JSDoc switch.
 */
package inc.yukawa.chain.base.generator.rest2ts.swagger;

import com.blueveery.springrest2ts.converters.ConversionListener;
import com.blueveery.springrest2ts.converters.Property;
import com.blueveery.springrest2ts.converters.TypeMapper;
import com.blueveery.springrest2ts.tsmodel.TSField;
import com.blueveery.springrest2ts.tsmodel.TSScopedElement;
import com.blueveery.springrest2ts.tsmodel.TSType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.lang.reflect.Parameter;
import java.lang.reflect.Type;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

public abstract class SwaggerConversionListener implements ConversionListener {

    protected boolean isFieldRequired(Property property, TSField tsField) {
        Schema apiProp = property.getDeclaredAnnotation(Schema.class);
        // An explicit @Schema requiredMode wins. REQUIRED gives true, and NOT_REQUIRED gives false
        // even when @NotNull is present. Only AUTO, or no @Schema at all, falls through to the
        // validation checks.
        if (apiProp != null && apiProp.requiredMode() != Schema.RequiredMode.AUTO) {
            return apiProp.requiredMode() == Schema.RequiredMode.REQUIRED;
        }
        // Only annotations declared on the property itself are consulted here, not those on its
        // getter or setter.
        if (property.getDeclaredAnnotation(NotNull.class) != null) {
            return true;
        }
        if (property.getDeclaredAnnotation(NotBlank.class) != null) {
            return true;
        }
        return false;
    }

    protected TSType mapType(Type cls) {
        return TypeMapper.map(cls);
    }

    protected TSType mapType(Type cls, TSType fallback) {
        return TypeMapper.map(cls, fallback);
    }

    protected boolean isExternal(TSScopedElement owner) {
        return owner.getModule().isExternal();
    }

    protected String findParaName(Parameter parameter) {
        // Priority order is Swagger @Parameter name, then @PathVariable name then value, then
        // @RequestParam name then value. An empty string counts as absent at every step.
        io.swagger.v3.oas.annotations.Parameter apiParam = parameter.getDeclaredAnnotation(io.swagger.v3.oas.annotations.Parameter.class);
        if (apiParam != null && !"".equals(apiParam.name())) {
            return apiParam.name();
        }

        // PathVariable
        PathVariable pathAno = parameter.getAnnotation(PathVariable.class);
        if (pathAno != null && !"".equals(pathAno.name())) {
            return pathAno.name();
        }
        if (pathAno != null && !"".equals(pathAno.value())) {
            return pathAno.value();
        }


        // RequestParam
        RequestParam paraAno = parameter.getAnnotation(RequestParam.class);
        // For @RequestParam("q") String query, name is empty and value is "q", so the result is
        // "q".
        if (paraAno != null && !"".equals(paraAno.name())) {
            return paraAno.name();
        }
        if (paraAno != null && !"".equals(paraAno.value())) {
            return paraAno.value();
        }

        // As a last resort the reflected name is used. It is a synthetic name such as arg0 unless
        // the code was compiled with parameter names.
        return parameter.getName();
    }

    protected boolean genJsDoc(String jsDoc, Object context) {
        // The context argument does not affect the result. Null, "", and "full" all enable JSDoc.
        return !"false".equalsIgnoreCase(jsDoc);
    }

}
