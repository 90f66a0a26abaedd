/*
 * Described type in its own package, referenced by Person across modules.
 */
package inc.yukawa.chain.base.core.domain.label;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "A label")
public class Label {
    private String text;
}
