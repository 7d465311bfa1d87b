/*
 * Parameterless command; it adds no fields beyond those of BaseCommand.
 */
package com.vivo.unionsdk.cmd;

public class ConfigurationChangedCommand extends BaseCommand {
}
