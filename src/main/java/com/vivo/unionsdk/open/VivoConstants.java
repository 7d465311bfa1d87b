/*
 * Holds the jump types, which JumpIndirectCommand sends by name.
 */
package com.vivo.unionsdk.open;

public class VivoConstants {
    public enum JumpType { FORUM, SECRETARY }
}
