/*
 * Listens to model class conversion and shapes the generated TypeScript interfaces. A @Schema name
 * renames the type. Field optionality comes either from the gen.model.fields.optional property or
 * from required-ness annotations. For types in non-external modules, JSDoc sections record the
 * generator, the Java type, deprecation, descriptions, examples and allowable values.
 * External-module elements are renamed and get optional flags, but receive no JSDoc.
 */
package inc.yukawa.chain.base.generator.rest2ts.swagger;

import com.blueveery.springrest2ts.converters.Property;
import com.blueveery.springrest2ts.tsmodel.TSField;
import com.blueveery.springrest2ts.tsmodel.TSScopedElement;

import io.swagger.v3.oas.annotations.media.Schema;

import java.lang.annotation.Annotation;
import java.util.Arrays;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;

@Slf4j
public class SwaggerModelConversionListener extends SwaggerConversionListener {

    /**
     * Any value except "false" (case-insensitive) enables model JSDoc.
     */
    @Value("${gen.model.jsdoc:full}")
    protected String jsDoc;

    /**
     * With the default "all", every field becomes optional. Any other value makes optionality
     * follow isFieldRequired.
     */
    @Value("${gen.model.fields.optional:all}")
    protected String fieldsOptional;

    public void tsScopedTypeCreated(Class javaType, TSScopedElement tsScopedElement) {
        Schema apiModel = (Schema) javaType.getAnnotation(Schema.class);
        // The rename happens before the external check, so types in external modules are renamed
        // as well.
        if (apiModel != null && !"".equals(apiModel.name())) {
            tsScopedElement.setName(apiModel.name());
        }

        // Types in external modules get no JSDoc sections.
        if (isExternal(tsScopedElement)) {
            return;
        }

        log.debug("tsScopedTypeCreated: {} => {} {}", javaType.getSimpleName(), tsScopedElement.getName(), tsScopedElement);

        if (genJsDoc(jsDoc, javaType)) {
            tsScopedElement.getTsComment().getTsCommentSection("@generator").getCommentText().append("@generator rest2ts");
            tsScopedElement.getTsComment().getTsCommentSection("javaType").getCommentText().append("javaType: ").append(javaType.getName()).append(" <br/>");
            // Only @Deprecated declared directly on the class is checked.
            if (javaType.getDeclaredAnnotation(Deprecated.class) != null) {
                tsScopedElement.getTsComment().getTsCommentSection("@deprecated").getCommentText().append("@deprecated");
            }
            if (apiModel != null && !"".equals(apiModel.description())) {
                tsScopedElement.getTsComment().getTsCommentSection("description").getCommentText().append(apiModel.description()).append(" <br/>");
            }
        }
    }

    public void tsFieldCreated(Property property, TSField tsField) {
        Schema apiProp = property.getDeclaredAnnotation(Schema.class);
        log.debug("tsFieldCreated: {}.{} {}", property.getDeclaringClass().getSimpleName(), property.getName(), apiProp);

        // Only the value "all" (case-insensitive) skips the annotation check. For a value such as
        // "required", a field with @NotNull stays mandatory and an unannotated field becomes
        // optional.
        if ("all".equalsIgnoreCase(fieldsOptional)) {
            tsField.setOptional(true);
        } else {
            if (!isFieldRequired(property, tsField)) {
                tsField.setOptional(true);
            }
        }

        // Optionality was already applied, so fields of external-module types are still marked.
        // They only skip the JSDoc below.
        if (isExternal(tsField.getOwner())) {
            return;
        }
        if (genJsDoc(jsDoc, property)) {
            // Deprecation is looked up on the field, then on the getter, then on the setter. The
            // @Schema data above comes only from the property's own declaration.
            if (findAnnotation(property, Deprecated.class) != null) {
                tsField.getTsComment().getTsCommentSection("@deprecated").getCommentText().append("@deprecated");
            }

            if (apiProp != null) {
                if (!"".equals(apiProp.name())) {
                    tsField.getTsComment().getTsCommentSection("name").getCommentText().append("name: ").append(apiProp.name()).append("<br/>");
                }
                // The example is appended without a trailing <br/>, unlike the name and values
                // sections.
                if (!"".equals(apiProp.example())) {
                    tsField.getTsComment().getTsCommentSection("@example").getCommentText().append("@example ").append(apiProp.example());
                }
                // Allowable values are printed with Arrays.toString, for example values: [A,
                // B]<br/>.
                if (apiProp.allowableValues() != null && apiProp.allowableValues().length > 0) {
                    tsField.getTsComment().getTsCommentSection("allowableValues").getCommentText().append("values: ").append(Arrays.toString(apiProp.allowableValues())).append("<br/>");
                }
            }
        }
    }


    /**
     * The lookup checks the property first, then the getter, then the setter. When a setter
     * exists, its result is returned as is, null included.
     */
    protected <A extends Annotation> A findAnnotation(Property property, Class<A> ac) {
        A annotation = property.getDeclaredAnnotation(ac);
        if (annotation != null) {
            return annotation;
        }
        if (property.getGetter() != null) {
            annotation = property.getGetter().getDeclaredAnnotation(ac);
            if (annotation != null) {
                return annotation;
            }
        }
        if (property.getSetter() != null) {
            annotation = property.getSetter().getDeclaredAnnotation(ac);
            return annotation;
        }
        return null;
    }

}
