/*
 * Command copying five role fields from VivoRoleInfo, passed to put as they are rather than
 * through String.valueOf like its sibling commands.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

public class RoleInfoReportCommand extends BaseCommand {
    public void setCommandParams(VivoRoleInfo info) {
        put("roleId", info.roleId);
        put("roleLevel", info.roleLevel);
        put("roleName", info.roleName);
        put("serviceAreaId", info.serviceAreaId);
        put("serviceAreaName", info.serviceAreaName);
    }
}
