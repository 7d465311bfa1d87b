/*
 * Parameterless command; it adds nothing to what BaseCommand holds.
 */
package com.vivo.unionsdk.cmd;

public class MissOrderHandlerCommand extends BaseCommand {
}
