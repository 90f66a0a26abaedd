package inc.yukawa.chain.base.generator.rest2ts.model;

import com.blueveery.springrest2ts.converters.JavaEnumToTsEnumConverter;

/**
 * Converts each Java enum into a TypeScript enum.
 */
public class EnumConverter extends JavaEnumToTsEnumConverter {
}
