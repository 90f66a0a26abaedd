package inc.yukawa.chain.base.generator.rest2ts.swagger;

import com.blueveery.springrest2ts.converters.DefaultNullableTypesStrategy;
import com.blueveery.springrest2ts.tsmodel.INullableElement;

import io.swagger.v3.oas.annotations.media.Schema;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * An element annotated with Swagger @Schema(nullable = true) is nullable. Every other element keeps
 * the rules of the default strategy.
 */
public class SwaggerNullableTypesStrategy extends DefaultNullableTypesStrategy {

    @Override
    public void setAsNullableType(Type elementType, Annotation[] declaredAnnotations, INullableElement tsElement) {
        for (Annotation annotation : declaredAnnotations) {
            if (annotation instanceof Schema && ((Schema) annotation).nullable()) {
                tsElement.setNullable(true);
                return;
            }
        }
        super.setAsNullableType(elementType, declaredAnnotations, tsElement);
    }

}
