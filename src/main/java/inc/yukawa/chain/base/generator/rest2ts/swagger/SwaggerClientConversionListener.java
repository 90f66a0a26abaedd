/*
 * Listens to REST controller conversion and adjusts each generated client class and method. It
 * adds generator and Java type JSDoc to classes, and uses Swagger/Spring annotation names for
 * parameters. It copies @Operation descriptions into method comments. It also unwraps Reactor
 * return types, so Mono<T> becomes T and Flux<T> becomes T[]. JSDoc output can be switched off
 * with the gen.rest.jsdoc property.
 */
package inc.yukawa.chain.base.generator.rest2ts.swagger;

import com.blueveery.springrest2ts.converters.TypeMapper;
import com.blueveery.springrest2ts.tsmodel.ICommentedElement;
import com.blueveery.springrest2ts.tsmodel.TSArray;
import com.blueveery.springrest2ts.tsmodel.TSCommentSection;
import com.blueveery.springrest2ts.tsmodel.TSMethod;
import com.blueveery.springrest2ts.tsmodel.TSParameter;
import com.blueveery.springrest2ts.tsmodel.TSScopedElement;
import com.blueveery.springrest2ts.tsmodel.TSType;

import io.swagger.v3.oas.annotations.Operation;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@Slf4j
public class SwaggerClientConversionListener extends SwaggerConversionListener {

    /**
     * Any value except "false" (case-insensitive) enables JSDoc. The default is "full".
     */
    @Value("${gen.rest.jsdoc:full}")
    protected String jsDoc;

    public void tsScopedTypeCreated(Class javaType, TSScopedElement tsScopedElement) {
        // Two sections are appended: "@generator rest2ts" and the fully qualified Java class name.
        if (genJsDoc(jsDoc, javaType)) {
            tsScopedElement.getTsComment().getTsCommentSection("@generator").getCommentText().append("@generator rest2ts");
            tsScopedElement.getTsComment().getTsCommentSection("javaType").getCommentText().append("javaType: ").append(javaType.getName()).append(" <br/>");
        }
    }

    public void tsParameterCreated(Parameter parameter, TSParameter tsParameter) {
        // The name is resolved from annotations first, as implemented in findParaName.
        tsParameter.setName(findParaName(parameter));
    }

    public void tsMethodCreated(Method method, TSMethod tsMethod) {
        // Only a non-empty description is copied. With no @Operation, this step adds nothing.
        Operation apiOp = method.getAnnotation(Operation.class);
        applyOperationAnnotation(tsMethod, apiOp);

        TSType tsType;
        // java.lang.reflect.ParameterizedType --> getRawType(), getActualTypeArguments(), getOwnerType()
        Type returnType = method.getGenericReturnType();
        // Only a parameterized Mono or Flux return type is rewritten. Any other return type keeps
        // the type the converter already set.
        if (returnType instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) returnType;
            if (parameterizedType.getRawType() == Mono.class) {
                // For Mono<Person>, the method type becomes the mapped Person type. A type that
                // cannot be mapped falls back to any.
                tsType = mapType(parameterizedType.getActualTypeArguments()[0], TypeMapper.tsAny);
                applyType(tsMethod, tsType);
            } else if (parameterizedType.getRawType() == Flux.class) {
                // For Flux<Person>, the method type becomes an array of the mapped Person type,
                // because a Flux emits many elements.
                tsType = new TSArray(mapType(parameterizedType.getActualTypeArguments()[0], TypeMapper.tsAny));
                applyType(tsMethod, tsType);
            }
        }
    }


    /**
     * The class is mapped without a fallback and then applied like any other type.
     */
    protected TSType applyType(TSMethod tsMethod, Class<?> cls) {
        TSType tsType = mapType(cls);
        return applyType(tsMethod, tsType);
    }

    protected TSType applyType(TSMethod tsMethod, TSType tsType) {
        tsMethod.setType(tsType);
        // The type is set on the method and its use is also recorded on the owning class.
        tsMethod.getOwner().addScopedTypeUsage(tsType);

        return tsType;
    }

    private void applyOperationAnnotation(ICommentedElement commentedElement, Operation operationAnnotation) {
        // A newline follows each description appended to the "swagger" section. Repeated calls on
        // one element would stack several lines.
        if (genJsDoc(jsDoc, commentedElement) && operationAnnotation != null && !"".equals(operationAnnotation.description())) {
            TSCommentSection tsCommentSection = commentedElement.getTsComment().getTsCommentSection("swagger");
            tsCommentSection.getCommentText().append(operationAnnotation.description());
            tsCommentSection.getCommentText().append("\n");
        }
    }

}
