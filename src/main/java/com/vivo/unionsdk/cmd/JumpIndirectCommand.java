/*
 * Command carrying a jump type by its enum constant name, for example FORUM.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoConstants;

public class JumpIndirectCommand extends BaseCommand {
    public void setParams(VivoConstants.JumpType type) {
        put("jumpType", type.name());
    }
}
