/*
 * Domain class whose annotations exercise the generator's model options: interface naming,
 * nullability, required fields, JsDoc and deprecation.
 */
package inc.yukawa.chain.base.core.domain.person;

import inc.yukawa.chain.base.core.domain.label.Label;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.util.UUID;

@Schema(name = "PersonDto", description = "A person")
public class Person {
    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    private UUID id;
    /**
     * nullable = true yields string | null; the other attributes only feed the JsDoc.
     */
    @Schema(name = "fullName", nullable = true, example = "Ann", allowableValues = {"Ann", "Bob"})
    private String name;
    @Schema(description = "Day of birth")
    @NotNull
    private LocalDate born;
    @NotBlank
    private String email;
    /**
     * With no annotation, created stays optional even under gen.model.fields.optional=required.
     */
    private Instant created;
    private BigDecimal amount;
    private Gender gender;
    private Label label;
    private String nick;
    private String title;

    @Deprecated
    public String getNick() {
        return nick;
    }

    @Deprecated
    public void setTitle(String title) {
        this.title = title;
    }
}
