/*
 * A command with no arguments; its JSON argument is an empty object.
 */
package com.vivo.unionsdk.cmd;

public class CancelVibrateCommand extends BaseCommand {
}
