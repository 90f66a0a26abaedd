/*
 * Enum referenced by Person; generation emits it as a TypeScript enum.
 */
package inc.yukawa.chain.base.core.domain.person;

public enum Gender {
    MALE, FEMALE
}
